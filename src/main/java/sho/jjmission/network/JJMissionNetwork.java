/*
 * Sets up the mod's single Forge SimpleChannel and offers helpers to send on it. register gives
 * each message type a number, counting up from 0 in call order, so client and server must register
 * the same types in the same order. register must also run before any message is sent. Four types
 * go server to client and one, C2SMissionAction, goes client to server. Each is decoded and then
 * handled through consumerMainThread.
 */
package sho.jjmission.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import sho.jjmission.JJMission;

/** Central simple-channel registration. */
public final class JJMissionNetwork {

    /**
     * This string is both the version this side reports and the only version it accepts from the
     * other side, so a peer whose string differs is rejected.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            JJMission.id("main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    private JJMissionNetwork() {}

    public static void register() {
        // The ids below come out as 0 to 4 in registration order. Adding or moving a registration
        // shifts every later id and breaks agreement with a peer that uses the old order.
        int id = 0;
        CHANNEL.messageBuilder(S2COpenDialogue.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2COpenDialogue::encode).decoder(S2COpenDialogue::decode)
                .consumerMainThread(S2COpenDialogue::handle).add();

        CHANNEL.messageBuilder(S2CSyncTracker.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSyncTracker::encode).decoder(S2CSyncTracker::decode)
                .consumerMainThread(S2CSyncTracker::handle).add();

        CHANNEL.messageBuilder(S2CCloseDialogue.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CCloseDialogue::encode).decoder(S2CCloseDialogue::decode)
                .consumerMainThread(S2CCloseDialogue::handle).add();

        CHANNEL.messageBuilder(S2COpenLog.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2COpenLog::encode).decoder(S2COpenLog::decode)
                .consumerMainThread(S2COpenLog::handle).add();

        CHANNEL.messageBuilder(C2SMissionAction.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2SMissionAction::encode).decoder(C2SMissionAction::decode)
                .consumerMainThread(C2SMissionAction::handle).add();
    }

    public static void toPlayer(ServerPlayer player, Object message) {
        // PacketDistributor.PLAYER sends to this one player's connection only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Meant for client-side code; the message goes to the server the client is connected to.
     */
    public static void toServer(Object message) {
        CHANNEL.sendToServer(message);
    }
}
