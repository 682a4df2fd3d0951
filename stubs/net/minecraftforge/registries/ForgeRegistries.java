// Stand-in for Forge 47's ForgeRegistries, with the vanilla entries that the mod and its tests name.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new IForgeRegistry<>();
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>();

    static {
        // Only these vanilla entries exist, so other vanilla ids give null here, not their real
        // entries.
        MOB_EFFECTS.register(new ResourceLocation("resistance"), MobEffects.f_19606_);
        for (String item : new String[] {"diamond", "emerald", "apple", "stone"}) {
            ITEMS.register(new ResourceLocation(item), new Item());
        }
        ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.PLAYER);
        ENTITY_TYPES.register(new ResourceLocation("zombie"), new EntityType<>(Mob::new));
    }

    private ForgeRegistries() {}
}
