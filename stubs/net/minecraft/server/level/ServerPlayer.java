// Stand-in for Minecraft 1.20.1's ServerPlayer: server, advancements, language and received chat.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public PlayerAdvancements m_8960_() {
        return f_8924_.m_6846_().getPlayerAdvancements(this);
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public String getLanguage() {
        // Always en_us here; Minecraft's ServerPlayer returns the language the client reported in
        // its settings.
        return "en_us";
    }
}
