package sho.jjmission;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.fml.common.Mod;

/**
 * The mod's game rules. Right now there is one: whether techniques are locked,
 * on by default.
 */
@Mod.EventBusSubscriber(modid = JJMission.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class JJMissionGameRules {

    /**
     * Stored under the name jjmissionLockTechniques in the PLAYER category; it defaults to true.
     */
    public static final GameRules.Key<GameRules.BooleanValue> LOCK_TECHNIQUES = GameRules.m_46189_(
            "jjmissionLockTechniques",
            GameRules.Category.PLAYER,
            GameRules.BooleanValue.m_46250_(true));

    private JJMissionGameRules() {}
}
