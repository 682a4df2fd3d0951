// Stand-in for Minecraft 1.20.1's Commands: runs `advancement grant <target> only <id>` and
// `gamerule <name> <value>`; any other line is kept as run.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.AdvancementCommands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class Commands {
    public record Ran(String line, Entity entity, int permission) {}

    public final List<Ran> ran = new ArrayList<>();

    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        String[] words = line.trim().split("\\s+");
        if (words.length == 5 && words[0].equals("advancement") && words[1].equals("grant") && words[3].equals("only")) {
            ServerPlayer target = words[2].equals("@s") && source.entity instanceof ServerPlayer self
                    ? self : source.server.m_6846_().getPlayerByName(words[2]);
            return target == null ? 0 : AdvancementCommands.grantOnly(target, new ResourceLocation(words[4]));
        }
        if (words.length == 3 && words[0].equals("gamerule")) {
            return source.level.m_46469_().set(words[1], Boolean.parseBoolean(words[2])) ? 1 : 0;
        }
        // Any other line succeeds with no permission check; Minecraft rejects unknown or
        // unpermitted commands and returns 0.
        ran.add(new Ran(line, source.entity, source.permission));
        return 1;
    }
}
