// Stand-in for Minecraft 1.20.1's Item: an item type, known by its registry id.
package net.minecraft.world.item;

public class Item {}
