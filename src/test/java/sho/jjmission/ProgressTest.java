/*
 * Checks that each objective type counts through real game events, and that completion pays out
 * every reward. Most checks read the counts the client last received for TRIALS, which tests the
 * server's counting and its sync to the client together. The remaining tests check caps and
 * rounding, the timing of effects and domains, and that completed missions take no further credit.
 */
package sho.jjmission;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import sho.jjmission.client.ClientMissionState;
import sho.jjmission.mission.MissionData;
import standin.Host;

/** Jobs 7 and 8: objectives progress as the player plays, and completion hands out everything. */
class ProgressTest extends GameTest {
    /**
     * Completed by the advancement grant in the first test.
     */
    private static final ResourceLocation BADGE = new ResourceLocation("jjtest:badge");

    @Test
    void everyObjectiveTypeCountsAsThePlayerPlays() {
        ServerPlayer player = join();
        accept(BADGE);
        // TRIALS is accepted last, and assertCounts reads it as the tracked mission.
        accept(TRIALS);
        kill(player, "jujutsucraft:curse_big");
        // The big curse credits the first two objectives; the small one credits only the second.
        assertCounts(1, 1, 0, 0, 0, 0, 0);
        kill(player, CURSE);
        assertCounts(1, 2, 0, 0, 0, 0, 0);
        Host.attack(spawn("minecraft:zombie", 2, 0), player, 2.6F);
        // Taking 2.6 damage credits 3.
        assertCounts(1, 2, 3, 0, 0, 0, 0);
        apply(player, cursedTechnique, 40);
        Host.tick(1);
        // The effect counts once it has been seen on a tick.
        assertCounts(1, 2, 3, 1, 0, 0, 0);
        apply(player, simpleDomain, 100);
        apply(spawn("minecraft:zombie", 10, 0), domainExpansion, 100);
        // Holding simple domain while another entity has domain expansion gives a credit after 20
        // ticks.
        Host.tick(20);
        assertCounts(1, 2, 3, 1, 1, 0, 0);
        player.m_150109_().m_36054_(new ItemStack(item("minecraft:emerald"), 5));
        Host.tick(20);
        // Five emeralds show as 3, the cap for this objective.
        assertCounts(1, 2, 3, 1, 1, 3, 0);
        Host.command(player, "advancement grant @s only jjtest:milestone");
        assertTrue(MissionData.isCompleted(player, BADGE));
        // The grant completes BADGE and credits the last TRIALS objective.
        assertCounts(1, 2, 3, 1, 1, 3, 1);
    }

    @Test
    void completionTakesTheItemsAndGivesEveryReward() {
        ServerPlayer player = join();
        Inventory inventory = player.m_150109_();
        Item emerald = item("minecraft:emerald");
        inventory.m_6836_(0, new ItemStack(emerald, 4));
        inventory.m_6836_(1, new ItemStack(emerald, 8));
        for (int slot = 2; slot < inventory.m_6643_(); slot++) {
            // Slot 0 holds 4 emeralds, slot 1 holds 8, and stone fills every other slot, so
            // rewards must use freed space or drop.
            inventory.m_6836_(slot, new ItemStack(item("minecraft:stone"), 64));
        }
        // Because the items are already held, GATHER completes as soon as it is accepted.
        accept(GATHER);

        assertTrue(MissionData.isCompleted(player, GATHER));
        assertTrue(MissionData.getActive(player).isEmpty());
        assertTrue(inventory.m_8020_(0).m_150930_(item("minecraft:diamond")));
        assertEquals(64, inventory.m_8020_(0).m_41613_());
        // Ten emeralds were taken: all 4 from slot 0 and 6 from slot 1, which leaves 2.
        assertEquals(2, inventory.m_8020_(1).m_41613_());
        ItemStack dropped = Host.level().entities().stream().filter(ItemEntity.class::isInstance)
                .map(e -> ((ItemEntity) e).getItem()).reduce((a, b) -> b).orElseThrow();
        assertTrue(dropped.m_150930_(item("minecraft:diamond")));
        // The freed slot 0 gets 64 diamonds, and the last dropped stack holds 36.
        assertEquals(36, dropped.m_41613_());
        assertEquals(30, player.totalExperience);
        List<Commands.Ran> ran = Host.server().m_129892_().ran;
        // The last command run is say finished, with the player as its source.
        assertEquals(new Commands.Ran("say finished", player, 4), ran.get(ran.size() - 1));
        // The reward also grants this mod's simple_domain_1 advancement.
        assertTrue(player.m_8960_().m_135996_(Host.server().m_129889_().m_136041_(JJMission.id("simple_domain_1"))).m_8193_());
        assertEquals(List.of("Mission accepted: Gathering", "Mission complete: Gathering", "Overtime, but worth it."),
                Host.chat(player));
        assertSame(SoundEvents.f_12275_, Host.level().sounds.get(Host.level().sounds.size() - 1));
        // Completing GATHER makes nanami offer AFTER_GATHER.
        assertEquals(AFTER_GATHER, MissionService.pickMission(player, spawn("jujutsucraft:nanami", 3, 0)).id);
    }

