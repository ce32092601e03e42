// Stand-in for Minecraft's NbtCompound (host class, not part of the mod): only what the mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Keeps entries in insertion order and writes them in a binary format of its own.
 */
public final class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {}

    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }
    public class_2520 method_10580(String key) { return entries.get(key); }
    public void method_10551(String key) { entries.remove(key); }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    public Set<String> method_10541() { return entries.keySet(); }
    public boolean method_33133() { return entries.isEmpty(); }

    public void method_10582(String key, String value) { entries.put(key, new class_2519(value)); }
    public void method_10569(String key, int value) { entries.put(key, new class_2514((byte) 3, value)); }
    public void method_10544(String key, long value) { entries.put(key, new class_2514((byte) 4, value)); }
    public void method_10549(String key, double value) { entries.put(key, new class_2514((byte) 6, value)); }
    public void method_10556(String key, boolean value) { entries.put(key, new class_2514((byte) 1, (byte) (value ? 1 : 0))); }

    public Optional<String> method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? Optional.of(s.value()) : Optional.empty();
    }
    public String method_68564(String key, String fallback) { return method_10558(key).orElse(fallback); }

    private Optional<Number> number(String key) {
        return entries.get(key) instanceof class_2514 n ? Optional.of(n.value()) : Optional.empty();
    }
    public Optional<Integer> method_10550(String key) { return number(key).map(Number::intValue); }
    public int method_68083(String key, int fallback) { return method_10550(key).orElse(fallback); }
    public Optional<Long> method_10537(String key) { return number(key).map(Number::longValue); }
    public Optional<Double> method_10574(String key) { return number(key).map(Number::doubleValue); }
    public Optional<Boolean> method_10577(String key) { return number(key).map(n -> n.byteValue() != 0); }
    public boolean method_68566(String key, boolean fallback) { return method_10577(key).orElse(fallback); }

    public Optional<class_2487> method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }
    public class_2487 method_68568(String key) { return method_10562(key).orElseGet(class_2487::new); }
    public Optional<class_2499> method_10554(String key) {
        return entries.get(key) instanceof class_2499 l ? Optional.of(l) : Optional.empty();
    }
    public class_2499 method_68569(String key) { return method_10554(key).orElseGet(class_2499::new); }

    @Override public byte method_10711() { return 10; }

    @Override
    public void method_10713(DataOutput output) throws IOException {
        output.writeInt(entries.size());
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            output.writeUTF(e.getKey());
            output.writeByte(e.getValue().method_10711());
            e.getValue().method_10713(output);
        }
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    @Override public String toString() { return entries.toString(); }
}
