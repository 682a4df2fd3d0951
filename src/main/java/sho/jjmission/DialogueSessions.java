/*
 * Keeps one dialogue session per player, recording the NPC's UUID, the dimension and the server
 * tick it began, plus a set of NPC UUIDs that isFrozen reports to other code. start ends any
 * previous session, then halts the NPC's navigation and motion and turns it toward the player.
 * tick closes sessions whose player or NPC is gone, dead, out of range, timed out or fighting, and
 * otherwise re-aims the NPC. end and both close paths in tick remove the NPC from the frozen set
 * together with the session.
 */
package sho.jjmission;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import sho.jjmission.network.JJMissionNetwork;
import sho.jjmission.network.S2CCloseDialogue;

/**
 * Tracks every player who is sitting in a dialogue, which NPC they're talking to and
 * what dimension, and keeps that NPC frozen and facing the player. Sessions close when
 * the NPC is gone or too far, on timeout, or when either side is fighting.
 */
public final class DialogueSessions {

    /** Past this distance the dialogue is closed. */
    private static final double MAX_DISTANCE_SQR = 12.0 * 12.0;

    /** Sessions older than this are closed. */
    private static final int TIMEOUT_TICKS = 20 * 60 * 2;

    /**
     * startedTick comes from the server tick counter, the same counter tick compares against
     * TIMEOUT_TICKS (2400 ticks).
     */
    private record Session(UUID npcId, ResourceKey<Level> dimension, int startedTick) {}

    private static final Map<UUID, Session> ACTIVE = new HashMap<>();
    private static final Set<UUID> FROZEN = new HashSet<>();

    private DialogueSessions() {}

    public static void start(ServerPlayer player, Entity npc) {
        // Closing the old session first unfreezes the previous NPC before the new one is recorded.
        end(player);

        ACTIVE.put(player.m_20148_(),
                new Session(npc.m_20148_(), player.m_9236_().m_46472_(), player.f_8924_.m_129921_()));
        FROZEN.add(npc.m_20148_());

        if (npc instanceof Mob mob) {
            mob.m_21573_().m_26573_();
        }
        stopMotion(npc);
        face(npc, player);
    }

    public static void end(ServerPlayer player) {
        Session gone = ACTIVE.remove(player.m_20148_());
        if (gone != null) {
            FROZEN.remove(gone.npcId());
        }
    }

    public static boolean isFrozen(Entity entity) {
        return !FROZEN.isEmpty() && FROZEN.contains(entity.m_20148_());
    }

    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) {
            return;
        }

        // An explicit iterator lets sessions be removed while the map is being walked.
        Iterator<Map.Entry<UUID, Session>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Session> entry = it.next();
            Session session = entry.getValue();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());

            // A player who left, died or changed dimension loses the session without a close
            // packet being sent.
            if (player == null || !player.m_6084_()
                    || !player.m_9236_().m_46472_().equals(session.dimension())) {
                it.remove();
                FROZEN.remove(session.npcId());
                continue;
            }

            ServerLevel level = server.m_129880_(session.dimension());
            Entity npc = level == null ? null : level.m_8791_(session.npcId());

            boolean lost = npc == null
                    || !npc.m_6084_()
                    || player.m_20280_(npc) > MAX_DISTANCE_SQR
                    || server.m_129921_() - session.startedTick() > TIMEOUT_TICKS
                    || CombatState.isFighting(player)
                    || npc instanceof LivingEntity living && CombatState.isFighting(living);

            if (lost) {
                it.remove();
                FROZEN.remove(session.npcId());
                JJMissionNetwork.toPlayer(player, new S2CCloseDialogue());
                continue;
            }

            face(npc, player);
        }
    }

    private static void stopMotion(Entity npc) {
        npc.m_20256_(Vec3.f_82478_);
        if (npc.m_9236_() instanceof ServerLevel level) {
            // Velocity is zeroed on the server, and a motion packet is sent through the chunk
            // source so clients see the NPC stop too.
            level.m_7726_().m_8445_(npc, new ClientboundSetEntityMotionPacket(npc));
        }
    }

    private static void face(Entity npc, ServerPlayer player) {
        double dx = player.m_20185_() - npc.m_20185_();
        double dz = player.m_20189_() - npc.m_20189_();
        // The angle for (dz, dx) is converted from radians to degrees and shifted by 90 to give
        // one yaw, used for both body and head.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;

        npc.m_146922_(yaw);
        // Every rotation setter and field gets the same yaw, so the stored values agree.
        npc.f_19859_ = yaw;

        if (npc instanceof LivingEntity living) {
            living.m_5616_(yaw);
            living.f_20886_ = yaw;
            living.m_5618_(yaw);
            living.f_20884_ = yaw;
        }
    }
}
