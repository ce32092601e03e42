// Stand-in for Fabric Loader's EnvType (host class, not part of the mod): only what the mod calls.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
