package sho.jjmission;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Is this living entity "fighting"? True when a mob has a live target close by, when a
 * combat effect is active, or when it hurt or was hurt recently.
 */
public final class CombatState {

    /**
     * Ids that are not registered are skipped when resolved, so a missing effect never counts as
     * combat.
     */
    private static final String[] COMBAT_EFFECT_IDS = {
            "jujutsucraft:cooldown_time_combat",
            "jujutsucraft:domain_expansion"
    };

    /** How long after a hit a fighter still counts as engaged. */
    private static final int RECENT_FIGHT_TICKS = 100;

    /** A mob further than this from its target is not actually engaged. */
    private static final double ENGAGED_RANGE_SQR = 24.0 * 24.0;

    /**
     * Filled once on first use and never refreshed, so it must not be read before the effect
     * registry is populated.
     */
    private static List<MobEffect> combatEffects;

    private CombatState() {}

    private static List<MobEffect> combatEffects() {
        if (combatEffects == null) {
            List<MobEffect> resolved = new ArrayList<>();
            for (String raw : COMBAT_EFFECT_IDS) {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(raw));
                if (effect != null) {
                    resolved.add(effect);
                }
            }
            // Stored as an immutable copy; an empty list is cached too, and then only the target
            // and recent-hit checks can report fighting.
            combatEffects = List.copyOf(resolved);
        }
        return combatEffects;
    }

    public static boolean isFighting(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            LivingEntity opponent = mob.m_5448_();
            if (opponent != null && opponent.m_6084_()
                    && mob.m_20280_(opponent) < ENGAGED_RANGE_SQR) {
                return true;
            }
        }

        for (MobEffect effect : combatEffects()) {
            if (entity.m_21023_(effect)) {
                return true;
            }
        }

        // Tick difference against the last hurt time; with 100 ticks, a hit 99 ticks ago still
        // counts and one 100 ticks ago does not.
        if (entity.m_21188_() != null
                && entity.f_19797_ - entity.m_21213_() < RECENT_FIGHT_TICKS) {
            return true;
        }

        // The same 100-tick window, applied to the last time this entity hit something.
        return entity.m_21214_() != null
                && entity.f_19797_ - entity.m_21215_() < RECENT_FIGHT_TICKS;
    }
}
