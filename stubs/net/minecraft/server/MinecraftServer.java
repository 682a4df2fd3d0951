// Stand-in for Minecraft 1.20.1's MinecraftServer: the overworld, players, advancements, commands, tick count.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private int tickCount;

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        // Only the overworld exists here, so any other dimension key gives null, whereas Minecraft
        // returns each loaded level.
        return overworld.m_46472_().equals(dimension) ? overworld : null;
    }

    public int m_129921_() {
        return tickCount;
    }

    public void countTick() {
        tickCount++;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, overworld);
    }

    public Commands m_129892_() {
        return commands;
    }
}
