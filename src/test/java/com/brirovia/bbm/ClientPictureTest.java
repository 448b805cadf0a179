/*
 * Renders client frames through GameRunner's GameRenderer and checks each blood-moon picture
 * effect against a plain night: camera FOV, roll and yaw, fog distance, shape and colour, HUD
 * blits and texts, sky, cloud and moon colours, star brightness, the lightmap, the moon-stare
 * warning and the gaze-hit flash. start turns every ModSettings display switch on, since tests
 * switch them off and the fields are static. frames runs one game tick per frame and hands the
 * renderer's recorded values to a check after each tick. timeSet writes the server clock directly
 * and the following ticks carry the change to the client.
 */
package com.brirovia.bbm;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;

import com.mojang.blaze3d.shaders.FogShape;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Frames of a plain night (day 4), then, after a /time set, of the blood moon (day 5). */
class ClientPictureTest {
    /**
     * BLOOD lies 2000 ticks after the 13000 rise, past the 1000-tick fade-in, so the effects run
     * at full intensity.
     */
    static final long PLAIN = GameRunner.BLOOD_MOON_DAY - 9000, BLOOD = GameRunner.BLOOD_MOON_DAY + 15000;
    @TempDir Path dir;
    GameRunner game;
    GameRenderer r;

    @BeforeEach
    void start() throws Exception {
        // One plain tick settles the server's last sync on this world, so a /time set syncs at once.
        game = new GameRunner(dir, PLAIN, null).ticks(1);
        r = game.mc.gameRenderer;
        ModSettings.cameraEffectsEnabled = ModSettings.fogEnabled = ModSettings.redSkyEnabled = ModSettings.overlayEnabled = true;
        ModSettings.camcorderHudEnabled = ModSettings.heartbeatHudEnabled = ModSettings.flickeringLightEnabled = true;
    }

    private void timeSet(long t) { game.mc.server.m_129783_().shared.dayTime = t; }

    private void frames(int n, Consumer<GameRenderer> each) {
        for (int i = 0; i < n; i++) { game.ticks(1); each.accept(r); }
    }

    private net.minecraft.server.level.ServerPlayer player() { return game.mc.f_91074_.serverPlayer; }

    @AfterEach
    void leave() { if (game != null) game.mc.logout(); }

    @Test
    void cameraPulsesJittersRollsAndShakes() {
        // A plain night keeps FOV at 70, no roll and the player's own yaw.
        frames(3, f -> assertTrue(f.fov == 70 && f.roll == 0 && f.yaw == player().yRot));
        timeSet(BLOOD);
        Set<Double> fovs = new HashSet<>();
        Set<Float> yaws = new HashSet<>();
        frames(20, f -> { fovs.add(f.fov); yaws.add(f.yaw - player().yRot); assertNotEquals(0f, f.roll); });
        // The blood moon's FOV dips below 69.5 and takes more than five values, roll is never
        // zero, and the yaw offset changes.
        assertTrue(fovs.stream().anyMatch(v -> v < 69.5) && fovs.size() > 5);
        assertTrue(yaws.size() > 1, "the rising's glitch shakes it");
    }

    @Test
    void fogClosesInAsADarkRedSphere() {
        // Plain fog ends at 192, is cylindrical and grey, with red equal to green.
        frames(3, f -> assertTrue(f.fogFar == 192 && f.fogShape == FogShape.CYLINDER && f.fogColor[0] == f.fogColor[1]));
        timeSet(BLOOD);
        // A bloodFogDistance of 8 would give 192 + 0.85 × (128 − 192) = 137.6.
        float far = 192 + 0.85f * (ModSettings.bloodFogDistance * 16 - 192);
        frames(20, f -> {
            assertEquals(FogShape.SPHERE, f.fogShape);
            // A glitch above 0.5 (the rising, REC glitches) pulls it nearer still.
            if (BloodMoonClient.glitch <= 0.5f) assertEquals(far, f.fogFar, 0.01f);
            // Fog must start at least 8 blocks before it ends and within 30% of the expected far
            // distance.
            assertTrue(f.fogFar <= far + 0.01f && f.fogNear <= f.fogFar - 8 && f.fogNear < 0.3f * far);
            // The rising's flash turns it pale for its first frames.
            if (BloodMoonClient.flash > 0.3f) assertTrue(f.fogColor[1] > 0.3f && f.fogColor[2] > 0.3f, "pale");
            else assertDarkRedFog(f);
        });
    }

