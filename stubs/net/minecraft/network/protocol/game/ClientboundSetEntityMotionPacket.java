// Stand-in for Minecraft 1.20.1's ClientboundSetEntityMotionPacket: an entity's motion, as sent to clients.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<Object> {
    public final Entity entity;
    public final Vec3 motion;

    /**
     * Unclamped; Minecraft caps at 3.9.
     */
    public ClientboundSetEntityMotionPacket(Entity entity) {
        this.entity = entity;
        this.motion = entity.getDeltaMovement();
    }
}
