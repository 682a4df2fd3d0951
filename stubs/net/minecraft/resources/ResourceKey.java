// Stand-in for Minecraft 1.20.1's ResourceKey: a typed id, e.g. a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
