// Stand-in for Minecraft 1.20.1's EntityTypeTest: picks the entities of one type out of a level.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    /** The entity as T when it is of this type, else null. */
    T tryCast(B entity);
}
