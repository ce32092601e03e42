// Stand-in for Minecraft's NbtList (host class, not part of the mod): only what the mod calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Holds elements of mixed types in a plain list.
 */
public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();

    public class_2499() {}

    @Override public class_2520 get(int index) { return items.get(index); }
    @Override public int size() { return items.size(); }
    @Override public void add(int index, class_2520 element) { items.add(index, element); }
    @Override public class_2520 set(int index, class_2520 element) { return items.set(index, element); }
    @Override public class_2520 remove(int index) { return items.remove(index); }

    public Optional<class_2487> method_10602(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }

    public class_2487 method_68582(int index) { return method_10602(index).orElseGet(class_2487::new); }

    public Optional<String> method_10608(int index) {
        return index >= 0 && index < size() && get(index) instanceof class_2519 s ? Optional.of(s.value()) : Optional.empty();
    }

    @Override public byte method_10711() { return 9; }

    @Override
    public void method_10713(DataOutput output) throws IOException {
        output.writeInt(items.size());
        for (class_2520 e : items) {
            output.writeByte(e.method_10711());
            e.method_10713(output);
        }
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : items) copy.add(e.method_10707());
        return copy;
    }
}
