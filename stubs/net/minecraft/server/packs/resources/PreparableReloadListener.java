// Stand-in for Minecraft 1.20.1's PreparableReloadListener: something reloaded from the resource packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
