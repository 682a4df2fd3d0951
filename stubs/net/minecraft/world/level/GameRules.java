// Stand-in for Minecraft 1.20.1's GameRules: registered boolean rules, a value per level, default until set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    private static final Map<String, Key<?>> RULES = new HashMap<>();
    private final Map<Key<?>, Boolean> values = new HashMap<>();

    public static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(type.defaultValue);
        // A repeated name replaces the earlier key here, while Minecraft throws on a duplicate
        // game rule registration.
        RULES.put(name, key);
        return key;
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    /** As the gamerule command: false when no rule has that name. */
    public boolean set(String name, boolean value) {
        Key<?> key = RULES.get(name);
        if (key == null) return false;
        values.put(key, value);
        return true;
    }

    public enum Category { PLAYER }

    public static final class Key<T> {
        private final boolean defaultValue;

        private Key(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static final class Type<T> {
        private final boolean defaultValue;

        private Type(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    public static final class BooleanValue {
        public static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(defaultValue);
        }
    }
}
