// Stand-in for Minecraft 1.20.1's LivingEntity: health, status effects, head/body rotation, last-hurt records.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float health = 20.0F;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private float yHeadRot;
    private float yBodyRot;
    /** yHeadRotO */
    public float f_20886_;
    /** yBodyRotO */
    public float f_20884_;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0;
    }

    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** A stronger effect (higher amplifier, or the same and longer) replaces the one held. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance held = effects.get(instance.getEffect());
        if (held != null && (instance.m_19564_() < held.m_19564_()
                || instance.m_19564_() == held.m_19564_() && instance.m_19557_() <= held.m_19557_())) {
            return false;
        }
        // The held instance is replaced outright here, while Minecraft merges the new instance
        // into the held one through its update method.
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    public int m_21215_() {
        return lastHurtMobTimestamp;
    }

    /** Records a hit by {@code attacker} on both sides, at each one's own tick count. */
    public void hurtBy(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
        attacker.lastHurtMob = this;
        attacker.lastHurtMobTimestamp = attacker.f_19797_;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void m_5616_(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public void m_5618_(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(instance -> !instance.tick());
    }
}
