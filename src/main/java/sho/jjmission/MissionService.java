package sho.jjmission;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import sho.jjmission.mission.DialogueState;
import sho.jjmission.mission.LocalizedText;
import sho.jjmission.mission.Mission;
import sho.jjmission.mission.MissionData;
import sho.jjmission.mission.MissionManager;
import sho.jjmission.mission.Objective;
import sho.jjmission.network.JJMissionNetwork;
import sho.jjmission.network.S2COpenDialogue;
import sho.jjmission.network.S2COpenLog;
import sho.jjmission.network.S2CSyncTracker;

/**
 * Server authority for everything mission-shaped: selecting the right mission for a player, opening
 * dialogue, accepting/abandoning, progress crediting, completion (items, rewards), the mission log, and the
 * {@link S2CSyncTracker} snapshot that drives the overlay quest-tracker.
 * <p>
 * All methods read/write persistent state held by {@link MissionData} and the loaded
 * {@link MissionManager} catalogue. Nothing is cached here — every call reflects the player's current data.
 */
public final class MissionService {
    private MissionService() {
    }

    /**
     * Pick the mission that should be shown for {@code npc}:
     *  1. an active mission the NPC owns (bring it in), else
     *  2. the next unlocked mission the NPC owns (offer it).
     * Returns {@code null} if the NPC has nothing for this player.
     */
    public static Mission pickMission(ServerPlayer player, Entity npc) {
        // 1) An active mission this NPC owns.
        for (Mission m : MissionManager.INSTANCE.forNpc(npc)) {
            // Active missions win over offers, so an NPC with an accepted mission never shows a
            // new offer until that one is completed or abandoned.
            if (MissionData.isActive(player, m.id)) return m;
        }
        // 2) The next unlocked mission this NPC offers.
        for (Mission m : MissionManager.INSTANCE.forNpc(npc)) {
            // Offers follow the NPC's catalogue order, so the first unlocked mission in that order
            // is the one shown.
            if (isOfferable(player, m)) return m;
        }
        return null;
    }

    /** A mission is offerable if it isn't completed/active and its prerequisite (if any) is done. */
    public static boolean isOfferable(ServerPlayer player, Mission m) {
        if (MissionData.isCompleted(player, m.id) || MissionData.isActive(player, m.id)) return false;
        // Only a single prerequisite is checked; a null one means the mission is open from the
        // start.
        return m.requires == null || MissionData.isCompleted(player, m.requires);
    }

    /** The dialogue state the open UI should show for a selected mission. */
    public static DialogueState stateFor(ServerPlayer player, Mission m) {
        if (m == null) return DialogueState.NOTHING;
        if (MissionData.isActive(player, m.id)) return DialogueState.IN_PROGRESS;
        return DialogueState.OFFER;
    }

    /** Server → client: open the dialogue UI for this player/NPC pair. */
    public static void openDialogue(ServerPlayer player, Entity npc) {
        Mission m = pickMission(player, npc);
        DialogueState state = stateFor(player, m);
        // With no mission the client gets an empty count array rather than null, so the packet
        // always carries an array.
        int[] counts = (m == null) ? new int[0] : MissionData.getCounts(player, m);
        LocalizedText npcName = (m == null) ? LocalizedText.literal("") : m.npcName;
        JJMissionNetwork.toPlayer(player, new S2COpenDialogue(m, state, counts, npcName, npc.m_5446_()));
    }

