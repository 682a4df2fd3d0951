// Stand-in for Minecraft 1.20.1's IntArrayTag: an NBT int array (id 11), holding the array as given.
package net.minecraft.nbt;

public record IntArrayTag(int[] value) implements Tag {
    public byte getId() {
        return 11;
    }

    public Tag copy() {
        return new IntArrayTag(value.clone());
    }
}
