// Stand-in for Minecraft 1.20.1's ListTag: an NBT list (id 9) whose element type is set by its first element.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();
    byte type;

    public byte getId() {
        return 9;
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        copy.type = type;
        tags.forEach(t -> copy.tags.add(t.copy()));
        return copy;
    }

    public String m_128778_(int i) {
        return i >= 0 && i < tags.size() && tags.get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    @Override
    public void add(int i, Tag tag) {
        // Unlike Minecraft's ListTag, which throws UnsupportedOperationException for a tag of
        // another type than the list holds, add and set here accept any tag.
        if (tags.isEmpty()) {
            type = tag.getId();
        }
        tags.add(i, tag);
    }

    @Override
    public Tag set(int i, Tag tag) {
        return tags.set(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag removed = tags.remove(i);
        if (tags.isEmpty()) {
            type = 0;
        }
        return removed;
    }

    @Override
    public Tag get(int i) {
        return tags.get(i);
    }

    @Override
    public int size() {
        return tags.size();
    }
}
