/*
 * Mod entry class that registers the network channel when constructed and exposes the mod id, a
 * shared logger and a helper that builds resource locations under that id.
 */
package sho.jjmission;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

import sho.jjmission.network.JJMissionNetwork;

/**
 * Mod entry point: a mission framework for Jujutsu Kaisen.
 */
@Mod(JJMission.MODID)
public class JJMission {
    public static final String MODID = "jjmission";
    public static final Logger LOGGER = LogUtils.getLogger();

    public JJMission() {
        JJMissionNetwork.register();
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }
}
