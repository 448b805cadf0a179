/*
 * Registers this class as a Forge bus event subscriber on the client only.
 */
package com.brirovia.bbm;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PauseScreenInjector {
}
