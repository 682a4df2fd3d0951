// Stand-in for Minecraft 1.20.1's MobEffects: the vanilla effects the mod names.
package net.minecraft.world.effect;

public final class MobEffects {
    /** DAMAGE_RESISTANCE, minecraft:resistance. */
    public static final MobEffect f_19606_ = new MobEffect();

    private MobEffects() {}
}
