// Stand-in for Forge 47: the config screen a mod offers to the Mods list.
package net.minecraftforge.client;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModLoadingContext;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {}

    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {}

    /** What the Mods list's Config button opens for the mod, on the given parent screen. */
    public static Optional<Screen> getScreenFor(String modId, Minecraft mc, Screen parent) {
        var points = ModLoadingContext.EXTENSIONS.get(modId);
        if (points == null || !points.containsKey(ConfigScreenFactory.class)) return Optional.empty();
        ConfigScreenFactory f = (ConfigScreenFactory) points.get(ConfigScreenFactory.class).get();
        return Optional.of(f.screenFunction().apply(mc, parent));
    }
}
