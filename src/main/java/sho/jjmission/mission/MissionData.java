/*
 * Keeps a player's mission state as NBT under PlayerPersisted and then jjmission in the player's
 * persistent data: active mission ids, the tracked one, completed ids, per-mission objective
 * counts, teacher scheduling values and granted license ids. Every accessor goes through root,
 * which creates missing compounds and converts the legacy single-active entry before any read or
 * write. The id lists hold string tags, and their add methods skip ids already present, so each
 * list acts as an ordered set. Objective progress mixes stored counts with live checks against the
 * player.
 */
package sho.jjmission.mission;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Persistent mission state in the player's persistent data, under the
 * PlayerPersisted compound. All accessors create the structure lazily.
 */
public class MissionData {
    /**
     * Tag keys; renaming any of them leaves data already saved under the old name unread.
     */
    private static final String ROOT = "jjmission";
    private static final String ACTIVE = "active_list";
    /**
     * Older saves held one active mission id under this key; migrate converts it.
     */
    private static final String LEGACY_ACTIVE = "active";
    private static final String TRACKED = "tracked";
    private static final String PROGRESS = "progress";
    private static final String COMPLETED = "completed";
    private static final String TEACHER_DAY = "teacher_day";
    private static final String TEACHER_QUEUE = "teacher_queue";
    private static final String TEACHER_NEXT = "teacher_next";
    private static final String LICENSED = "licensed";

    private MissionData() {}

