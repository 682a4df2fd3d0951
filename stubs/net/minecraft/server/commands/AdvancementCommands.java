// Stand-in for Minecraft 1.20.1's AdvancementCommands: `advancement grant <target> only <id>`.
package net.minecraft.server.commands;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class AdvancementCommands {
    private AdvancementCommands() {}

    public static int grantOnly(ServerPlayer player, ResourceLocation id) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        // An unknown id gives 0 here, whereas Minecraft's command rejects it with an error.
        if (advancement == null) return 0;
        int granted = 0;
        for (String criterion : player.m_8960_().m_135996_(advancement).m_8219_()) {
            if (player.m_8960_().m_135988_(advancement, criterion)) granted++;
        }
        return granted;
    }
}
