/*
 * Base class for the game tests. It starts the host once, hands out uniquely named players and
 * logs them all out after each test. Its helpers wrap common steps: accepting through the network
 * as the client would, spawning and killing by type id, and reading frames. frame checks every
 * line it returns, so each test that reads a frame also checks that nothing missing or raw is
 * drawn.
 */
package sho.jjmission;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.lwjgl.glfw.GLFW;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import sho.jjmission.mission.Mission;
import sho.jjmission.mission.MissionManager;
import sho.jjmission.network.C2SMissionAction;
import sho.jjmission.network.JJMissionNetwork;
import standin.Host;

/**
 * Starts the mod once per JVM through the stand-in host with src/test/datapack, after registering
 * the other mod's content that the test missions name. Each test joins its own players; they leave
 * after it.
 */
public abstract class GameTest {
    /**
     * Mission ids from the test datapack.
     */
    protected static final ResourceLocation INTRO = new ResourceLocation("jjtest:intro");
    protected static final ResourceLocation SIDE = new ResourceLocation("jjtest:side");
    protected static final ResourceLocation FOLLOWUP = new ResourceLocation("jjtest:followup");
    protected static final ResourceLocation GATHER = new ResourceLocation("jjtest:gather");
    protected static final ResourceLocation AFTER_GATHER = new ResourceLocation("jjtest:after_gather");
    protected static final ResourceLocation TRIALS = new ResourceLocation("jjtest:trials");
    /**
     * Entity type ids that startGame registers.
     */
    protected static final String GOJO = "jujutsucraft:gojo";
    protected static final String CURSE = "jujutsucraft:curse_small";

    /**
     * Set once in startGame and shared by every test class in the JVM.
     */
    protected static MobEffect simpleDomain;
    protected static MobEffect simpleDomainCooldown;
    protected static MobEffect domainExpansion;
    protected static MobEffect cursedTechnique;

    /**
     * Players who joined during the current test; leaveAll empties this list after each test.
     */
    private static final List<ServerPlayer> JOINED = new ArrayList<>();
    /**
     * Never reset, so each join in the JVM gets a new name: player1, player2 and so on.
     */
    private static int joins;

    @BeforeAll
    static void startGame() {
        // A server that is already running means an earlier test class started it.
        if (Host.server() != null) return;
        simpleDomain = Host.registerEffect("jujutsucraft:simple_domain");
        simpleDomainCooldown = Host.registerEffect("jujutsucraft:cooldown_time_simple_domain");
        domainExpansion = Host.registerEffect("jujutsucraft:domain_expansion");
        cursedTechnique = Host.registerEffect("jujutsucraft:cursed_technique");
        Host.registerEffect("jujutsucraft:cooldown_time_combat");
        for (String npc : List.of(GOJO, "jujutsucraft:nanami", "jujutsucraft:todo", CURSE, "jujutsucraft:curse_big")) {
            Host.registerEntity(npc);
        }
        Host.registerItem("jujutsucraft:item_master_simple_domain");
        Host.registerItem("jujutsucraft:item_master_six_eyes");
        // Starts last, so the missions can resolve the effects, entities and items registered
        // above.
        Host.start(JJMission.class, Path.of("src/test/datapack"));
    }

    @AfterEach
    void leaveAll() {
        for (ServerPlayer player : JOINED) {
            // Looks players up by UUID, since a rejoined player is a new entity; only players
            // still online are logged out.
            ServerPlayer online = Host.server().m_6846_().m_11259_(player.m_20148_());
            if (online != null) Host.leave(online);
        }
        JOINED.clear();
    }

    protected static ServerPlayer join() {
        return track(Host.join("player" + ++joins));
    }

    protected static ServerPlayer rejoin(ServerPlayer player) {
        Host.leave(player);
        // Rejoins under the same name, so the new entity belongs to the same player.
        return track(Host.join(player.m_36316_().getName()));
    }

    protected static ServerPlayer track(ServerPlayer player) {
        JOINED.add(player);
        return player;
    }

    /** Accept, as the dialogue's Accept button sends it. */
    protected static void accept(ResourceLocation mission) {
        // Goes through the client-to-server path, so the server's own checks for locked or stale
        // accepts apply.
        JJMissionNetwork.toServer(new C2SMissionAction(C2SMissionAction.Action.ACCEPT, mission));
    }

    protected static Mission mission(ResourceLocation id) {
        return MissionManager.INSTANCE.get(id);
    }

    protected static LivingEntity spawn(String type, double x, double z) {
        return (LivingEntity) Host.spawn(type, x, z);
    }

    protected static void kill(ServerPlayer player, String type) {
        // Spawns the target two blocks along x from the player and hits it for 20.
        Host.attack(player, spawn(type, player.m_20185_() + 2, player.m_20189_()), 20);
    }

    protected static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    /** The next frame; none of them may draw a missing texture or a raw key. */
    protected static List<String> frame() {
        List<String> frame = Host.frame();
        for (String line : frame) {
            // Fails on any line that contains MISSING or draws a string starting with jjmission.
            // or key.
            assertFalse(line.contains("MISSING") || line.contains("\"jjmission.") || line.contains("\"key."), line);
        }
        return frame;
    }

    protected static boolean shows(List<String> frame, String text) {
        // The closing quote makes the match exact: Mission does not match a line that draws
        // Mission accepted.
        return frame.stream().anyMatch(line -> line.startsWith("text \"" + text + "\""));
    }

    /** Space reveals, then turns the page, until the last page shows {@code button}. */
    protected static void pageTo(String button) {
        for (int presses = 0; !shows(frame(), button); presses++) {
            // Gives up after 20 presses instead of looping forever.
            assertFalse(presses > 20, "never reached " + button);
            Host.key(GLFW.GLFW_KEY_SPACE);
        }
    }
}
