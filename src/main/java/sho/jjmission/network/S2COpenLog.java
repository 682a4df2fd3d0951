/*
 * Sends a player's mission log to the client as a list of MissionEntry objects plus the id of the
 * tracked mission, which may be null. The list goes first, with its size before the entries in
 * list order. The tracked id follows behind a presence flag. handle passes the decoded message to
 * ClientPacketHandler.openLog on the client only.
 */
package sho.jjmission.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import sho.jjmission.MissionEntry;
import sho.jjmission.client.ClientPacketHandler;

/** Server -> client: open the mission log screen. */
public class S2COpenLog {

    public final List<MissionEntry> entries;
    public final ResourceLocation tracked;

    public S2COpenLog(List<MissionEntry> entries, ResourceLocation tracked) {
        this.entries = entries;
        this.tracked = tracked;
    }

    public static void encode(S2COpenLog message, FriendlyByteBuf buf) {
        // The count goes first so decode knows how many entries to read. For three entries the
        // buffer holds the size 3, then three entry records, then the tracked flag.
        buf.m_130130_(message.entries.size());
        for (MissionEntry entry : message.entries) entry.write(buf);
        // A null tracked id is sent as a lone false and decodes back to null.
        buf.writeBoolean(message.tracked != null);
        if (message.tracked != null) buf.m_130085_(message.tracked);
    }

    public static S2COpenLog decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        // Sized to the sent count; an empty log sends size 0 and decodes to an empty list.
        List<MissionEntry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) entries.add(MissionEntry.read(buf));
        ResourceLocation tracked = buf.readBoolean() ? buf.m_130281_() : null;
        return new S2COpenLog(entries, tracked);
    }

    public static void handle(S2COpenLog message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPacketHandler.openLog(message)));
        context.get().setPacketHandled(true);
    }
}
