// Stand-in for Minecraft 1.20.1's KeyMapping: a key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final int keyCode;
    private int clicks;

    /**
     * Name, context, type and category are ignored; Minecraft keeps them and registers the
     * mapping.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    public int keyCode() {
        return keyCode;
    }

    public void press() {
        clicks++;
    }
}