    /** The fog colour the frame started from (its sky and clouds) blended toward dark red by fogRedness. */
    private static void assertDarkRedFog(GameRenderer f) {
        // With fogRedness 1, k is 0.85, so red becomes 0.15 of the sky and cloud mix plus 0.085
        // and green keeps 0.15 of its mix.
        float k = ModSettings.fogRedness * 0.85f;
        assertEquals((f.skyColor.f_82479_ * 0.8 + f.cloudColor.f_82479_ * 0.1) * (1 - k) + 0.1 * k, f.fogColor[0], 1e-4);
        assertEquals((f.skyColor.f_82480_ * 0.8 + f.cloudColor.f_82480_ * 0.1) * (1 - k), f.fogColor[1], 1e-4);
    }

    private double lowerGreen() {
        var img = game.mc.m_91268_().image;
        long sum = 0;
        for (int y = img.getHeight() / 2; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) sum += img.getRGB(x, y) >> 8 & 0xFF;
        // Sums the green byte over the lower half of the rows; multiplying by 2 divides by that
        // half's pixel count.
        return sum * 2.0 / img.getWidth() / img.getHeight();
    }

    @Test
    void hudShowsRedPictureLabelCamcorderAndHeartbeat() {
        // A plain night draws no blit and no BLOOD MOON text.
        frames(3, f -> assertTrue(f.gui.blits.isEmpty() && f.gui.texts.stream().noneMatch(t -> t.contains("BLOOD MOON"))));
        timeSet(BLOOD);
        Set<String> texts = new HashSet<>();
        frames(30, f -> {
            // Each blood-moon frame draws exactly one blit, the vignette.
            assertEquals("[minecraft:textures/misc/vignette.png]", f.gui.blits.toString());
            texts.addAll(f.gui.texts);
        });
        long t = game.mc.f_91073_.m_46468_();
        assertTrue(texts.containsAll(List.of("§lBLOOD MOON", "§c● REC", "§8CAM-07", "♥", String.format("%03d", BloodMoonClient.bpm),
                String.format("§8AM %02d:%02d:%02d", t / 1200 % 60 / 6, t / 1200 % 60, t / 20 % 60))));
        double on = lowerGreen();
        ModSettings.overlayEnabled = false;
        // Without the overlay the lower half turns more than three times greener.
        frames(1, f -> assertTrue(lowerGreen() > 3 * on, "wash and vignette take green out"));
    }

    @Test
    void skyAndCloudsTurnBloodRedAndStarsFade() {
        // The plain sky has no red, the clouds are grey and the stars shine at 0.5.
        frames(2, f -> assertTrue(f.skyColor.f_82479_ == 0 && f.cloudColor.f_82479_ == f.cloudColor.f_82480_ && f.starBrightness == 0.5f));
        timeSet(BLOOD);
        frames(6, f -> { });
        // Six blood-moon frames make the sky red, over three times its green, put the stars out
        // and turn the clouds strongly red.
        assertTrue(r.skyColor.f_82479_ > 0.03 && r.skyColor.f_82479_ > 3 * r.skyColor.f_82480_ && r.starBrightness == 0);
        assertTrue(r.cloudColor.f_82479_ > 0.6 && r.cloudColor.f_82479_ > 10 * r.cloudColor.f_82480_);
    }

    @Test
    void moonIsDrawnRed() {
        frames(2, f -> assertArrayEquals(new float[]{1, 1, 1, 1}, f.levelRenderer.moonColor));
        timeSet(BLOOD);
        // The moon changes from white to 1, 0.08, 0.05, 1.
        frames(2, f -> assertArrayEquals(new float[]{1, 0.08f, 0.05f, 1}, f.levelRenderer.moonColor, 1e-5f));
    }

    @Test
    void lightmapIsTintedRedAndFlickersWhereBlockLightIs() {
        // The GUI is the slow part of a frame and plays no part in the lightmap.
        ModSettings.overlayEnabled = ModSettings.camcorderHudEnabled = ModSettings.heartbeatHudEnabled = false;
        frames(3, f -> { });
        // Keeps a copy of the plain lightmap to compare against.
        int[] plain = r.lightTexture.uploaded();
        timeSet(BLOOD);
        // Texel 15: full block light, no sky light; texel 240: full sky light, no block light.
        Set<Integer> block = new HashSet<>(), sky = new HashSet<>();
        frames(900, f -> { block.add(f.lightTexture.uploaded()[15] & 0xFF); sky.add(f.lightTexture.uploaded()[240]); });
        int tinted = sky.iterator().next();
        // The sky-lit texel settles on one tinted value with a lower second byte and a higher low
        // byte than plain, while the block-lit texel varies over 900 frames and sometimes matches
        // the plain value.
        assertTrue(sky.size() == 1 && (tinted & 0xFF00) < (plain[240] & 0xFF00) && (tinted & 0xFF) > (plain[240] & 0xFF));
        assertTrue(block.size() > 1 && block.contains(plain[15] & 0xFF), "red flickers darker: " + block);
    }

