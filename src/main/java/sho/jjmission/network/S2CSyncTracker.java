/*
 * Pushes the tracked mission and its counts to the client, or clears it when the mission is null.
 * For the empty case only a presence flag goes out, so counts travel only together with a mission.
 * handle forwards the decoded message to ClientPacketHandler.syncTracker on the client.
 */
package sho.jjmission.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import sho.jjmission.client.ClientPacketHandler;
import sho.jjmission.mission.Mission;

/** Server -> client: push the currently tracked mission (or an empty sync to clear it). */
public class S2CSyncTracker {

    public final Mission mission;
    public final int[] counts;

    public S2CSyncTracker(Mission mission, int[] counts) {
        this.mission = mission;
        this.counts = counts;
    }

    public static S2CSyncTracker empty() {
        // The "nothing tracked" message: no mission, and counts is a zero-length array rather than
        // null.
        return new S2CSyncTracker(null, new int[0]);
    }

    public static void encode(S2CSyncTracker message, FriendlyByteBuf buf) {
        boolean hasMission = message.mission != null;
        buf.writeBoolean(hasMission);
        // Counts are written only with a mission. decode mirrors this by returning empty() when
        // the flag is false, so a message with no mission always arrives with an empty counts
        // array.
        if (hasMission) {
            message.mission.write(buf);
            buf.m_130089_(message.counts);
        }
    }

    public static S2CSyncTracker decode(FriendlyByteBuf buf) {
        if (!buf.readBoolean()) return empty();
        Mission mission = Mission.read(buf);
        return new S2CSyncTracker(mission, buf.m_130100_());
    }

    public static void handle(S2CSyncTracker message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.syncTracker(message)));
        context.get().setPacketHandled(true);
    }
}
