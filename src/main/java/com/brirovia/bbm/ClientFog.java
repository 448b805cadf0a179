package com.brirovia.bbm;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;

/**
 * Client-side helpers for the blood moon fog.
 */
public class ClientFog {

    /**
     * Returns the blood moon intensity as last synced from the server.
     */
    public static float getIntensity() {
        // Value is whatever the last sync packet delivered.
        return BloodMoonClient.getIntensity();
    }

    /** Check if the player is underground (no sky light and well below sea level). */
    public static boolean shouldHideSky() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return false;

        BlockPos pos = mc.f_91074_.m_20183_();
        int skyLight = mc.f_91073_.m_45517_(LightLayer.SKY, pos);
        // Underground: no sky light and more than 5 blocks below sea level
        return skyLight == 0 && pos.m_123342_() < mc.f_91073_.m_5736_() - 5;
    }
}
