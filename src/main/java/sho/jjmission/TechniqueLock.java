package sho.jjmission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import sho.jjmission.mission.Mission;
import sho.jjmission.mission.MissionData;
import sho.jjmission.mission.MissionManager;

/**
 * Stops a player from getting a technique advancement that is taught by a mission they have not finished.
 *
 * <p>{@link #isBlocked} decides whether an advancement grant should be cancelled; grants coming from one of the
 * allowed callers (found on the call stack) are let through and licensed. {@link #sweep} revokes any taught
 * advancement the player holds without having finished its mission or holding a license for it.</p>
 *
 * <p>The whole class is inert unless the {@code jjmissionLockTechniques} game rule is on.</p>
 */
public final class TechniqueLock {
    // Callers whose advancement grants are allowed, matched by class name against the call stack.
    private static final String MASTER_SKILLS = "net.mcreator.jujutsucraft.procedures.MasterSkillsProcedure";
    /**
     * These are matched as prefixes, so any class whose name starts with one of them is allowed.
     */
    private static final String MASTERY_ITEM_PREFIX = "net.mcreator.jujutsucraft.item.ItemMaster";
    private static final String TECHNIQUE_PICK_PREFIX = "net.mcreator.jujutsucraft.procedures.Select";
    private static final String TECHNIQUE_PROGRESS_PREFIX = "net.mcreator.jujutsucraft.procedures.Advancement";
    private static final String ADVANCEMENT_COMMAND = "net.minecraft.server.commands.AdvancementCommands";

    /**
     * Which mastery items teach which advancements, keyed by item registry id.
     */
    private static final Map<String, List<ResourceLocation>> MASTERY_ITEMS = Map.of(
        "jujutsucraft:item_master_simple_domain", List.of(jjc("mastery_simple_domain")),
        "jujutsucraft:item_master_falling_blossom_emotion", List.of(jjc("mastery_falling_blossom_emotion")),
        "jujutsucraft:item_master_reverse_cursed_technique", List.of(jjc("reverse_cursed_technique_1"),
                                                                     jjc("reverse_cursed_technique_2")),
        "jujutsucraft:item_master_domain_expansion", List.of(jjc("mastery_domain_expansion")),
        "jujutsucraft:item_master_domain_amplification", List.of(jjc("mastery_domain_amplification")),
        "jujutsucraft:item_master_six_eyes", List.of(jjc("advancement_six_eyes")),
        "jujutsucraft:item_master_physical_gifted", List.of(jjc("completely_physically_gifted"))
    );

    private TechniqueLock() {
    }

    private static ResourceLocation jjc(String path) {
        return new ResourceLocation("jujutsucraft", path);
    }

    /** Whether {@code stack} is a mastery item teaching an advancement that some mission teaches. */
    public static boolean isMissionTaughtMastery(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) return false;
        // The lookup uses the "namespace:path" string form of the item id as its key.
        List<ResourceLocation> advancements = MASTERY_ITEMS.get(id.toString());
        if (advancements == null) return false;
        for (ResourceLocation adv : advancements) {
            // The item counts as soon as any one of its advancements is taught by a mission.
            if (MissionManager.INSTANCE.teacherOf(adv) != null) return true;
        }
        return false;
    }

    /**
     * Returns true when {@code player} is earning the advancement {@code id} while it is taught by a mission they
     * have not finished and the grant did not come from an allowed caller, so the caller should cancel.
     */
    public static boolean isBlocked(ServerPlayer player, ResourceLocation id) {
        if (!player.m_9236_().m_46469_().m_46207_(JJMissionGameRules.LOCK_TECHNIQUES)) return false;

        Mission mission = MissionManager.INSTANCE.teacherOf(id);
        if (mission == null) return false;                       // not a locked technique
        // Once the mission is completed, grants are never blocked and no license is recorded.
        if (MissionData.isCompleted(player, mission.id)) return false;   // already done -> re-grants are free

        // Allowed: the grant comes from one of the allowed callers.
        if (grantedByAllowedSource()) {
            // The license lets sweep keep this advancement even though the mission is still
            // unfinished.
            MissionData.license(player, id);                      // record the allowed grant
            return false;
        }

        return true;                                              // mission not complete -> block it
    }

    /**
     * Walks the taught advancements, finds any the player has earned without completing the teaching mission
     * and without a license, and revokes it.
     */
    public static void sweep(ServerPlayer player) {
        if (player.m_213877_()) return;
        if (!player.m_9236_().m_46469_().m_46207_(JJMissionGameRules.LOCK_TECHNIQUES)) return;
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        for (Map.Entry<ResourceLocation, Mission> e : MissionManager.INSTANCE.taught().entrySet()) {
            ResourceLocation id = e.getKey();
            Mission mission = e.getValue();
            if (MissionData.isCompleted(player, mission.id)) continue;      // taught mission done -> earnable
            if (MissionData.isLicensed(player, id)) continue;               // granted by an allowed source -> keep
            // Only completed advancements that were neither earned through the mission nor
            // licensed are revoked.
            Advancement advancement = server.m_129889_().m_136041_(id);
            if (advancement == null) continue;                              // advancement absent -> nothing to revoke
            AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
            if (!progress.m_8193_()) continue;                              // not earned -> nothing to do

            List<String> criteria = new ArrayList<>();
            // The criteria are copied first, because revoking one changes the progress that is
            // being iterated.
            progress.m_8220_().forEach(criteria::add);
            for (String criterion : criteria) {
                player.m_8960_().m_135998_(advancement, criterion);
            }
            JJMission.LOGGER.info("Revoked {} from {} -- {} has not been finished", id,
                    player.m_36316_().getName(), mission.id);
        }
    }

    /**
     * Whether the current grant comes from one of the allowed callers, judged by the class names on the
     * call stack.
     */
    private static boolean grantedByAllowedSource() {
        // The whole stack is scanned, so an allowed caller anywhere up the chain permits the
        // grant, including the advancement command.
        return StackWalker.getInstance().walk(frames -> frames.anyMatch(frame -> {
            String cls = frame.getClassName();
            return cls.equals(MASTER_SKILLS)
                || cls.startsWith(MASTERY_ITEM_PREFIX)
                || cls.startsWith(TECHNIQUE_PICK_PREFIX)
                || cls.startsWith(TECHNIQUE_PROGRESS_PREFIX)
                || cls.equals(ADVANCEMENT_COMMAND);
        }));
    }

}
