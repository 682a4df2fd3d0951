/*
 * Carries what the client needs to open the dialogue screen: an optional mission, the dialogue
 * state, a counts array, the NPC name as LocalizedText and a fallback Component name. encode and
 * decode handle the fields in one fixed order, and only the mission sits behind a presence flag.
 * handle defers to ClientPacketHandler.openDialogue through DistExecutor, so that client class is
 * only reached on the client.
 */
package sho.jjmission.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import sho.jjmission.client.ClientPacketHandler;
import sho.jjmission.mission.DialogueState;
import sho.jjmission.mission.LocalizedText;
import sho.jjmission.mission.Mission;

/** Server -> client: open the dialogue screen in the given state. */
public class S2COpenDialogue {

    public final Mission mission;
    public final DialogueState state;
    public final int[] counts;
    public final LocalizedText npcName;
    public final Component fallbackName;

    public S2COpenDialogue(Mission mission, DialogueState state, int[] counts,
                           LocalizedText npcName, Component fallbackName) {
        this.mission = mission;
        this.state = state;
        this.counts = counts;
        this.npcName = npcName;
        this.fallbackName = fallbackName;
    }

    public static void encode(S2COpenDialogue message, FriendlyByteBuf buf) {
        // A leading boolean says whether mission bytes follow, so a null mission goes out as a
        // lone false and decodes back to null. npcName is written with no such flag, so it must
        // not be null here.
        boolean hasMission = message.mission != null;
        buf.writeBoolean(hasMission);
        if (hasMission) message.mission.write(buf);
        buf.m_130068_(message.state);
        buf.m_130089_(message.counts);
        message.npcName.write(buf);
        buf.m_130083_(message.fallbackName);
    }

    public static S2COpenDialogue decode(FriendlyByteBuf buf) {
        // Reads fields in the exact order encode writes them; a change to one side must be matched
        // in the other.
        Mission mission = buf.readBoolean() ? Mission.read(buf) : null;
        DialogueState state = buf.m_130066_(DialogueState.class);
        int[] counts = buf.m_130100_();
        LocalizedText npcName = LocalizedText.read(buf);
        Component fallbackName = buf.m_130238_();
        return new S2COpenDialogue(mission, state, counts, npcName, fallbackName);
    }

    public static void handle(S2COpenDialogue message, Supplier<NetworkEvent.Context> context) {
        // unsafeRunWhenOn with Dist.CLIENT runs the inner supplier only on a physical client, so
        // ClientPacketHandler is never touched on a dedicated server.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.openDialogue(message)));
        context.get().setPacketHandled(true);
    }
}