    /** Client → server: player clicked Start. */
    public static void accept(ServerPlayer player, ResourceLocation missionId) {
        Mission m = MissionManager.INSTANCE.get(missionId);
        // Repeated or stale Start clicks are dropped here, because an active or completed mission
        // is not offerable.
        if (m == null || !isOfferable(player, m)) return;
        MissionData.addActive(player, missionId);
        // Syncing comes before the completion check, so the tracker is updated even when the
        // mission completes at once.
        sync(player);
        player.m_213846_(Component.m_237110_("jjmission.msg.accepted", m.title.get(player.getLanguage()))
                .m_130940_(ChatFormatting.GOLD));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12490_.get(),
                SoundSource.PLAYERS, 0.6f, 1.2f);
        // The objectives may already be satisfied (e.g. an item the player already carries) — complete on
        // the spot if so.
        checkCompletion(player);
    }

    /** Client → server: player gave up on an active mission. */
    public static void abandon(ServerPlayer player, ResourceLocation missionId) {
        if (!MissionData.isActive(player, missionId)) return;
        MissionData.removeActive(player, missionId);
        sync(player);
    }

    /** Client → server: user explicitly picked which active mission to show in the HUD tracker. */
    public static void setTracked(ServerPlayer player, ResourceLocation missionId) {
        MissionData.setTracked(player, missionId);
        sync(player);
    }

    /**
     * Re-check every active mission; complete any whose objectives are fully satisfied.
     */
    public static void checkCompletion(ServerPlayer player) {
        // Dead or removed players get no completions, so items are not taken and rewards are not
        // handed out mid-death or on logout.
        if (!player.m_6084_() || player.m_213877_()) return;
        // Iterate over a snapshot to allow removal during the loop.
        for (ResourceLocation id : new ArrayList<>(MissionData.getActive(player))) {
            Mission m = MissionManager.INSTANCE.get(id);
            if (m == null) continue;
            // Completing one mission can unlock another, but a newly offered mission is not
            // active, so this loop never picks it up.
            if (MissionData.isFulfilled(player, m)) complete(player, m);
        }
    }

    /**
     * Order matters: items are taken before the mission is marked completed, and data is cleared
     * before rewards and sync, so the tracker snapshot no longer shows it.
     */
    private static void complete(ServerPlayer player, Mission m) {
        // Consume required items first.
        takeRequiredItems(player, m);

        MissionData.markCompleted(player, m.id);
        MissionData.removeActive(player, m.id);
        MissionData.clearCounts(player, m);

        // Hand out the mission's rewards.
        m.rewards.give(player);
        sync(player);

        String lang = player.getLanguage();
        player.m_213846_(
            Component.m_237110_("jjmission.msg.completed", m.title.get(lang)).m_130940_(ChatFormatting.GOLD));
        for (LocalizedText line : m.complete) {
            player.m_213846_(Component.m_237113_(line.get(lang)).m_130940_(ChatFormatting.ITALIC));
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_,
                SoundSource.PLAYERS, 0.7f, 1.4f);
    }

    /**
     * Remove the items asked for by each consuming {@link Objective.Type#HAVE_ITEM} objective from the player's
     * inventory. Called on completion.
     */
    private static void takeRequiredItems(ServerPlayer player, Mission m) {
        for (Objective o : m.objectives) {
            // Non-consuming HAVE_ITEM objectives only check the item, and ones with a missing or
            // unknown item id are skipped silently.
            if (o.type != Objective.Type.HAVE_ITEM || !o.consume || o.itemId == null) continue;
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(o.itemId));
            if (item == null) continue;
            int remaining = o.amount;
            // Slots are scanned in index order and the loop stops as soon as the amount is
            // reached. For example, amount 10 over stacks of 4 and 8 takes 4 and then 6.
            for (int i = 0; i < player.m_150109_().m_6643_() && remaining > 0; i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_150930_(item)) {
                    int take = Math.min(remaining, stack.m_41613_());
                    stack.m_41774_(take);
                    remaining -= take;
                }
            }
            // Not finding enough is not an error — whatever was found has been taken.
        }
    }

    // ---------------------------------------------------------------- game events => objective progress

    /** An entity killed by the player — credit {@link Objective.Type#KILL}. */
    public static void onKill(ServerPlayer player, Entity killed) {
        credit(player, o -> o.type == Objective.Type.KILL && o.matchesEntity(killed), 1);
    }

    /** Player just gained a status effect — credit {@link Objective.Type#USE_EFFECT}. */
    public static void onEffectApplied(ServerPlayer player, MobEffect effect) {
        credit(player, o -> o.type == Objective.Type.USE_EFFECT && o.matchesEffect(effect), 1);
    }

    /** Player just neutralized a domain — credit {@link Objective.Type#NEUTRALIZE_DOMAIN}. */
    public static void onDomainNeutralized(ServerPlayer player) {
        credit(player, o -> o.type == Objective.Type.NEUTRALIZE_DOMAIN, 1);
    }

    /** Player just took damage — credit {@link Objective.Type#TAKE_DAMAGE} for the rounded amount. */
    public static void onDamageTaken(ServerPlayer player, float amount) {
        // Rounding means hits below 0.5 credit nothing. For example, 2.4 damage credits 2 and 2.6
        // credits 3.
        int hp = Math.round(amount);
        if (hp <= 0) return;
        credit(player, o -> o.type == Objective.Type.TAKE_DAMAGE, hp);
    }

    /** Walk every active mission's objectives, and bump those that {@code match} until they reach {@code amount}. */
    private static void credit(ServerPlayer player, Match match, int delta) {
        boolean anyChanged = false;
        // This runs before checkCompletion, so the active set is not changed while it is being
        // iterated.
        for (ResourceLocation id : MissionData.getActive(player)) {
            Mission m = MissionManager.INSTANCE.get(id);
            if (m == null) continue;
            int[] counts = MissionData.getCounts(player, m);
            boolean changed = false;
            for (int i = 0; i < m.objectives.size(); i++) {
                Objective o = m.objectives.get(i);
                // Completed objectives are skipped before matching, so extra events never push a
                // count past its target.
                if (counts[i] >= o.amount) continue;     // already done; skip
                if (!match.test(o)) continue;
                // Progress is capped at the target. For example, with amount 10, count 8 and delta
                // 5, the count becomes 10, not 13.
                counts[i] = Math.min(o.amount, counts[i] + delta);
                changed = true;
            }
            if (changed) {
                MissionData.setCounts(player, m, counts);
                anyChanged = true;
            }
        }
        if (anyChanged) {
            // checkCompletion already syncs on each completion; this extra sync covers progress
            // that did not finish anything.
            checkCompletion(player);
            sync(player);
        }
    }

    /** Objective matcher used by {@link #credit}; what matches depends on the event source. */
    private interface Match {
        boolean test(Objective o);
    }

    /**
     * Push the current HUD tracker snapshot to the player.
     */
    public static void sync(ServerPlayer player) {
        ResourceLocation trackedId = MissionData.getTracked(player);
        // A tracked id that is no longer in the catalogue falls back to an empty tracker rather
        // than failing.
        Mission tracked = (trackedId == null) ? null : MissionManager.INSTANCE.get(trackedId);
        if (tracked == null) {
            JJMissionNetwork.toPlayer(player, S2CSyncTracker.empty());
        } else {
            JJMissionNetwork.toPlayer(player, new S2CSyncTracker(tracked, MissionData.getCounts(player, tracked)));
        }
    }

    /** Build the mission-log snapshot and send it to the client — the player's missions, bucketed by status. */
    public static void sendLog(ServerPlayer player) {
        // One mission appears in at most one bucket, because isOfferable excludes active and
        // completed missions.
        List<MissionEntry> list = new ArrayList<>();
        ResourceLocation tracked = MissionData.getTracked(player);
        // Active first.
        for (ResourceLocation id : MissionData.getActive(player)) {
            Mission m = MissionManager.INSTANCE.get(id);
            if (m != null) list.add(new MissionEntry(m, MissionEntry.Status.ACTIVE, MissionData.getCounts(player, m)));
        }
        // Then completed.
        for (ResourceLocation id : MissionData.getCompleted(player)) {
            Mission m = MissionManager.INSTANCE.get(id);
            // Completed missions carry no counts, since clearCounts wiped them on completion.
            if (m != null) list.add(new MissionEntry(m, MissionEntry.Status.COMPLETED, new int[0]));
        }
        // Then available (not touched yet but currently unlocked).
        for (Mission m : MissionManager.INSTANCE.all().values()) {
            if (isOfferable(player, m)) list.add(new MissionEntry(m, MissionEntry.Status.AVAILABLE, new int[0]));
        }
        JJMissionNetwork.toPlayer(player, new S2COpenLog(list, tracked));
    }
}
