package sho.jjmission.mission;

/**
 * Which kind of mission dialogue an NPC gives.
 */
public enum DialogueState {
    /** A mission is offered. */
    OFFER,
    /** A mission is running. */
    IN_PROGRESS,
    /** Nothing mission-related to say. */
    NOTHING
}