    @Test
    void killAndDamageCreditsAreCappedExactAndRounded() {
        ServerPlayer player = join();
        accept(TRIALS);
        for (int i = 0; i < 4; i++) {
            kill(player, CURSE);
        }
        // Four kills are capped at 3.
        assertCounts(0, 3, 0, 0, 0, 0, 0);
        Host.attack(spawn("minecraft:zombie", 2, 0), player, 0.4F);
        Host.attack(spawn("minecraft:zombie", 2, 0), player, 2.4F);
        // 0.4 credits nothing and 2.4 credits 2, which fits rounding to the nearest whole number.
        assertCounts(0, 3, 2, 0, 0, 0, 0);
    }

    @Test
    void anEffectCountsOncePerUseAndADomainSecondNeedsTwentyHeldTicks() {
        ServerPlayer player = join();
        accept(TRIALS);
        apply(player, cursedTechnique, 10);
        Host.tick(15);
        // One application counts once, even over the ticks after it ends.
        assertCounts(0, 0, 0, 1, 0, 0, 0);
        apply(player, cursedTechnique, 10);
        Host.tick(1);
        // A new application counts as a new use.
        assertCounts(0, 0, 0, 2, 0, 0, 0);

        apply(spawn("minecraft:zombie", 10, 0), domainExpansion, 100);
        apply(player, simpleDomain, 20);
        Host.tick(21);
        apply(player, simpleDomain, 100);
        Host.tick(19);
        // The 20-tick application ends without a credit, and the 100-tick one has none yet after
        // 19 ticks.
        assertCounts(0, 0, 0, 2, 0, 0, 0);
        Host.tick(1);
        // The twentieth held tick gives the credit.
        assertCounts(0, 0, 0, 2, 1, 0, 0);
    }

    @Test
    void completedMissionsAreNotCredited() {
        ServerPlayer player = join();
        accept(INTRO);
        kill(player, CURSE);
        kill(player, CURSE);
        assertTrue(MissionData.isCompleted(player, INTRO));
        kill(player, CURSE);
        // The extra kill after completion leaves the stored count at 0.
        assertArrayEquals(new int[] {0}, MissionData.getCounts(player, mission(INTRO)));
    }

    private static void apply(net.minecraft.world.entity.LivingEntity entity, MobEffect effect, int ticks) {
        // Amplifier 0, not ambient and not visible.
        entity.m_7292_(new MobEffectInstance(effect, ticks, 0, false, false));
    }

    /** The counts of the tracked mission, as the client last received them. */
    private static void assertCounts(int... expected) {
        // Requires TRIALS to be tracked; the counts come from the client state, so the sync is
        // checked as well.
        assertEquals(TRIALS, ClientMissionState.mission().id);
        int[] synced = new int[expected.length];
        for (int i = 0; i < synced.length; i++) {
            synced[i] = ClientMissionState.count(i);
        }
        assertArrayEquals(expected, synced);
    }
}
