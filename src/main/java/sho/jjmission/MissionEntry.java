/*
 * Pairs a mission with the player's status on it and per-objective counts, and serializes the
 * three to a buffer.
 */
package sho.jjmission;

import net.minecraft.network.FriendlyByteBuf;

import sho.jjmission.mission.Mission;

/** A mission as shown on the list, with the player's standing against it. */
public class MissionEntry {

    public enum Status { ACTIVE, COMPLETED, AVAILABLE }

    public final Mission mission;
    public final Status status;

    /** Per-objective progress. */
    public final int[] counts;

    public MissionEntry(Mission mission, Status status, int[] counts) {
        this.mission = mission;
        this.status = status;
        this.counts = counts;
    }

    public void write(FriendlyByteBuf buf) {
        mission.write(buf);
        buf.m_130068_(status);
        buf.m_130089_(counts);
    }

    /**
     * Reads mission, status and counts in the order write emits them, so changing the order on
     * either side breaks the other.
     */
    public static MissionEntry read(FriendlyByteBuf buf) {
        return new MissionEntry(Mission.read(buf), buf.m_130066_(Status.class), buf.m_130100_());
    }
}
