// Stand-in for Minecraft 1.20.1's ItemStack: an item and a count, up to 64 to a stack.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * An empty stack gives null here, while Minecraft gives Items.AIR.
     */
    public Item m_41720_() {
        return count <= 0 ? null : item;
    }

    public int m_41613_() {
        return isEmpty() ? 0 : count;
    }

    public boolean m_150930_(Item other) {
        return !isEmpty() && item == other;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public void grow(int amount) {
        count += amount;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }
}
