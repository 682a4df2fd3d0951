// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, where, and at what permission level.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public final MinecraftServer server;
    public Entity entity;
    public Vec3 position = Vec3.f_82478_;
    public ServerLevel level;
    public boolean silent;
    public int permission;

    public CommandSourceStack(MinecraftServer server, ServerLevel level) {
        this.server = server;
        this.level = level;
    }

    /**
     * These setters change this source and return it; Minecraft's return a modified copy, leaving
     * the original as it was.
     */
    public CommandSourceStack m_81329_(Entity entity) {
        this.entity = entity;
        return this;
    }

    public CommandSourceStack m_81348_(Vec3 position) {
        this.position = position;
        return this;
    }

    public CommandSourceStack m_81327_(ServerLevel level) {
        this.level = level;
        return this;
    }

    public CommandSourceStack m_81324_() {
        silent = true;
        return this;
    }

    public CommandSourceStack m_81325_(int permission) {
        this.permission = permission;
        return this;
    }
}
