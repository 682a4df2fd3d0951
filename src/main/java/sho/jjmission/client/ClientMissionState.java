/*
 * Keeps the client's copy of the tracked mission and its per-objective counts in static fields,
 * replaced as a pair by set and reset by clear.
 */
package sho.jjmission.client;

import sho.jjmission.mission.Mission;

/** Client cache of the player's active mission and its per-objective counts. */
public final class ClientMissionState {
    private static Mission mission;
    private static int[] counts = new int[0];

    private ClientMissionState() {}

    public static void set(Mission mission, int[] counts) {
        ClientMissionState.mission = mission;
        ClientMissionState.counts = counts;
    }

    public static void clear() {
        mission = null;
        counts = new int[0];
    }

    public static Mission mission() {
        return mission;
    }

    /**
     * An index outside the array reads as 0, so an empty or short counts array just shows no
     * progress.
     */
    public static int count(int index) {
        return index >= 0 && index < counts.length ? counts[index] : 0;
    }
}
