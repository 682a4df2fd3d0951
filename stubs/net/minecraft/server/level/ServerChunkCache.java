// Stand-in for Minecraft 1.20.1's ServerChunkCache: keeps the packets broadcast to an entity's watchers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    public final List<Packet<?>> broadcasts = new ArrayList<>();

    /**
     * Minecraft sends; this only records.
     */
    public void m_8445_(Entity entity, Packet<?> packet) {
        broadcasts.add(packet);
    }
}
