// Stand-in for Minecraft's MobEntity (host class, not part of the mod): only what the mod calls.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }
    public boolean method_5987() { return aiDisabled; }

    @Override protected void method_5652(class_2487 nbt) { nbt.method_10556("NoAI", aiDisabled); }
    @Override protected void method_5749(class_2487 nbt) { aiDisabled = nbt.method_68566("NoAI", false); }
}
