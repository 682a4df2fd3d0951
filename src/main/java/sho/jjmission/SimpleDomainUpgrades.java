package sho.jjmission;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Handler for the {@code jujutsucraft:simple_domain} status effect — gives the Simple Domain technique its own
 * progression track.
 *
 * <p>The player's rank (0-3) is the number of {@link #RANK_ADVANCEMENTS} held in order. Higher ranks make the
 * effect last longer and shorten the post-use cooldown; rank 3 also keeps a Resistance effect up while the
 * domain is active.</p>
 *
 * <p>The effects are looked up by registry id. If they are not registered, the lookups come back {@code null}
 * and this handler does nothing.</p>
 */
public final class SimpleDomainUpgrades {
    /** The Simple Domain status effect. */
    private static final ResourceLocation DOMAIN_EFFECT = new ResourceLocation("jujutsucraft", "simple_domain");
    /** The post-use cooldown effect, shortened by the higher ranks. */
    private static final ResourceLocation COOLDOWN_EFFECT = new ResourceLocation("jujutsucraft", "cooldown_time_simple_domain");

    /**
     * The three rank advancements, in unlock order. A rank only counts if every rank below it is held too
     * ({@link #rankOf} stops at the first missing one).
     */
    public static final ResourceLocation[] RANK_ADVANCEMENTS = {
        JJMission.id("simple_domain_1"),
        JJMission.id("simple_domain_2"),
        JJMission.id("simple_domain_3"),
    };

    /** Rank → duration in ticks the domain effect is re-applied with. */
    private static final int[] DURATION = {100, 280, 320, 400};
    /** Rank → the longest post-use cooldown in ticks. */
    private static final int[] COOLDOWN = {60, 45, 35, 25};

    /** Tracks which players already had their extension applied for their current activation. Cleared when the effect drops. */
    private static final Set<UUID> EXTENDED = new HashSet<>();

    /**
     * Both effects are resolved only once, so an effect registered after the first tick would stay
     * null.
     */
    private static MobEffect domainEffect;    // null if the effect isn't registered
    private static MobEffect cooldownEffect;  // the post-use cooldown effect (null if not registered)
    private static boolean lookedUp;

    private SimpleDomainUpgrades() {}

    /** Resolve the effects from the registry once, lazily (after all mods have registered). */
    private static void lookUp() {
        // The flag is set before the lookups, so a null result is not retried on later ticks.
        if (lookedUp) return;
        lookedUp = true;
        domainEffect = ForgeRegistries.MOB_EFFECTS.getValue(DOMAIN_EFFECT);
        cooldownEffect = ForgeRegistries.MOB_EFFECTS.getValue(COOLDOWN_EFFECT);
    }

    /**
     * How many of the ordered Simple Domain advancements the player currently holds — the "simple-domain rank".
     * Counts only the contiguous run starting from rank 1, so a rank only applies once every rank below it is held.
     */
    public static int rankOf(ServerPlayer player) {
        int rank = 0;
        for (ResourceLocation id : RANK_ADVANCEMENTS) {
            Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
            // The count stops at the first advancement that is missing or not done. For example,
            // holding ranks 1 and 3 but not 2 gives rank 1.
            if (advancement == null || !player.m_8960_().m_135996_(advancement).m_8193_()) break;
            rank++;
        }
        return rank;
    }

    /** Applies the rank's upgrades to the player's current Simple Domain and cooldown effects. */
    public static void tick(ServerPlayer player) {
        lookUp();
        if (domainEffect == null) return;

        MobEffectInstance inst = player.m_21124_(domainEffect);
        MobEffectInstance cooldown = cooldownEffect == null ? null : player.m_21124_(cooldownEffect);
        // The guard is only cleared once both effects are gone, or below once the effect ends
        // while the cooldown still runs.
        if (inst == null && cooldown == null) {
            // Both effects gone -> reset the guard for the next activation.
            EXTENDED.remove(player.m_20148_());
            return;
        }

        int rank = rankOf(player);
        // Rank 0 also leaves the guard untouched, so if the rank is gained mid-activation, that
        // activation is still extended.
        if (rank == 0) return;                // no advancement yet -> plain effect, no upgrades

        if (inst == null) {
            // Effect ended but cooldown still running -> reset for a clean re-activation
            EXTENDED.remove(player.m_20148_());
        } else {
            // First tick the effect appears -> re-apply it at the rank's duration.
            if (EXTENDED.add(player.m_20148_())) {
                // The re-applied effect keeps its amplifier and gets the rank's full duration. For
                // example, rank 2 gives 320 ticks, and the EXTENDED guard stops it being
                // re-applied every tick.
                player.m_7292_(new MobEffectInstance(domainEffect, DURATION[rank], inst.m_19564_(), false, false));
            }
            // Rank 3: keep a short Resistance effect topped up while the domain is up, so it drops off soon after.
            if (rank >= 3) {
                MobEffectInstance resist = player.m_21124_(MobEffects.f_19606_);
                // Resistance is refreshed to 40 ticks once it falls under 20, so it lasts at most
                // about 2 seconds after the domain ends.
                if (resist == null || resist.m_19557_() < 20) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false));
                }
            }
        }

        // Cap the post-use cooldown at the rank's length by replacing a longer one.
        if (cooldown != null && cooldown.m_19557_() > COOLDOWN[rank]) {
            int amp = cooldown.m_19564_();
            player.m_21195_(cooldownEffect);
            player.m_7292_(new MobEffectInstance(cooldownEffect, COOLDOWN[rank], amp, false, false));
        }
    }

    /**
     * Drops the per-player guard so the UUID set does not keep entries for players who have left.
     */
    public static void forget(ServerPlayer player) {
        EXTENDED.remove(player.m_20148_());
    }
}
