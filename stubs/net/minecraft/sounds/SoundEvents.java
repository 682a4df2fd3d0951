// Stand-in for Minecraft 1.20.1's SoundEvents: the two sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** UI_BUTTON_CLICK */
    public static final Holder.Reference<SoundEvent> f_12490_ =
            new Holder.Reference<>(new SoundEvent(new ResourceLocation("ui.button.click")));
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = new SoundEvent(new ResourceLocation("entity.player.levelup"));

    private SoundEvents() {}
}
