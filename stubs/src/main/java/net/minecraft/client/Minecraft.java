// Stand-in for Minecraft 1.20.1: the client of a singleplayer game. start() loads the mods,
// starts the integrated server with its flat overworld, logs one survival player in at spawn and
// attaches this client to it. Each runTick() is a server tick, a client tick and one rendered
// frame. Mouse and keys reach the open screen through click/drag/release/pressKey.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    public final Gui f_91065_;
    public Screen screen;
    public boolean paused;
    /** Off: ticks run without drawing frames, as in a minimized window. */
    public boolean frames = true;
    public double mouseX, mouseY;
    public final MinecraftServer server;
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final List<String> mods;
    private final Window window = new Window(640, 400);
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    private Minecraft(Path gameDir, long dayTime, Consumer<String> out) throws IOException {
        instance = this;
        FMLEnvironment.dist = Dist.CLIENT;
        f_91065_ = new Gui(f_91062_, out);
        mods = ModLoader.load(gameDir);
        for (String m : mods) out.accept("Loaded mod " + m);
        server = new MinecraftServer(dayTime);
        f_91073_ = new ClientLevel(server.m_129783_().shared);
        gameRenderer.setLevel(f_91073_);
        f_91074_ = new LocalPlayer(this, f_91073_, server.login(this));
    }

    /** A singleplayer game in gameDir, starting at the given day time; out receives what it prints. */
    public static Minecraft start(Path gameDir, long dayTime, Consumer<String> out) throws IOException {
        return new Minecraft(gameDir, dayTime, out);
    }

    public static Minecraft m_91087_() { return instance; }
    public boolean m_91104_() { return paused; }
    public SoundManager m_91106_() { return soundManager; }
    public Window m_91268_() { return window; }

    /**
     * Unlike Minecraft, the old screen gets no removed() call, and null stays null rather than
     * opening the title or death screen.
     */
    public void m_91152_(Screen s) {
        screen = s;
        if (s != null) s.init(this, window.m_85445_(), window.m_85446_());
    }

    /** Runs the work on this client's main thread at its next tick. */
    public void execute(Runnable work) { tasks.add(work); }

    public void runTick() {
        if (!paused) server.tickServer();
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!paused) {
            if (f_91074_ != null) f_91074_.follow();
            soundManager.tick();
        }
        f_91065_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The partial tick is always 1 here; Minecraft passes the timer's fraction between ticks.
        if (frames) gameRenderer.render(1.0f);
    }

    /** Leaves the world: LoggingOut on the client, then the server logs the player out. */
    public void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.logout(f_91074_.serverPlayer);
        f_91074_ = null;
        f_91073_ = null;
        gameRenderer.setLevel(null);
    }

    /** The Mods list's Config button: the mod's config screen on the current screen, if it has one. */
    public boolean openModConfig(String modId) {
        var s = ConfigScreenHandler.getScreenFor(modId, this, screen);
        s.ifPresent(this::m_91152_);
        return s.isPresent();
    }

    public void click(double x, double y) { mouseX = x; mouseY = y; if (screen != null) screen.m_6375_(x, y, 0); }

    public void drag(double x, double y) {
        double dx = x - mouseX, dy = y - mouseY;
        mouseX = x; mouseY = y;
        if (screen != null) screen.m_7979_(x, y, 0, dx, dy);
    }

    public void release(double x, double y) { mouseX = x; mouseY = y; if (screen != null) screen.m_6348_(x, y, 0); }
    public void pressKey(int key) { if (screen != null) screen.keyPressed(key, 0, 0); }
}
