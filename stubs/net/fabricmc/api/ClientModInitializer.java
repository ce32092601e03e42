// Stand-in for Fabric Loader's ClientModInitializer (host class, not part of the mod): only what the mod calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
