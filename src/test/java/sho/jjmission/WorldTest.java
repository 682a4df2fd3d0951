/*
 * Checks on a shared level that teachers of open missions appear near a player by day, one at a
 * time and once a day; that Simple Domain rank advancements change the domain and cooldown
 * effects; that the mastery advancement is refused unless a mission teaches it or the lock rule is
 * off; and that mission progress outlasts respawn, rejoin and an older save layout. Each test
 * joins its own players and drives time with Host.tick and setDayTime, so its expected results
 * follow from tick counts since dawn.
 */
package sho.jjmission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import sho.jjmission.client.ClientMissionState;
import sho.jjmission.mission.MissionData;
import standin.Host;

/** Jobs 11 to 14: daily teachers, Simple Domain ranks, the technique lock and lasting mission state. */
class WorldTest extends GameTest {
    private static final Set<String> TEACHERS = Set.of(GOJO, "jujutsucraft:nanami", "jujutsucraft:todo");
    private static final String MASTERY = "jujutsucraft:mastery_simple_domain";

    @Test
    void byDayTheTeachersOfOpenMissionsComeOneAtATimeOncePerDay() {
        ServerPlayer player = join();
        // Each teacher test puts its player at its own far x (10000 here, 20000 in the next), so
        // teachers left by another test fall outside the 100-block radius that teachersNear
        // counts.
        Host.move(player, 10000, 0);
        startNewDay();
        Host.tick(200);
        List<Entity> teachers = teachersNear(player);
        assertEquals(1, teachers.size());
        // m_20280_ is compared with 100 * 100 in teachersNear, so it is a squared distance and its
        // root is in blocks.
        double distance = Math.sqrt(teachers.get(0).m_20280_(player));
        assertTrue(distance >= 17 && distance <= 41, "at " + distance);
        assertTrue(((Mob) teachers.get(0)).isPersistenceRequired());

        Host.tick(1000);
        assertEquals(1, teachersNear(player).size());
        // By tick 8800 of the day the other two have arrived, one of each teacher type.
        Host.tick(7600);
        assertEquals(TEACHERS, teachersNear(player).stream().map(this::typeOf).collect(Collectors.toSet()));
        assertEquals(3, teachersNear(player).size());
        // At tick 11600, still daytime, no second copy of any type has appeared.
        Host.tick(2800);
        assertEquals(3, teachersNear(player).size());
    }

    @Test
    void noTeacherComesAtNightOrBesideOneOfItsType() {
        ServerPlayer player = join();
        Host.move(player, 20000, 0);
        startNewDay();
        Host.level().setDayTime(Host.level().m_46468_() + 13000);
        Host.tick(200);
        assertTrue(teachersNear(player).isEmpty());
        assertTrue(MissionData.getTeacherQueue(player).isEmpty());

        startNewDay();
        // Each teacher type is placed 90 blocks from the player, inside the teachersNear radius,
        // so only these three should be counted afterwards.
        TEACHERS.forEach(type -> spawn(type, 20090, 0));
        Host.tick(200);
        assertEquals(3, teachersNear(player).size());
        assertEquals(2, MissionData.getTeacherQueue(player).size());
    }

    @Test
    void simpleDomainRanksLengthenTheDomainShortenItsCooldownAndKeepResistance() {
        ServerPlayer second = join();
        grant(second, "jjmission:simple_domain_1");
        grant(second, "jjmission:simple_domain_2");
        second.m_7292_(new MobEffectInstance(simpleDomain, 100, 1, false, false));
        second.m_7292_(new MobEffectInstance(simpleDomainCooldown, 60, 0, false, false));
        ServerPlayer gap = join();
        grant(gap, "jjmission:simple_domain_1");
        grant(gap, "jjmission:simple_domain_3");
        gap.m_7292_(new MobEffectInstance(simpleDomain, 100, 0, false, false));
        ServerPlayer third = join();
        for (int rank = 1; rank <= 3; rank++) {
            grant(third, "jjmission:simple_domain_" + rank);
        }
        third.m_7292_(new MobEffectInstance(simpleDomain, 100, 0, false, false));
        Host.tick(1);

        // Ranks 1 and 2 give 320 ticks and a 35-tick cooldown, and the amplifier of 1 is kept.
        assertEquals(320, second.m_21124_(simpleDomain).m_19557_());
        assertEquals(1, second.m_21124_(simpleDomain).m_19564_());
        assertEquals(35, second.m_21124_(simpleDomainCooldown).m_19557_());
        // Ranks 1 and 3 without 2 give 280 ticks, the rank-1 length of the last test, and no
        // resistance, so rank 3 does not count without rank 2.
        assertEquals(280, gap.m_21124_(simpleDomain).m_19557_());
        assertFalse(gap.m_21023_(MobEffects.f_19606_));
        assertTrue(third.m_21023_(MobEffects.f_19606_));
        Host.tick(60);
        assertTrue(third.m_21023_(MobEffects.f_19606_));
    }

