/*
 * Carries no data: decode builds a fresh instance, and handle queues the close on the client's
 * main thread.
 */
package sho.jjmission.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import sho.jjmission.client.ClientPacketHandler;

/** Server -> client: close the open dialogue screen. */
public class S2CCloseDialogue {

    /**
     * The message carries no fields, so nothing is written.
     */
    public static void encode(S2CCloseDialogue message, FriendlyByteBuf buf) {
    }

    public static S2CCloseDialogue decode(FriendlyByteBuf buf) {
        return new S2CCloseDialogue();
    }

    public static void handle(S2CCloseDialogue message, Supplier<NetworkEvent.Context> context) {
        // enqueueWork moves the close off the network thread; unsafeRunWhenOn makes sure the
        // client-only handler is reached only on the client.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.closeDialogue()));
        // Marks the packet as handled for the network layer.
        context.get().setPacketHandled(true);
    }
}
