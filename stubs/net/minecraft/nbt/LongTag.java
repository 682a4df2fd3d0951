// Stand-in for Minecraft 1.20.1's LongTag: an NBT long (id 4).
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    public byte getId() {
        return 4;
    }

    public Tag copy() {
        return this;
    }
}
