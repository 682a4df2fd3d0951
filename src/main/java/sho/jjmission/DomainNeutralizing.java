/*
 * Per player, counts consecutive calls in which the player has the simple_domain effect while some
 * other living entity within 64 blocks has domain_expansion. For every 20 counted, it calls
 * MissionService.onDomainNeutralized. Counters live in a map keyed by UUID and reset whenever
 * either condition fails; forget drops a player's counter.
 */
package sho.jjmission;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Counts the time a player holds Simple Domain while inside another entity's Domain
 * Expansion, and reports one neutralization per full second held.
 */
public final class DomainNeutralizing {

    private static final ResourceLocation SIMPLE_DOMAIN =
            new ResourceLocation("jujutsucraft", "simple_domain");
    private static final ResourceLocation DOMAIN_EXPANSION =
            new ResourceLocation("jujutsucraft", "domain_expansion");

    /** How far around the player an expanding domain counts. */
    private static final double DOMAIN_RANGE = 64.0;

    private static final Map<UUID, Integer> TICKS = new HashMap<>();

    private static MobEffect simpleDomain;
    private static MobEffect domainExpansion;
    private static boolean resolved;

    private DomainNeutralizing() {}

    public static void tick(ServerPlayer player) {
        // Effects are looked up only once. If either id is unregistered, every later call returns
        // here.
        if (!resolved) {
            resolved = true;
            simpleDomain = ForgeRegistries.MOB_EFFECTS.getValue(SIMPLE_DOMAIN);
            domainExpansion = ForgeRegistries.MOB_EFFECTS.getValue(DOMAIN_EXPANSION);
        }
        if (simpleDomain == null || domainExpansion == null) {
            return;
        }

        UUID id = player.m_20148_();
        if (!player.m_21023_(simpleDomain) || !insideEnemyDomain(player)) {
            TICKS.remove(id);
            return;
        }

        // Example: 45 qualifying calls in a row report at the 20th and 40th and leave 5, because
        // subtracting 20 keeps the remainder.
        int ticks = TICKS.merge(id, 1, Integer::sum);
        if (ticks >= 20) {
            TICKS.put(id, ticks - 20);
            // One neutralization per full second held.
            MissionService.onDomainNeutralized(player);
        }
    }

    private static boolean insideEnemyDomain(ServerPlayer player) {
        AABB area = player.m_20191_().m_82400_(DOMAIN_RANGE);
        return !player.m_9236_()
                .m_6443_(LivingEntity.class, area,
                        other -> other != player && other.m_21023_(domainExpansion))
                .isEmpty();
    }

    public static void forget(ServerPlayer player) {
        TICKS.remove(player.m_20148_());
    }
}
