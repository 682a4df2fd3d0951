// Starts the mod the way Forge and the game would, through the stand-in host (stubs/standin/Host), and plays
// one mission from the first right-click to the mission log, printing what the player sees.
package example;

import java.nio.file.Path;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import sho.jjmission.JJMission;
import standin.Host;

public final class Example {
    private Example() {}

    public static void main(String[] args) {
        // Content of the other mod that the sample missions name.
        Host.registerEntity("jujutsucraft:gojo");
        Host.registerEntity("jujutsucraft:curse_small");
        Host.registerEntity("jujutsucraft:curse_big");
        Host.start(JJMission.class, Path.of("example/datapack"));

        ServerPlayer player = Host.join("Yuji");
        Entity gojo = Host.spawn("jujutsucraft:gojo", 3, 0);
        Host.interact(player, gojo);
        // The first Space reveals the page text; it does not turn the page.
        Host.key(GLFW.GLFW_KEY_SPACE);
        print("Dialogue", Host.frame());

        // Space reveals the page, then turns it; Accept shows on the last page.
        while (Host.frame().stream().noneMatch(line -> line.startsWith("text \"Accept\""))) {
            Host.key(GLFW.GLFW_KEY_SPACE);
        }
        print("Dialogue, last page", Host.frame());
        Host.click("Accept");

        // The curses spawn at x 10 and then x -10, 5 along z. Each hit deals 20 damage, which the
        // title below counts as a kill.
        hunt(player, 10);
        print("HUD after one kill", Host.frame());
        hunt(player, -10);
        print("Chat", Host.chat(player));

        Host.key(GLFW.GLFW_KEY_O);
        // The log key is handled on a client tick, so one tick passes before the frame shows the
        // log.
        Host.tick(1);
        print("Mission log", Host.frame());
    }

    private static void hunt(ServerPlayer player, double x) {
        Host.attack(player, (LivingEntity) Host.spawn("jujutsucraft:curse_small", x, 5), 20);
    }

    private static void print(String title, List<String> lines) {
        System.out.println("== " + title);
        lines.forEach(System.out::println);
    }
}
