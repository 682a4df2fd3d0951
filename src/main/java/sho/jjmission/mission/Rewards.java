/*
 * Holds what finishing a mission gives: advancements, items, experience, commands run for the
 * player, and text lines for the GUI. fromJson fills all of these from the mission JSON, and give
 * applies them on the server in a fixed order. Only the display lines travel over the network, so
 * a copy built by readDisplay has empty server-side lists and zero experience.
 */
package sho.jjmission.mission;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import sho.jjmission.JJMission;

public class Rewards {
    public final List<ResourceLocation> advancements;
    public final List<ItemReward> items;
    public final List<String> commands;
    public final int experience;
    /**
     * The rewards as the GUI shows them, read from the {@code display} array of the
     * mission JSON.
     */
    public final List<LocalizedText> display;

    public Rewards(List<ResourceLocation> advancements, List<ItemReward> items, List<String> commands, int experience, List<LocalizedText> display) {
        this.advancements = advancements;
        this.items = items;
        this.commands = commands;
        this.experience = experience;
        this.display = display;
    }

    public record ItemReward(String itemId, int count) {}

    /**
     * Every array is optional and becomes an empty list when absent. An item entry's count
     * defaults to 1 and experience defaults to 0.
     */
    public static Rewards fromJson(JsonObject json) {
        List<ResourceLocation> advancements = new ArrayList<>();
        for (JsonElement element : GsonHelper.m_13832_(json, "advancements", new JsonArray())) {
            advancements.add(new ResourceLocation(element.getAsString()));
        }
        List<ItemReward> items = new ArrayList<>();
        for (JsonElement element : GsonHelper.m_13832_(json, "items", new JsonArray())) {
            JsonObject obj = element.getAsJsonObject();
            items.add(new ItemReward(GsonHelper.m_13906_(obj, "item"), GsonHelper.m_13824_(obj, "count", 1)));
        }
        List<String> commands = new ArrayList<>();
        for (JsonElement element : GsonHelper.m_13832_(json, "commands", new JsonArray())) {
            commands.add(element.getAsString());
        }
        List<LocalizedText> display = new ArrayList<>();
        for (JsonElement element : GsonHelper.m_13832_(json, "display", new JsonArray())) {
            display.add(LocalizedText.fromJson(element));
        }
        return new Rewards(advancements, items, commands, GsonHelper.m_13824_(json, "experience", 0), display);
    }

    /**
     * Applies advancements, then items, then experience, then commands. A bad entry in one
     * category is logged or skipped without stopping the others.
     */
    public void give(ServerPlayer player) {
        for (ResourceLocation advancement : advancements) {
            grantAdvancement(player, advancement);
        }
        for (ItemReward reward : items) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(reward.itemId()));
            if (item == null) {
                JJMission.LOGGER.warn("Mission reward refers to unknown item {}", reward.itemId());
                continue;
            }
            ItemStack stack = new ItemStack(item, reward.count());
            // When the inventory call reports it could not take the stack, the stack is handed to
            // m_36176_ instead.
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
        // Zero or negative experience grants nothing.
        if (experience > 0) {
            player.m_6756_(experience);
        }
        MinecraftServer server = player.f_8924_;
        for (String command : commands) {
            // A fresh source is built for each command from the server's own source. It is tied to
            // the player as entity, uses the player's position and level, and is given level 4
            // before the command runs.
            CommandSourceStack source = server.m_129893_()
                    .m_81329_(player)
                    .m_81348_(player.m_20182_())
                    .m_81327_(player.m_284548_())
                    .m_81324_()
                    .m_81325_(4);
            server.m_129892_().m_230957_(source, command);
        }
    }

    /**
     * Grants every remaining criterion, which completes the advancement no matter how
     * it is normally triggered.
     */
    public static void grantAdvancement(ServerPlayer player, ResourceLocation id) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement == null) {
            JJMission.LOGGER.warn("Mission reward refers to unknown advancement {}", id);
            return;
        }
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        // Returns early for an advancement already done, so granting twice has no further effect.
        if (progress.m_8193_()) {
            return;
        }
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    /** Only the display lines are synced. */
    public void writeDisplay(FriendlyByteBuf buf) {
        // The count is written first so readDisplay knows how many lines follow.
        buf.m_130130_(display.size());
        for (LocalizedText line : display) {
            line.write(buf);
        }
    }

    public static Rewards readDisplay(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<LocalizedText> display = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            display.add(LocalizedText.read(buf));
        }
        // A client-side copy: it has no advancements, items or commands and zero experience, so
        // calling give on it hands out nothing.
        return new Rewards(List.of(), List.of(), List.of(), 0, display);
    }
}
