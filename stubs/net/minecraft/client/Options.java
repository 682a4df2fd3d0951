// Stand-in for Minecraft 1.20.1's Options: the client settings the mod reads.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
