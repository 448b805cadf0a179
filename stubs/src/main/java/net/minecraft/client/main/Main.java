// Stand-in for Minecraft 1.20.1's client main: starts a singleplayer game with the mods on the
// classpath and runs it for a number of ticks, printing the mods loaded, every chat message,
// action-bar message and title as it appears, and a status line every 1000 ticks.
// Options: --gameDir DIR (default: the working directory), --time T (day time to start at),
// --ticks N (default 2000), --screenshot FILE (a PNG of the last frame).
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Monster;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path gameDir = Path.of("");
        long time = 0;
        int ticks = 2000;
        Path screenshot = null;
        // A trailing option with no value is dropped without error here.
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[i + 1]);
                case "--time" -> time = Long.parseLong(args[i + 1]);
                case "--ticks" -> ticks = Integer.parseInt(args[i + 1]);
                case "--screenshot" -> screenshot = Path.of(args[i + 1]);
                // Unknown options fail here; Minecraft's main accepts unrecognised options.
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        Minecraft mc = Minecraft.start(gameDir, time, System.out::println);
        for (int t = 1; t <= ticks; t++) {
            mc.runTick();
            if (t % 1000 == 0) System.out.println(status(mc));
        }
        if (screenshot != null) {
            mc.m_91268_().saveScreenshot(screenshot);
            System.out.println("Saved screenshot " + screenshot.toAbsolutePath());
        }
        System.exit(0);
    }

    /** Reads the mod's own state by name, as a status line; the stand-in does not link to the mod. */
    static String status(Minecraft mc) throws ReflectiveOperationException {
        ServerLevel level = mc.server.m_129783_();
        LocalPlayer p = mc.f_91074_;
        Class<?> moon = Class.forName("com.brirovia.bbm.BloodMoon");
        Class<?> client = Class.forName("com.brirovia.bbm.BloodMoonClient");
        Object active = moon.getMethod("isActive", net.minecraft.world.level.Level.class).invoke(null, level);
        Object intensity = moon.getMethod("getIntensity", net.minecraft.world.level.Level.class).invoke(null, level);
        Object clientIntensity = client.getMethod("getIntensity").invoke(null);
        Object bpm = client.getField("bpm").get(null);
        int monsters = level.m_45976_(Monster.class, p.serverPlayer.m_20191_().m_82400_(64)).size();
        return String.format(Locale.ROOT, "[Status] day %d, time %d, server active %s intensity %.2f, client intensity %.2f, bpm %s, monsters %d, health %.1f, sounds playing %d",
                level.m_46468_() / 24000, level.m_46468_() % 24000, active, (Float) intensity, (Float) clientIntensity, bpm, monsters,
                p.serverPlayer.m_21223_(), mc.m_91106_().playing().size());
    }
}
