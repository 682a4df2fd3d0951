// Stand-in for Minecraft 1.20.1's Inventory: 36 slots; add merges into like stacks up to 64, then empty slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * Every item stacks to 64 here; Minecraft uses each item's own limit.
     */
    private static final int MAX_STACK = 64;
    private final ItemStack[] slots = new ItemStack[36];

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int m_6643_() {
        return slots.length;
    }

    public ItemStack m_8020_(int slot) {
        return slots[slot];
    }

    public void m_6836_(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    /** add: what fits is taken out of {@code stack}; false when some of it is left over. */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack held : slots) {
            if (stack.isEmpty()) break;
            if (held.m_150930_(stack.m_41720_()) && held.m_41613_() < MAX_STACK) {
                int moved = Math.min(MAX_STACK - held.m_41613_(), stack.m_41613_());
                held.grow(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < slots.length && !stack.isEmpty(); i++) {
            if (slots[i].isEmpty()) {
                int moved = Math.min(MAX_STACK, stack.m_41613_());
                slots[i] = new ItemStack(stack.m_41720_(), moved);
                stack.m_41774_(moved);
            }
        }
        return stack.isEmpty();
    }
}
