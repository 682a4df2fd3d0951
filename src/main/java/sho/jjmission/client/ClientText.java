/*
 * Resolves LocalizedText into a string for the language code that the client reports.
 */
package sho.jjmission.client;

import net.minecraft.client.Minecraft;

import sho.jjmission.mission.LocalizedText;

/** Client-side text resolution against the current Minecraft language. */
public final class ClientText {
    private ClientText() {}

    public static String language() {
        return Minecraft.m_91087_().m_91102_().m_264236_();
    }

    public static String resolve(LocalizedText text) {
        return text.get(language());
    }
}
