/*
 * Once per day, at daytime, shuffles the teacher NPC ids of missions the player can take or has
 * active into a queue stored in MissionData. After that, tick spawns one queued teacher at a time
 * near the player, with a randomized gap between summons. tick reads and writes the day marker,
 * the queue and the next-summon time, and hands each dequeued id to summon, which uses findSpot to
 * pick ground.
 */
package sho.jjmission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import sho.jjmission.mission.Mission;
import sho.jjmission.mission.MissionData;
import sho.jjmission.mission.MissionManager;

/**
 * Each mission names an NPC as its teacher. Once per day the wanted teachers are shuffled
 * into a queue, and during daytime the next one is summoned near the player every random
 * 1-2 minutes.
 */
public final class DailyTeachers {

    /** 1-2 minutes between summons. */
    private static final int GAP_MIN = 20 * 60;
    /**
     * The random offset is drawn with bound GAP_MAX - GAP_MIN (1200), so each gap starts at 1200
     * ticks and stays below 2400.
     */
    private static final int GAP_MAX = 20 * 120;

    /** A teacher already this close counts as met — no duplicates. */
    private static final double ALREADY_NEARBY = 96.0;

    /**
     * findSpot draws spawn distances from 18 up to, but not including, 40 blocks from the player.
     */
    private static final int MIN_DISTANCE = 18;
    private static final int MAX_DISTANCE = 40;
    private static final int PLACEMENT_ATTEMPTS = 12;

    private DailyTeachers() {}

    public static void tick(ServerPlayer player) {
        // Work is done only when the tick counter is a multiple of 200, so a summon that is due
        // can start up to 200 ticks late.
        if (player.f_19797_ % 200 != 0) {
            return;
        }
        Level level = player.m_9236_();
        if (!(level instanceof ServerLevel serverLevel) || !level.m_46461_()) {
            return;
        }

        // Dividing by 24000 gives a day index. The first check on a new index rebuilds the queue
        // and sets the next-summon time to now, so the day's first teacher can appear on this same
        // call.
        long today = level.m_46468_() / 24000L;
        if (MissionData.getLastTeacherDay(player) != today) {
            MissionData.setLastTeacherDay(player, today);
            List<String> deck = new ArrayList<>(wantedTeachers(player));
            Collections.shuffle(deck);
            MissionData.setTeacherQueue(player, deck);
            MissionData.setNextTeacherTime(player, level.m_46467_());
        }

        List<String> queue = MissionData.getTeacherQueue(player);
        if (queue.isEmpty() || level.m_46467_() < MissionData.getNextTeacherTime(player)) {
            return;
        }

        // The id is removed and saved before summon runs, so a teacher whose summon is skipped is
        // not retried until the next day's queue.
        String next = queue.remove(0);
        MissionData.setTeacherQueue(player, queue);
        MissionData.setNextTeacherTime(player,
                level.m_46467_() + GAP_MIN + level.f_46441_.m_188503_(GAP_MAX - GAP_MIN));
        summon(serverLevel, player, next);
    }

    /** Teachers worth summoning: those of missions the player can take or has active. */
    private static Set<String> wantedTeachers(ServerPlayer player) {
        Set<String> teachers = new HashSet<>();
        for (Mission mission : MissionManager.INSTANCE.all().values()) {
            // Missions that are neither offerable nor active add nothing. The set keeps one copy
            // of a teacher shared by several missions.
            if (!MissionService.isOfferable(player, mission)
                    && !MissionData.isActive(player, mission.id)) {
                continue;
            }
            teachers.add(mission.npc);
        }
        return teachers;
    }

    private static void summon(ServerLevel level, ServerPlayer player, String npcId) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(npcId));
        if (type == null) {
            return;
        }

        // Any entity of the same type within 96 blocks of the player's box counts as the teacher
        // already being present, so no second copy is spawned.
        AABB around = player.m_20191_().m_82400_(ALREADY_NEARBY);
        List<? extends Entity> existing = level.m_142425_(type, around, entity -> true);
        if (!existing.isEmpty()) {
            return;
        }

        BlockPos spot = findSpot(level, player);
        if (spot == null) {
            return;
        }

        Entity spawned = type.m_262496_(level, spot, MobSpawnType.EVENT);
        if (spawned == null) {
            return;
        }
        if (spawned instanceof Mob mob) {
            mob.m_21530_();
        }
    }

    private static BlockPos findSpot(ServerLevel level, ServerPlayer player) {
        List<BlockPos> options = new ArrayList<>();
        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double distance = MIN_DISTANCE + level.f_46441_.m_188500_() * (MAX_DISTANCE - MIN_DISTANCE);
            // Example: angle 0 and distance 18 give x = player x + 18 and z = player z. The int
            // cast truncates toward zero.
            int x = (int) (player.m_20185_() + Math.cos(angle) * distance);
            int z = (int) (player.m_20189_() + Math.sin(angle) * distance);
            if (!level.m_46805_(new BlockPos(x, player.m_146904_(), z))) {
                continue;
            }
            BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z));
            if (level.m_8055_(ground).m_60819_().m_76178_()
                    && level.m_8055_(ground.m_7495_()).m_60804_(level, ground.m_7495_())) {
                options.add(ground);
            }
        }
        // Candidates from later attempts are collected, but only the first is returned. Null means
        // all 12 attempts failed, and nothing is spawned.
        return options.isEmpty() ? null : options.get(0);
    }
}