    @Test
    void aTaughtTechniqueIsLockedUntilItsMissionIsDoneUnlessLicensedOrTheRuleIsOff() {
        Advancement mastery = Host.server().m_129889_().m_136041_(new ResourceLocation(MASTERY));
        ServerPlayer player = join();
        // Awarding the criterion directly is refused while the rule is on, yet the advancement
        // command below, and a rejoin after it, keep it.
        player.m_8960_().m_135988_(mastery, "granted");
        assertFalse(holds(player, mastery));
        grant(player, MASTERY);
        assertTrue(holds(player, mastery));
        assertTrue(holds(rejoin(player), mastery));

        ServerPlayer student = join();
        accept(INTRO);
        kill(student, CURSE);
        kill(student, CURSE);
        // After the intro mission and two kills of its curse the mastery is held, and a sweep
        // leaves it in place.
        assertTrue(holds(student, mastery));
        TechniqueLock.sweep(student);
        assertTrue(holds(student, mastery));

        ServerPlayer free = join();
        Host.command(free, "gamerule jjmissionLockTechniques false");
        try {
            free.m_8960_().m_135988_(mastery, "granted");
            assertTrue(holds(free, mastery));
        } finally {
            Host.command(free, "gamerule jjmissionLockTechniques true");
        }

        // Only the Simple Domain mastery item counts as mission-taught; another mastery item and a
        // plain item do not.
        assertTrue(TechniqueLock.isMissionTaughtMastery(new ItemStack(item("jujutsucraft:item_master_simple_domain"), 1)));
        assertFalse(TechniqueLock.isMissionTaughtMastery(new ItemStack(item("jujutsucraft:item_master_six_eyes"), 1)));
        assertFalse(TechniqueLock.isMissionTaughtMastery(new ItemStack(item("minecraft:diamond"), 1)));
    }

    @Test
    void missionStateSurvivesRespawnOldSavesAndLeavingDropsPlayerMemory() {
        ServerPlayer player = join();
        accept(INTRO);
        kill(player, CURSE);
        ServerPlayer respawned = track(Host.respawn(player));
        assertEquals(List.of(INTRO), MissionData.getActive(respawned));
        assertEquals(1, MissionData.getCounts(respawned, mission(INTRO))[0]);

        // An older layout keeps the active mission as one id string under
        // PlayerPersisted.jjmission.active; loading it must restore active, tracked and the
        // client's shown mission.
        CompoundTag data = new CompoundTag();
        data.m_128359_("active", INTRO.toString());
        CompoundTag persisted = new CompoundTag();
        persisted.m_128365_("jjmission", data);
        CompoundTag save = new CompoundTag();
        save.m_128365_("PlayerPersisted", persisted);
        ServerPlayer old = track(Host.join("old save", save));
        assertEquals(INTRO, ClientMissionState.mission().id);
        assertEquals(List.of(INTRO), MissionData.getActive(old));
        assertEquals(INTRO, MissionData.getTracked(old));

        ServerPlayer user = join();
        accept(TRIALS);
        grant(user, "jjmission:simple_domain_1");
        spawn("minecraft:zombie", 10, 0).m_7292_(new MobEffectInstance(domainExpansion, 100, 0, false, false));
        for (int session = 0; session < 2; session++) {
            // The second pass rejoins first, so the counts below span a leave and rejoin: slot 3
            // gains one per session.
            user = session == 0 ? user : rejoin(user);
            user.m_7292_(new MobEffectInstance(cursedTechnique, 100, 0, false, false));
            user.m_7292_(new MobEffectInstance(simpleDomain, 100, 0, false, false));
            Host.tick(10);
        }
        assertEquals(2, ClientMissionState.count(3));
        assertEquals(0, ClientMissionState.count(4));
        // The rank-1 length of 280, less the nine ticks that pass after it is set within the ten.
        assertEquals(280 - 9, user.m_21124_(simpleDomain).m_19557_());
    }

    private static void startNewDay() {
        // Rounds down to the day and adds one: 30000 gives 48000, and 24000, already dawn, also
        // moves a full day to 48000.
        Host.level().setDayTime((Host.level().m_46468_() / 24000 + 1) * 24000);
    }

    private List<Entity> teachersNear(ServerPlayer player) {
        // Squared distance under 100 * 100 means within 100 blocks, over every entity in the
        // level.
        return Host.level().entities().stream()
                .filter(entity -> TEACHERS.contains(typeOf(entity)) && entity.m_20280_(player) < 100 * 100).toList();
    }

    private String typeOf(Entity entity) {
        return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()));
    }

    private static void grant(ServerPlayer player, String advancement) {
        Host.command(player, "advancement grant @s only " + advancement);
    }

    private static boolean holds(ServerPlayer player, Advancement advancement) {
        return player.m_8960_().m_135996_(advancement).m_8193_();
    }
}