    @Test
    void staringAtTheMoonWarnsShakesAndTurnsAllVividRed() {
        timeSet(BLOOD);
        frames(20, f -> { });
        float far = r.fogFar;
        var moon = BloodMoon.getMoonDirection(game.mc.f_91073_);
        // Aims along the moon direction: yaw from atan2 of minus x and z, pitch from minus asin of
        // y, so a moon straight up gives a pitch of -90.
        player().yRot = (float) Math.toDegrees(Math.atan2(-moon.f_82479_, moon.f_82481_));
        player().xRot = (float) -Math.toDegrees(Math.asin(moon.f_82480_));
        // Creative is spared the gaze hit, whose flash would pale the fog.
        player().gameMode = net.minecraft.world.entity.player.Player.GameMode.CREATIVE;
        Set<String> texts = new HashSet<>();
        List<Float> pitches = new ArrayList<>();
        // Records how far each rendered pitch departs from the player's own.
        frames(40, f -> { texts.addAll(f.gui.texts); pitches.add(Math.abs(f.pitch - player().xRot)); });
        assertTrue(texts.contains("§fDO NOT LOOK") && texts.stream().anyMatch(t -> t.matches("§.§l(I T|D O).*")));
        // Beyond the 1.08 degrees the glitch alone can tilt it.
        assertTrue(pitches.stream().anyMatch(p -> p > 1.5f));
        // Staring pulls the fog under half its earlier distance and turns fog, sky and clouds
        // vivid red.
        assertTrue(r.fogFar < 0.5f * far && r.fogColor[0] > 0.8f && r.fogColor[1] < 0.1f);
        assertTrue(r.skyColor.f_82479_ > 0.8 && r.cloudColor.f_82479_ > 0.9);
    }

    @Test
    void aGazeHitFlashesThePictureAndBlinksRecWhileRecFlickerRuns() {
        timeSet(BLOOD);
        frames(20, f -> { });
        // Damage 6 gives a full flash, so after one tick the fog's green tops 0.6 and the lower
        // half averages over 60 green.
        BloodMoonNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(this::player), new BloodMoonDamagePacket(6));
        game.ticks(1);
        assertTrue(r.fogColor[1] > 0.6f && lowerGreen() > 60);
        List<Boolean> rec = new ArrayList<>();
        frames(47, f -> rec.add(f.gui.texts.contains("§c● REC")));
        // The hit sets recFlicker to 40: REC blinks somewhere in the first 38 frames and stays lit
        // through the last 9.
        assertTrue(rec.subList(0, 38).containsAll(List.of(true, false)) && !rec.subList(38, 47).contains(false), "" + rec);
    }

    @Test
    void eachSwitchTurnsItsEffectOffAndRedSkyAloneStillReddensTheFog() {
        timeSet(BLOOD);
        ModSettings.cameraEffectsEnabled = ModSettings.fogEnabled = ModSettings.redSkyEnabled = false;
        ModSettings.overlayEnabled = ModSettings.camcorderHudEnabled = ModSettings.heartbeatHudEnabled = false;
        frames(8, f -> {
            // With all switches off the blood-moon frames match a plain night and draw none of the
            // HUD labels.
            assertTrue(f.fov == 70 && f.roll == 0 && f.fogFar == 192 && f.fogColor[0] == f.fogColor[1]);
            assertTrue(f.skyColor.f_82479_ == 0 && f.cloudColor.f_82479_ == f.cloudColor.f_82480_);
            assertTrue(f.gui.blits.isEmpty() && f.gui.texts.stream().noneMatch(t -> t.startsWith("§l") || t.matches("§c● REC|§8CAM-07|♥")));
        });
        ModSettings.redSkyEnabled = true;
        // Red sky alone leaves the fog at 192 but gives it the dark red colour.
        frames(2, f -> { assertEquals(192f, f.fogFar); assertDarkRedFog(f); });
    }

    @Test
    void theFadeInTintsAtOnceButTheLabelWaitsForAQuarter() {
        // 13020 is 20 ticks into the 1000-tick fade, so 40 frames cover intensities of about 0.02
        // to 0.06, below the quarter the label needs, while moon, fog, stars and vignette already
        // change.
        timeSet(GameRunner.BLOOD_MOON_DAY + 13020);
        frames(40, f -> {
            assertTrue(f.levelRenderer.moonColor[1] < 1 && f.fogFar < 192 && f.starBrightness < 0.05f && !f.gui.blits.isEmpty());
            assertTrue(f.gui.texts.stream().noneMatch(t -> t.startsWith("§l")));
        });
    }
}
