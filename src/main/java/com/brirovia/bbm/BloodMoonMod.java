/*
 * Mod entry point: its constructor runs ModSettings.load, then BloodMoonNetwork.register, then
 * registers a factory that builds a ModSettingsScreen over the parent screen it is given.
 */
package com.brirovia.bbm;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

@Mod("examplemod")
public class BloodMoonMod {

    public BloodMoonMod() {
        ModSettings.load();
        BloodMoonNetwork.register();
        // What the Mods list's Config button opens.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, parent) -> new ModSettingsScreen(parent)));
    }
}
