/*
 * Detects when one of the effects named by USE_EFFECT objectives of the player's active missions
 * newly appears on the player, and reports it to MissionService.onEffectApplied. Each call
 * recomputes the watch list from MissionData and MissionManager. It then compares the effects
 * present against the set remembered from the previous call and overwrites that set.
 */
package sho.jjmission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

import sho.jjmission.mission.Mission;
import sho.jjmission.mission.MissionData;
import sho.jjmission.mission.MissionManager;
import sho.jjmission.mission.Objective;

/**
 * Figures out that a mission's "use effect" objective has fired, by noticing when an
 * effect on an active mission's watchlist goes from absent to present on the player.
 */
public final class EffectActivations {

    private static final Map<UUID, Set<ResourceLocation>> HELD = new HashMap<>();

    private EffectActivations() {}

    public static void tick(ServerPlayer player) {
        List<ResourceLocation> watched = watchedEffects(player);
        if (watched.isEmpty()) {
            // With nothing watched, the memory is dropped, so an effect already present when a
            // watch starts again is reported as new.
            HELD.remove(player.m_20148_());
            return;
        }

        Set<ResourceLocation> previous = HELD.computeIfAbsent(player.m_20148_(), id -> new HashSet<>());
        Set<ResourceLocation> current = new HashSet<>();

        for (ResourceLocation id : watched) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(id);
            if (effect == null || !player.m_21023_(effect)) {
                continue;
            }
            current.add(id);
            // An effect held across calls is reported once; removing it and applying it again
            // reports it again.
            if (!previous.contains(id)) {
                MissionService.onEffectApplied(player, effect);
            }
        }

        // The set is refilled in place because the map keeps that same set object for the next
        // call.
        previous.clear();
        previous.addAll(current);
    }

    /** Only the effects an active mission is actually waiting for. */
    private static List<ResourceLocation> watchedEffects(ServerPlayer player) {
        List<ResourceLocation> watched = new ArrayList<>();
        for (ResourceLocation missionId : MissionData.getActive(player)) {
            Mission mission = MissionManager.INSTANCE.get(missionId);
            if (mission == null) {
                continue;
            }
            for (Objective objective : mission.objectives) {
                if (objective.type != Objective.Type.USE_EFFECT) {
                    continue;
                }
                if (objective.effectId == null) {
                    continue;
                }
                ResourceLocation id = new ResourceLocation(objective.effectId);
                // The contains check keeps one entry per id when several objectives name the same
                // effect.
                if (!watched.contains(id)) {
                    watched.add(id);
                }
            }
        }
        return watched;
    }

    /** Drop a player's memory of which effects they held. */
    public static void forget(ServerPlayer player) {
        HELD.remove(player.m_20148_());
    }
}
