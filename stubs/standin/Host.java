// The stand-in's host: plays Forge's and the game's part (loading the mod, the server, the client, a player's
// input), so that the tests and the example run the mod as Forge and Minecraft 1.20.1 would. Not the game.
package standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

public final class Host {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;

    private static final IEventBus MOD_BUS = new IEventBus();
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    private static final List<IGuiOverlay> OVERLAYS = new ArrayList<>();
    /** What each player who left had saved, by name, as the game keeps player data. */
    private static final Map<String, CompoundTag> SAVES = new HashMap<>();
    private static MinecraftServer server;
    private static List<Path> datapacks = List.of();
    private static double mouseX;
    private static double mouseY;

    private Host() {}

    // ---- other mods' content, registered before start

    public static MobEffect registerEffect(String id) {
        return ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), new MobEffect());
    }

    public static Item registerItem(String id) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item());
    }

    public static EntityType<Mob> registerEntity(String id) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), new EntityType<>(Mob::new));
    }

    // ---- loading, as FML does; once per JVM

    public static synchronized void start(Class<?> modClass, Path... packs) {
        if (server != null) return;
        try {
            modClass.getConstructor().newInstance();
            for (Class<?> type : classesBeside(modClass)) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
                Class.forName(type.getName(), true, type.getClassLoader());
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + modClass, e instanceof InvocationTargetException i ? i.getCause() : e);
        }
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        MOD_BUS.post(keys);
        KEYS.addAll(keys.mappings);
        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();
        MOD_BUS.post(overlays);
        OVERLAYS.addAll(overlays.overlays.values());
        server = new MinecraftServer();
        datapacks = List.of(packs);
        reload();
    }

    /** A datapack reload: the classpath's own data first, then each datapack folder. */
    public static void reload() {
        List<Path> roots = new ArrayList<>(ResourceManager.classpathRoots());
        roots.addAll(datapacks);
        ResourceManager resources = new ResourceManager(roots);
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        event.getListeners().forEach(listener -> listener.reload(resources));
        server.m_129889_().reload(resources);
    }

    private static List<Class<?>> classesBeside(Class<?> modClass) throws ClassNotFoundException {
        Path root;
        try {
            root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root.resolve(modClass.getPackageName().replace('.', '/')))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                        modClass.getClassLoader()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return classes;
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerLevel level() {
        return server.overworld();
    }

    // ---- players

    public static ServerPlayer join(String name) {
        return join(name, SAVES.remove(name));
    }

    /** A player logs in with {@code saved} as their saved persistent data (none when null). */
    public static ServerPlayer join(String name, CompoundTag saved) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, level(), new GameProfile(id, name));
        if (saved != null) player.setPersistentData(saved);
        player.setPos(0, Level.GROUND, 0);
        Minecraft.m_91087_().m_91152_(null);
        Minecraft.m_91087_().f_91074_ = player;
        server.m_6846_().add(player);
        level().addFreshEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().remove(player);
        player.remove();
        SAVES.put(player.m_36316_().getName(), player.getPersistentData());
        if (Minecraft.m_91087_().f_91074_ == player) {
            Minecraft.m_91087_().m_91152_(null);
            Minecraft.m_91087_().f_91074_ = null;
        }
    }

    /** A new ServerPlayer with the same UUID and name takes the old one's place, as after death. */
    public static ServerPlayer respawn(ServerPlayer original) {
        ServerPlayer player = new ServerPlayer(server, level(), original.m_36316_());
        player.setPos(0, Level.GROUND, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original, true));
        server.m_6846_().remove(original);
        if (!original.m_213877_()) original.remove();
        server.m_6846_().add(player);
        level().addFreshEntity(player);
        if (Minecraft.m_91087_().f_91074_ == original) Minecraft.m_91087_().f_91074_ = player;
        return player;
    }

    public static List<String> chat(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }

    public static int command(ServerPlayer player, String line) {
        return server.m_129892_().m_230957_(
                server.m_129893_().m_81329_(player).m_81327_(player.m_284548_()).m_81325_(4), line);
    }

    // ---- the world

    /** An entity of a registered type, standing on the ground at x, z. */
    public static Entity spawn(String entityTypeId, double x, double z) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(entityTypeId));
        Entity entity = type.create(level());
        entity.setPos(x, Level.GROUND, z);
        level().addFreshEntity(entity);
        return entity;
    }

    public static void move(Entity entity, double x, double z) {
        entity.setPos(x, Level.GROUND, z);
    }

    /** A right-click with the main hand. */
    public static InteractionResult interact(ServerPlayer player, Entity target) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getCancellationResult();
    }

    public static void attack(Entity attacker, LivingEntity target, float amount) {
        DamageSource source = new DamageSource(attacker);
        // The game also posts LivingAttackEvent and LivingHurtEvent and applies armor and
        // invulnerability time; this host posts only LivingDamageEvent and subtracts the amount
        // straight from health.
        if (MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(target, source, amount))) return;
        target.health -= amount;
        if (attacker instanceof LivingEntity living) target.hurtBy(living);
        if (target.health <= 0) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(target, source));
            // A dying entity is removed at once here, players included, while the game keeps a
            // dead mob about 20 ticks for its death animation and shows a dead player the death
            // screen.
            target.remove();
        }
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            level().setGameTime(level().m_46467_() + 1);
            level().setDayTime(level().m_46468_() + 1);
            server.countTick();
            for (Entity entity : level().entities()) {
                if (entity instanceof LivingEntity living && !living.m_213877_()
                        && !MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living))) {
                    living.tick();
                }
            }
            for (ServerPlayer player : server.m_6846_().getPlayers()) {
                // The game posts a player's START and END tick events around that player's own
                // tick; here both come after every entity has ticked, with nothing between them.
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            // Client ticks follow the server's on the same thread here; in the game the client
            // ticks on its own thread and schedule.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    // ---- the client: input and what is drawn

    /** A key goes to the open screen; with none, it is one press of each key mapping bound to it. */
    public static void key(int glfwKey) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) {
            screen.m_7933_(glfwKey, 0, 0);
        } else {
            KEYS.stream().filter(mapping -> mapping.keyCode() == glfwKey).forEach(KeyMapping::press);
        }
    }

    /** Clicks the middle of the visible button with this label, as drawn on the last frame. */
    public static void click(String label) {
        frame();
        AbstractWidget button = Minecraft.m_91087_().f_91080_.widgets().stream()
                .filter(widget -> widget.f_93624_ && widget.m_6035_().getString().equals(label))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No visible button " + label));
        click(button.m_252754_() + button.getWidth() / 2.0, button.m_252907_() + button.getHeight() / 2.0);
    }

    public static void click(double x, double y) {
        mouseX = x;
        mouseY = y;
        Minecraft.m_91087_().f_91080_.m_6375_(x, y, 0);
    }

    /** The HUD overlays, then the open screen, drawn at the mouse's place: one line per draw call. */
    public static List<String> frame() {
        GuiGraphics graphics = new GuiGraphics();
        for (IGuiOverlay overlay : OVERLAYS) {
            // Overlays always get partial tick 0 and a fixed 640 by 360 size, where the game
            // passes the frame's partial tick and the window's scaled size.
            overlay.render(new ForgeGui(), graphics, 0.0F, GUI_WIDTH, GUI_HEIGHT);
        }
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) screen.m_88315_(graphics, (int) mouseX, (int) mouseY, 0.0F);
        return graphics.lines;
    }
}