    private static CompoundTag root(Player player) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag persisted = persistent.m_128469_("PlayerPersisted");
        // The compound is attached only when its key was absent, so an existing one is reused and
        // edits made through it land in the player's tag.
        if (!persistent.m_128441_("PlayerPersisted")) {
            persistent.m_128365_("PlayerPersisted", persisted);
        }
        CompoundTag data = persisted.m_128469_(ROOT);
        if (!persisted.m_128441_(ROOT)) {
            persisted.m_128365_(ROOT, data);
        }
        // Runs on every access; once the legacy key is gone it returns at once.
        migrate(data);
        return data;
    }

    /** Lifts the old single-active save into the list form, once, then drops it. */
    private static void migrate(CompoundTag data) {
        if (!data.m_128441_(LEGACY_ACTIVE)) {
            return;
        }
        String legacy = data.m_128461_(LEGACY_ACTIVE);
        // The legacy key is removed even when its value is empty, so an empty legacy entry is
        // simply dropped.
        data.m_128473_(LEGACY_ACTIVE);
        if (legacy.isEmpty()) {
            return;
        }
        // Tag type 8 is the string tag; the legacy mission is appended after any ids already
        // listed and becomes the tracked one.
        ListTag list = data.m_128437_(ACTIVE, 8);
        list.add(StringTag.m_129297_(legacy));
        data.m_128365_(ACTIVE, list);
        data.m_128359_(TRACKED, legacy);
    }

    // ---- active missions ----

    /** Missions in the order they were accepted. Several can run at once. */
    public static List<ResourceLocation> getActive(Player player) {
        // Each stored string is parsed as a resource id; order is acceptance order, so the last
        // entry is the newest.
        ListTag list = root(player).m_128437_(ACTIVE, 8);
        List<ResourceLocation> out = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            out.add(new ResourceLocation(list.m_128778_(i)));
        }
        return out;
    }

    public static boolean isActive(Player player, ResourceLocation id) {
        return getActive(player).contains(id);
    }

    public static void addActive(Player player, ResourceLocation id) {
        // An id already active is ignored entirely, so accepting it again does not re-track it.
        if (isActive(player, id)) {
            return;
        }
        CompoundTag data = root(player);
        ListTag list = data.m_128437_(ACTIVE, 8);
        list.add(StringTag.m_129297_(id.toString()));
        data.m_128365_(ACTIVE, list);
        // A newly accepted mission becomes the tracked one.
        data.m_128359_(TRACKED, id.toString());
    }

    /** Removes the mission and re-tracks the newest one still running. */
    public static void removeActive(Player player, ResourceLocation id) {
        CompoundTag data = root(player);
        ListTag list = data.m_128437_(ACTIVE, 8);
        String key = id.toString();
        // Only the first match is removed; an id not in the list leaves it unchanged.
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.m_128778_(i))) {
                list.remove(i);
                break;
            }
        }
        data.m_128365_(ACTIVE, list);
        if (key.equals(data.m_128461_(TRACKED))) {
            // e.g. active a, b, c with b tracked: removing b tracks c; removing the last one
            // stores an empty string.
            data.m_128359_(TRACKED, list.isEmpty() ? "" : list.m_128778_(list.size() - 1));
        }
    }

    /** The tracked mission, falling back to the newest active one. */
    public static ResourceLocation getTracked(Player player) {
        CompoundTag data = root(player);
        String raw = data.m_128461_(TRACKED);
        // A tracked id that is no longer active is ignored in favour of the newest active mission;
        // null is returned only when none are active.
        if (!raw.isEmpty() && isActive(player, new ResourceLocation(raw))) {
            return new ResourceLocation(raw);
        }
        List<ResourceLocation> active = getActive(player);
        return active.isEmpty() ? null : active.get(active.size() - 1);
    }

    public static void setTracked(Player player, ResourceLocation id) {
        // Only active missions can be tracked; null and inactive ids leave the current choice
        // alone.
        if (id == null || !isActive(player, id)) {
            return;
        }
        root(player).m_128359_(TRACKED, id.toString());
    }

    // ---- teacher state ----

    /** The stored teacher day; -1 if never set. */
    public static long getLastTeacherDay(Player player) {
        CompoundTag data = root(player);
        // The presence check keeps a stored day of 0 distinct from the unset value -1.
        return data.m_128441_(TEACHER_DAY) ? data.m_128454_(TEACHER_DAY) : -1L;
    }

    public static void setLastTeacherDay(Player player, long day) {
        root(player).m_128356_(TEACHER_DAY, day);
    }

    /** The stored queue of NPC ids, in order. */
    public static List<String> getTeacherQueue(Player player) {
        ListTag list = root(player).m_128437_(TEACHER_QUEUE, 8);
        List<String> out = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            out.add(list.m_128778_(i));
        }
        return out;
    }

    public static void setTeacherQueue(Player player, List<String> queue) {
        // The whole queue is replaced, not merged with the stored one.
        ListTag list = new ListTag();
        for (String id : queue) {
            list.add(StringTag.m_129297_(id));
        }
        root(player).m_128365_(TEACHER_QUEUE, list);
    }

    /** The stored game time for the next teacher event; 0 if unset. */
    public static long getNextTeacherTime(Player player) {
        // There is no presence check, so an unset time and a stored 0 read the same.
        return root(player).m_128454_(TEACHER_NEXT);
    }

    public static void setNextTeacherTime(Player player, long gameTime) {
        root(player).m_128356_(TEACHER_NEXT, gameTime);
    }

    // ---- advancement licenses ----

    public static boolean isLicensed(Player player, ResourceLocation licenseId) {
        CompoundTag data = root(player);
        String key = licenseId.toString();
        ListTag list = data.m_128437_(LICENSED, 8);
        // Linear scan over the stored ids; the list only grows through license, which skips
        // duplicates.
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.m_128778_(i))) {
                return true;
            }
        }
        return false;
    }

    public static void license(Player player, ResourceLocation licenseId) {
        // A license already granted is not added again.
        if (isLicensed(player, licenseId)) {
            return;
        }
        CompoundTag data = root(player);
        ListTag list = data.m_128437_(LICENSED, 8);
        list.add(StringTag.m_129297_(licenseId.toString()));
        data.m_128365_(LICENSED, list);
    }

    // ---- completed missions (one-time completion) ----

    public static boolean isCompleted(Player player, ResourceLocation id) {
        // A null id returns false instead of failing.
        if (id == null) {
            return false;
        }
        CompoundTag data = root(player);
        String key = id.toString();
        ListTag list = data.m_128437_(COMPLETED, 8);
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.m_128778_(i))) {
                return true;
            }
        }
        return false;
    }

    public static void markCompleted(Player player, ResourceLocation id) {
        // Repeated completions are recorded once, which keeps the list in first-finish order.
        if (isCompleted(player, id)) {
            return;
        }
        CompoundTag data = root(player);
        ListTag list = data.m_128437_(COMPLETED, 8);
        list.add(StringTag.m_129297_(id.toString()));
        data.m_128365_(COMPLETED, list);
    }

    /** Completed mission ids, in the order they were finished. */
    public static List<ResourceLocation> getCompleted(Player player) {
        ListTag list = root(player).m_128437_(COMPLETED, 8);
        List<ResourceLocation> out = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            out.add(new ResourceLocation(list.m_128778_(i)));
        }
        return out;
    }

    // ---- progress ----

    /** Progress for every objective of {@code mission}; item and advancement objectives are checked live. */
    public static int[] getCounts(Player player, Mission mission) {
        // Stored counts are an int array keyed by mission id, one slot per objective position.
        CompoundTag progress = root(player).m_128469_(PROGRESS);
        int[] stored = progress.m_128465_(mission.id.toString());
        int[] out = new int[mission.objectives.size()];
        for (int i = 0; i < out.length; i++) {
            Objective objective = mission.objectives.get(i);
            // Only HAVE_ITEM and ADVANCEMENT are computed from the player; every other type comes
            // from the stored array.
            switch (objective.type) {
                case HAVE_ITEM -> out[i] = objective.countItems(player);    // live, from the inventory
                case ADVANCEMENT -> out[i] = objective.countAdvancement(player);    // live
                // Stored values are capped at amount, and slots beyond the stored array read 0;
                // e.g. stored 3, 9 for amounts 5, 5, 2 gives 3, 5, 0.
                default -> out[i] = i < stored.length ? Math.min(stored[i], objective.amount) : 0;
            }
        }
        return out;
    }

    /** Stores the counts of objectives that are not checked live. */
    public static void setCounts(Player player, Mission mission, int[] counts) {
        CompoundTag data = root(player);
        CompoundTag progress = data.m_128469_(PROGRESS);
        // The whole array replaces the previous one for this mission; slots for live objectives
        // may be stored too, but getCounts never reads them.
        progress.m_128385_(mission.id.toString(), counts);
        data.m_128365_(PROGRESS, progress);
    }

    public static void clearCounts(Player player, Mission mission) {
        CompoundTag data = root(player);
        CompoundTag progress = data.m_128469_(PROGRESS);
        // Drops only the stored counts; live objectives are still computed from the player.
        progress.m_128473_(mission.id.toString());
        data.m_128365_(PROGRESS, progress);
    }

    public static boolean isFulfilled(Player player, Mission mission) {
        // Built on getCounts, so live objectives are re-checked on every call; a mission with no
        // objectives counts as fulfilled.
        int[] counts = getCounts(player, mission);
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] < mission.objectives.get(i).amount) {
                return false;
            }
        }
        return true;
    }

    /** Copies mission state from {@code from} to {@code to}. */
    public static void copy(Player from, Player to) {
        // Reading through root creates or migrates the source's data first; the target's jjmission
        // compound is replaced as a whole, while its other PlayerPersisted keys stay.
        CompoundTag data = root(from).m_6426_();
        CompoundTag persisted = to.getPersistentData().m_128469_("PlayerPersisted");
        persisted.m_128365_(ROOT, data);
        to.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }
}
