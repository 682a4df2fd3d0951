// Stand-in for Minecraft 1.20.1's StringTag: an immutable NBT string (id 8).
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String value;

    private StringTag(String value) {
        this.value = value;
    }

    /**
     * Null allowed; Minecraft throws.
     */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    public String getAsString() {
        return value;
    }

    public byte getId() {
        return 8;
    }

    public Tag copy() {
        return this;
    }
}
