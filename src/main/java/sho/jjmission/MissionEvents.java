/*
 * Forwards Forge game-bus events to the mod's static services and keeps no state of its own. A
 * main-hand right-click on a mission giver opens the dialogue, starts a DialogueSessions entry and
 * consumes the click. The server tick then drives the sessions, and each living tick is cancelled
 * for an NPC a session holds frozen. Kills, damage taken, advancement grants and a once-a-second
 * player check feed MissionService, and sync follows each periodic check. Per-player helpers tick
 * on every player tick and drop their state on logout, while Clone carries MissionData over to the
 * new player entity.
 */
package sho.jjmission;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import sho.jjmission.mission.MissionData;
import sho.jjmission.mission.MissionManager;

/**
 * Joins the mod to the game's events: mission loading, talking to NPCs, objective progress,
 * the per-player helpers and the player's lifecycle.
 */
@Mod.EventBusSubscriber(modid = JJMission.MODID)
public class MissionEvents {

    /**
     * Only static handlers; never instantiated.
     */
    private MissionEvents() {}

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Registering the shared manager as a reload listener makes it read the mission files
        // whenever the server's data is loaded or reloaded.
        event.addListener(MissionManager.INSTANCE);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // EntityInteract fires once per hand; keeping only MAIN_HAND stops one click from opening
        // the dialogue twice. Client-side clicks and clicks on entities that give no mission fall
        // through to normal handling.
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getHand() != InteractionHand.MAIN_HAND
                || !MissionManager.INSTANCE.isMissionGiver(event.getTarget())) {
            return;
        }
        MissionService.openDialogue(player, event.getTarget());
        // The session started here is what the server tick checks and what isFrozen reads; logout
        // ends it.
        DialogueSessions.start(player, event.getTarget());
        // Cancelling with SUCCESS consumes the click, so the entity's own interaction does not
        // also run and the caller gets SUCCESS back.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both START and END; ticking only at END runs the sessions once
        // per server tick.
        if (event.phase == TickEvent.Phase.END) {
            DialogueSessions.tick(event.getServer());
        }
    }

    /** A frozen NPC skips its tick, so it neither moves nor acts while the dialogue lasts. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (DialogueSessions.isFrozen(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // A kill is credited only when the source's m_7639_ is a server player, and it goes to
        // that player.
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            MissionService.onKill(player, event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            MissionService.onDamageTaken(player, event.getAmount());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both phases and on both sides; this keeps one pass per tick, on
        // the server only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // These helpers run on every tick, unlike the completion check below.
        EffectActivations.tick(player);
        DomainNeutralizing.tick(player);
        DailyTeachers.tick(player);
        SimpleDomainUpgrades.tick(player);
        // Item and advancement objectives are read live, so they are checked again once a second.
        if (player.f_19797_ % 20 == 0) {
            // Completion is checked before sync so the packet that goes out carries the state
            // after any completion.
            MissionService.checkCompletion(player);
            MissionService.sync(player);
        }
    }

    /** Posted from inside the grant, so TechniqueLock sees the granting code on the stack. */
    @SubscribeEvent
    public static void onAdvancementEarn(AdvancementEvent.AdvancementEarnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // A blocked grant is swept at once; completion is checked afterwards because advancement
        // objectives depend on the grant.
        if (TechniqueLock.isBlocked(player, event.getAdvancement().m_138327_())) TechniqueLock.sweep(player);
        MissionService.checkCompletion(player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // On login the sweep runs, then the mission state is sent so the client's HUD starts
            // from the server's data.
            TechniqueLock.sweep(player);
            MissionService.sync(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clone gives the player a new entity; copying from getOriginal keeps the mission data on
        // the new one.
        MissionData.copy(event.getOriginal(), event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Logout ends any open dialogue for the player and drops the per-player state of three
            // helpers.
            DialogueSessions.end(player);
            EffectActivations.forget(player);
            DomainNeutralizing.forget(player);
            SimpleDomainUpgrades.forget(player);
        }
    }
}
