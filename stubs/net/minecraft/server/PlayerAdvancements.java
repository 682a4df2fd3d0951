// Stand-in for Minecraft 1.20.1's PlayerAdvancements: a player's progress; completing one posts AdvancementEarnEvent.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private ServerPlayer player;

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria()));
    }

    /** award: the event is posted from inside this call, as the game does. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress held = m_135996_(advancement);
        if (!held.grant(criterion)) return false;
        // Unlike Minecraft, completing an advancement here gives no rewards, chat announcement or
        // client update; only the Forge event is posted.
        if (held.m_8193_()) {
            MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        }
        return true;
    }

    public boolean m_135998_(Advancement advancement, String criterion) {
        return m_135996_(advancement).revoke(criterion);
    }
}
