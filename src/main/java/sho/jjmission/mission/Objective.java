/*
 * Represents one completion condition of a mission, built from a JSON object or read back from a
 * network buffer. Kill and effect objectives answer yes or no for a given entity or mob effect.
 * Item and advancement objectives instead report a count toward the required amount. Each method
 * first checks that the objective's type fits and returns false or 0 otherwise, so callers can ask
 * any objective without branching on its type. The write and read methods must handle the same
 * fields in the same order, with an absent string sent as an empty string.
 */
package sho.jjmission.mission;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One completion condition of a mission.
 */
public class Objective {
    public enum Type {
        KILL,
        HAVE_ITEM,
        ADVANCEMENT,
        USE_EFFECT,
        TAKE_DAMAGE,
        NEUTRALIZE_DOMAIN,
    }

    public final Type type;
    /** {@link Type#KILL}: an exact entity id, checked before {@code entityPrefix}. */
    public final String entityId;
    /** {@link Type#KILL}: an entity id prefix. */
    public final String entityPrefix;
    /** {@link Type#HAVE_ITEM}: the item to count. */
    public final String itemId;
    /** {@link Type#ADVANCEMENT}: the advancement that must be done. */
    public final String advancementId;
    /** {@link Type#USE_EFFECT}: the mob effect that must be used. */
    public final String effectId;
    /** Required count; always 1 for {@link Type#ADVANCEMENT}. */
    public final int amount;
    public final LocalizedText description;
    /** {@link Type#HAVE_ITEM}: whether the items are taken. Defaults to true. */
    public final boolean consume;

    /**
     * The amount is clamped to at least 1, so an amount of 0 or -3 from JSON or a buffer becomes
     * 1.
     */
    public Objective(Type type, String entityId, String entityPrefix, String itemId, String advancementId,
            String effectId, int amount, LocalizedText description, boolean consume) {
        this.type = type;
        this.entityId = entityId;
        this.entityPrefix = entityPrefix;
        this.itemId = itemId;
        this.advancementId = advancementId;
        this.effectId = effectId;
        // An advancement is one-shot by nature.
        this.amount = type == Type.ADVANCEMENT ? 1 : Math.max(1, amount);
        this.description = description;
        this.consume = consume;
    }

    /**
     * A missing "type" reads as "kill". Absent id fields become null, "amount" defaults to 1 and
     * "consume" to true. A missing "desc" is passed to LocalizedText.fromJson as null.
     */
    public static Objective fromJson(JsonObject json) {
        String rawType = GsonHelper.m_13851_(json, "type", "kill");
        // Matching is case-insensitive, so "HAVE_ITEM" works too. Any other string, including a
        // typo, silently becomes KILL rather than failing the load.
        Type type = switch (rawType.toLowerCase(Locale.ROOT)) {
            case "have_item" -> Type.HAVE_ITEM;
            case "advancement" -> Type.ADVANCEMENT;
            case "use_effect" -> Type.USE_EFFECT;
            case "take_damage" -> Type.TAKE_DAMAGE;
            case "neutralize_domain" -> Type.NEUTRALIZE_DOMAIN;
            default -> Type.KILL;
        };
        return new Objective(
                type,
                optional(json, "entity"),
                optional(json, "entity_prefix"),
                optional(json, "item"),
                optional(json, "advancement"),
                optional(json, "effect"),
                GsonHelper.m_13824_(json, "amount", 1),
                LocalizedText.fromJson(json.get("desc")),
                GsonHelper.m_13855_(json, "consume", true));
    }

    /**
     * Returns null for a key that is not present, which the matchers and counters treat as "not
     * set".
     */
    private static String optional(JsonObject json, String key) {
        return json.has(key) ? GsonHelper.m_13906_(json, key) : null;
    }

    /**
     * Compares the registry id of the entity's type, such as "minecraft:zombie", against this
     * objective's id or prefix.
     */
    public boolean matchesEntity(Entity entity) {
        if (type != Type.KILL) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key != null && matchesId(key.toString());
    }

    /**
     * Passes only when the effect's registry id string equals effectId exactly.
     */
    public boolean matchesEffect(MobEffect effect) {
        if (type != Type.USE_EFFECT || effectId == null) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return key != null && effectId.equals(key.toString());
    }

    /**
     * An exact id takes precedence, so when entityId is set the prefix is ignored. The prefix
     * "minecraft:" matches "minecraft:zombie". With both null, nothing ever matches.
     */
    private boolean matchesId(String id) {
        if (entityId != null) {
            return entityId.equals(id);
        }
        return entityPrefix != null && id.startsWith(entityPrefix);
    }

    /** Total amount of the required item the player carries, capped at {@code amount}. */
    public int countItems(Player player) {
        if (type != Type.HAVE_ITEM || itemId == null) {
            return 0;
        }
        // An item id that is not registered counts as zero carried, not as an error.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
        if (item == null) {
            return 0;
        }
        int found = 0;
        // Sums stack sizes over every inventory slot, so items split across several stacks all
        // count.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(item)) {
                found += stack.m_41613_();
            }
        }
        // With an amount of 16 and 40 carried, this returns 16, so progress never exceeds the
        // requirement.
        return Math.min(found, amount);
    }

    /** 1 when the required advancement is done, else 0. Always 0 for non-server players. */
    public int countAdvancement(Player player) {
        // The pattern binds serverPlayer for the lookup below. A client-side player always yields
        // 0.
        if (type != Type.ADVANCEMENT || advancementId == null || !(player instanceof ServerPlayer serverPlayer)) {
            return 0;
        }
        Advancement advancement = serverPlayer.f_8924_.m_129889_().m_136041_(new ResourceLocation(advancementId));
        if (advancement == null) {
            return 0;
        }
        return serverPlayer.m_8960_().m_135996_(advancement).m_8193_() ? 1 : 0;
    }

    /**
     * Null strings are written as "" and turned back into null by read, so an empty id cannot
     * survive a round trip.
     */
    public void write(FriendlyByteBuf buf) {
        buf.m_130068_(type);
        buf.m_130070_(entityId == null ? "" : entityId);
        buf.m_130070_(entityPrefix == null ? "" : entityPrefix);
        buf.m_130070_(itemId == null ? "" : itemId);
        buf.m_130070_(advancementId == null ? "" : advancementId);
        buf.m_130070_(effectId == null ? "" : effectId);
        buf.m_130130_(amount);
        description.write(buf);
        buf.writeBoolean(consume);
    }

    /**
     * Reads fields in exactly the order write sends them. Any change to one side must be made to
     * the other.
     */
    public static Objective read(FriendlyByteBuf buf) {
        return new Objective(
                buf.m_130066_(Type.class),
                emptyToNull(buf.m_130277_()),
                emptyToNull(buf.m_130277_()),
                emptyToNull(buf.m_130277_()),
                emptyToNull(buf.m_130277_()),
                emptyToNull(buf.m_130277_()),
                buf.m_130242_(),
                LocalizedText.read(buf),
                buf.readBoolean());
    }

    private static String emptyToNull(String value) {
        return value.isEmpty() ? null : value;
    }
}
