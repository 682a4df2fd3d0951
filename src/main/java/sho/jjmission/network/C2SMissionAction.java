/*
 * Carries a player's mission choice from client to server and acts on it on the server's main
 * thread. encode writes the action first and the mission id second, and decode reads them back in
 * that same order, so the two must change together. handle finds the sending player, drops the
 * message if there is none, and sends each action to MissionService or DialogueSessions. ACCEPT
 * and ABANDON also end the player's dialogue session after the mission call.
 */
package sho.jjmission.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import sho.jjmission.DialogueSessions;
import sho.jjmission.MissionService;

/**
 * Client -> server mission actions.
 */
public class C2SMissionAction {

    public enum Action {
        ACCEPT,
        ABANDON,
        CLOSE,
        TRACK,
        OPEN_LOG
    }

    public final Action action;
    /** Used only by ACCEPT/ABANDON/TRACK. */
    public final ResourceLocation missionId;

    public C2SMissionAction(Action action, ResourceLocation missionId) {
        this.action = action;
        this.missionId = missionId;
    }

    public static void encode(C2SMissionAction message, FriendlyByteBuf buf) {
        buf.m_130068_(message.action);
        buf.m_130085_(message.missionId);
    }

    public static C2SMissionAction decode(FriendlyByteBuf buf) {
        // The read order must match encode exactly (action, then id), or every field after the
        // first change decodes wrongly.
        return new C2SMissionAction(buf.m_130066_(Action.class), buf.m_130281_());
    }

    public static void handle(C2SMissionAction message, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        // The switch runs inside enqueueWork so MissionService and DialogueSessions are called on
        // the server main thread, not the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // With no sending player there is nobody to act on, so the message is dropped
            // silently.
            if (player == null) return;
            switch (message.action) {
                case ACCEPT -> { MissionService.accept(player, message.missionId); DialogueSessions.end(player); }
                case ABANDON -> { MissionService.abandon(player, message.missionId); DialogueSessions.end(player); }
                case CLOSE -> DialogueSessions.end(player);
                case TRACK -> MissionService.setTracked(player, message.missionId);
                case OPEN_LOG -> MissionService.sendLog(player);
            }
        });
        // Marked handled right away, outside the queued task, so Forge does not report the packet
        // as unhandled.
        ctx.setPacketHandled(true);
    }
}
