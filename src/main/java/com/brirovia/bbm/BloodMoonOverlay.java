/*
 * Draws a client-only blood-moon screen overlay and HUD, driven by values read from
 * BloodMoonClient and toggled by ModSettings. Before the GUI renders, onRenderGuiPre stacks
 * several layers, each scaled by intensity, danger, pulse, glitch, burst, flash or stare: a dark
 * wash, a red stare tint, a tinted vignette, scanlines, grain, glitch tear bands and a flash.
 * After the GUI renders, onRenderGuiPost draws the camcorder and heartbeat HUDs, then a title
 * label and a jittering warning. Grain, tears, label corruption, warning pick and jitter all draw
 * from one shared Random, so they change every frame.
 */
package com.brirovia.bbm;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodMoonOverlay {
   /**
    * The vanilla vignette texture, tinted per frame and stretched over the whole screen.
    */
   private static final ResourceLocation VIGNETTE = new ResourceLocation("textures/misc/vignette.png");
   private static final Random RANDOM = new Random();
   /**
    * Replacement labels; one is picked at random whenever the title is corrupted.
    */
   private static final String[] CORRUPT = new String[]{"BLOOD MOON", "BL00D M00N", "B#OOD MOON", "IT WATCHES", "LOOK AWAY", "NO SIGNAL", "HELP", "THEY SEE YOU", "I T   S E E S   Y O U"};

   /**
    * Runs before the vanilla GUI, so every layer drawn here lies beneath it; nothing is drawn
    * unless the overlay setting is on and intensity or stare exceeds 0.01.
    */
   @SubscribeEvent
   public static void onRenderGuiPre(RenderGuiEvent.Pre event) {
      if (ModSettings.overlayEnabled) {
         float intensity = BloodMoonClient.getIntensity();
         if (intensity > 0.01F || BloodMoonClient.moonStare > 0.01F) {
            Minecraft mc = Minecraft.m_91087_();
            GuiGraphics g = event.getGuiGraphics();
            int w = mc.m_91268_().m_85445_();
            int h = mc.m_91268_().m_85446_();
            float pulse = BloodMoonClient.beatPulse;
            float danger = BloodMoonClient.danger;
            float glitch = BloodMoonClient.glitch;
            float burst = BloodMoonClient.staticBurst;
            float flash = BloodMoonClient.flash;
            float stare = BloodMoonClient.moonStare;
            // Alpha of the dark wash; e.g. intensity 1, danger 0.5 and stare 0 give 58 + 12 = 70.
            int wash = (int)(58.0F * intensity + 24.0F * danger + 80.0F * stare);
            g.m_280509_(0, 0, w, h, wash << 24 | 0x050000);
            if (stare > 0.02F) {
               int ra = (int)(112.0F * stare);
               g.m_280509_(0, 0, w, h, ra << 24 | 0xFF0000);
            }

            // Vignette strength clamped to [0, 1]; e.g. intensity 1 and pulse 0.5 with the rest 0
            // give 0.45 + 0.4 = 0.85.
            float vig = Mth.m_14036_(intensity * 0.45F + danger * 0.25F + pulse * 0.8F + glitch * 0.35F + stare * 0.55F, 0.0F, 1.0F);
            if (vig > 0.01F) {
               RenderSystem.disableDepthTest();
               RenderSystem.depthMask(false);
               RenderSystem.enableBlend();
               // With this blend the framebuffer is multiplied by one minus the tinted texture
               // color, and the tint (0, vig, vig) leaves red untouched while darkening green and
               // blue, so the vignette edges turn red.
               RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.ZERO, GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
               g.m_280246_(0.0F, vig, vig, 1.0F);
               g.m_280398_(VIGNETTE, 0, 0, -90, 0.0F, 0.0F, w, h, w, h);
               // Shader color, depth and blend state are restored so that later GUI drawing is not
               // tinted or blended this way.
               g.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
               RenderSystem.depthMask(true);
               RenderSystem.enableDepthTest();
               RenderSystem.defaultBlendFunc();
            }

            // Blend is re-enabled here because the vignette branch may have been skipped, and the
            // scanline and grain fills rely on their alpha.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // Scanline alpha is 34 at rest and reaches 122 with pulse and glitch both at 1; a
            // black line goes on every second row.
            int lineA = (int)(34.0F + pulse * 40.0F + glitch * 48.0F);

            for(int y = 0; y < h; y += 2) {
               g.m_280509_(0, y, w, y + 1, lineA << 24);
            }

            // The grain count starts at 60 and grows with burst, glitch and stare; e.g. burst 0.5
            // alone adds 110, giving 170 specks.
            int grains = 60 + (int)(burst * 220.0F) + (int)(glitch * 120.0F) + (int)(stare * 160.0F);

            for(int i = 0; i < grains; ++i) {
               // Math.max(1, …) keeps the nextInt bound positive if the window reports a zero
               // size.
               int x = RANDOM.nextInt(Math.max(1, w));
               int y = RANDOM.nextInt(Math.max(1, h));
               // Speck size is 1 to 2 pixels, or 1 to 5 once burst exceeds 0.4, and the far edge
               // is clamped to the screen.
               int s = 1 + RANDOM.nextInt(2 + (burst > 0.4F ? 3 : 0));
               int ga = 18 + RANDOM.nextInt(50);
               int rgb = RANDOM.nextInt(4) == 0 ? 0xAA0000 : 0xFFFFFF;
               g.m_280509_(x, y, Math.min(w, x + s), Math.min(h, y + s), ga << 24 | rgb);
            }

            if (glitch > 0.2F) {
               // Above glitch 0.2, full-width bands 1 to 5 rows tall are drawn; e.g. glitch 0.5
               // gives 4 + 5 = 9 bands.
               int tears = 4 + (int)(glitch * 10.0F);

               for(int i = 0; i < tears; ++i) {
                  int y = RANDOM.nextInt(Math.max(1, h));
                  int bh = 1 + RANDOM.nextInt(5);
                  int a = 40 + RANDOM.nextInt(80);
                  int rgb = RANDOM.nextBoolean() ? 0xFFFFFF : 0xFF1010;
                  g.m_280509_(0, y, w, Math.min(h, y + bh), a << 24 | rgb);
               }
            }

            // The flash adds a light gray layer and then a red one over it, both scaled by flash.
            if (flash > 0.01F) {
               int fa = (int)(192.0F * flash);
               g.m_280509_(0, 0, w, h, fa << 24 | 0xE8E8E8);
               g.m_280509_(0, 0, w, h, (int)(80.0F * flash) << 24 | 0xFF0000);
            }

         }
      }
   }

   /**
    * Runs after the vanilla GUI, so its text sits on top; each HUD has its own setting,
    * independent of the overlay setting.
    */
   @SubscribeEvent
   public static void onRenderGuiPost(RenderGuiEvent.Post event) {
      Minecraft mc = Minecraft.m_91087_();
      GuiGraphics g = event.getGuiGraphics();
      int w = mc.m_91268_().m_85445_();
      int h = mc.m_91268_().m_85446_();
      if (ModSettings.camcorderHudEnabled) {
         drawCamcorderHud(mc, g, w, h);
      }

      if (ModSettings.heartbeatHudEnabled) {
         drawHeartbeatMonitor(mc, g, h);
      }

      if (ModSettings.overlayEnabled) {
         float intensity = BloodMoonClient.getIntensity();
         // The title appears only above intensity 0.25; it is corrupted whenever glitch passes
         // 0.55 or stare passes 0.4, and otherwise on about one frame in 30.
         if (intensity > 0.25F) {
            String label = "BLOOD MOON";
            if (BloodMoonClient.glitch > 0.55F || BloodMoonClient.moonStare > 0.4F || RANDOM.nextInt(30) == 0) {
               label = CORRUPT[RANDOM.nextInt(CORRUPT.length)];
            }

            int tw = mc.f_91062_.m_92895_(label);
            int color = BloodMoonClient.glitch > 0.5F ? 0xFFCCCCCC : 0xFFAA0000;
            g.m_280056_(mc.f_91062_, "§l" + label, (w - tw) / 2, 8, color, true);
         }

         if (BloodMoonClient.lookingAtMoon || BloodMoonClient.moonStare > 0.08F) {
            // Looking at the moon forces a stare of at least 0.35, so the warning shows even
            // before moonStare builds up.
            float stare = Math.max(BloodMoonClient.moonStare, BloodMoonClient.lookingAtMoon ? 0.35F : 0.0F);
            String warn = "§fDO NOT LOOK";
            // The warning escalates: white by default, red above 0.45, and above 0.75 a random
            // pick between two spaced-out bold lines.
            if (stare > 0.75F) {
               warn = RANDOM.nextBoolean() ? "§c§lI T   S E E S   Y O U" : "§4§lD O   N O T   L O O K";
            } else if (stare > 0.45F) {
               warn = "§cDO NOT LOOK";
            }

            // Formatting codes are stripped with the regex so that the centering width counts only
            // visible characters.
            int tw = mc.f_91062_.m_92895_(warn.replaceAll("§.", ""));
            // Jitter is uniform within about ±11·stare pixels per axis and is re-rolled every
            // frame; e.g. at stare 0.5 the offset reaches at most ±5.
            int ox = (int)((RANDOM.nextFloat() - 0.5F) * stare * 22.0F);
            int oy = (int)((RANDOM.nextFloat() - 0.5F) * stare * 22.0F);
            g.m_280056_(mc.f_91062_, warn, (w - tw) / 2 + ox, h / 2 - 4 + oy, -1, true);
         }

      }
   }

   private static void drawCamcorderHud(Minecraft mc, GuiGraphics g, int w, int h) {
      // World time in ticks, or 0 with no world loaded; e.g. t = 30000 gives sec 0 and min 25, and
      // the clock reads "AM 04:25:00".
      long t = mc.f_91073_ == null ? 0L : mc.f_91073_.m_46468_();
      int sec = (int)(t / 20L % 60L);
      int min = (int)(t / 1200L % 60L);
      String clock = String.format("AM %02d:%02d:%02d", min / 6 % 24, min % 60, sec);
      boolean recOn = true;
      // During an active blood moon with recFlicker above zero, REC shows only when that counter
      // mod 10 is below 6, which is six values in ten.
      if (BloodMoonClient.isActive() && BloodMoonClient.recFlicker > 0) {
         recOn = mc.f_91065_.m_93079_() % 10 < 6;
      }

      if (recOn) {
         g.m_280056_(mc.f_91062_, "§c● REC", 6, 6, 0xFFFF2020, true);
      }

      g.m_280056_(mc.f_91062_, "§8" + clock, 6, 16, 0xFF888888, false);
      g.m_280056_(mc.f_91062_, "§8CAM-07", w - 44, 6, 0xFF666666, false);
   }

   /**
    * Draws a heart and a three-digit BPM that hop up with beatPulse, followed by a 58-pixel-wide
    * ECG trace that is red when alert and green otherwise.
    */
   private static void drawHeartbeatMonitor(Minecraft mc, GuiGraphics g, int screenH) {
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      int x = 6;
      int y = screenH - 20;
      int waveX = x + 28;
      int waveW = 58;
      int waveH = 14;
      boolean alert = BloodMoonClient.isActive() || BloodMoonClient.lookingAtMoon;
      float pulse = BloodMoonClient.beatPulse;
      // The hop is small; e.g. pulse 0.5 gives 0.6, which rounds to 1 pixel.
      int jump = Math.round(pulse * 1.2F);
      int heartCol;
      // Heart and BPM colors brighten in steps above pulse 0.22 and 0.55; alert changes only the
      // calmer steps.
      if (pulse > 0.55F) {
         heartCol = 0xFFFFEEEE;
      } else if (pulse > 0.22F) {
         heartCol = 0xFFFF5555;
      } else {
         heartCol = alert ? 0xFFCC2020 : 0xFF991818;
      }

      int bpmCol;
      if (pulse > 0.55F) {
         bpmCol = -1;
      } else if (pulse > 0.22F) {
         bpmCol = alert ? 0xFFFF8888 : 0xFFCCFFDD;
      } else {
         bpmCol = alert ? 0xFFBB5555 : 0xFF77AA88;
      }

      g.m_280056_(mc.f_91062_, "♥", x, y + 3 - jump, heartCol, true);
      if (pulse > 0.4F) {
         g.m_280056_(mc.f_91062_, "♥", x + 1, y + 3 - jump, 0x66FFFFFF, false);
      }

      g.m_280056_(mc.f_91062_, String.format("%03d", BloodMoonClient.bpm), x + 9, y + 3 - jump, bpmCol, false);
      int line = alert ? 0xFFFF3030 : 0xFF33FF66;
      int dim = alert ? 0x44FF3030 : 0x3333FF66;
      int mid = y + waveH / 2;
      g.m_280509_(waveX, mid, waveX + waveW, mid + 1, dim);
      float phase = BloodMoonClient.heartPhase;
      // A floor of 40 BPM bounds how far the trace stretches; beatsInWindow is the number of
      // cycles the columns span, e.g. 1.65 at 60 BPM.
      float bpmNow = Math.max(40.0F, BloodMoonClient.displayBpm);
      float beatsInWindow = bpmNow / 60.0F * 1.65F;
      float amp = 5.8F + pulse * 1.7F;
      int prevY = mid;

      for(int i = 0; i < waveW; ++i) {
         // The rightmost column (u = 0) shows the current phase, and each column to its left lies
         // further back in time, down to beatsInWindow cycles earlier.
         float u = (float)(waveW - 1 - i) / Math.max(1, waveW - 1);
         float t = phase - u * beatsInWindow;
         // Wraps t into [0, 1), negative values included, because floor rounds down.
         t -= (float)Math.floor(t);
         float v = ecg(t);
         int py = mid - Math.round(v * amp);
         // Clamps the sample to the 14-pixel box from y to y + 14.
         py = Math.max(y, Math.min(y + waveH, py));
         // Filling the span from the previous sample to this one joins steep spikes into a
         // continuous stroke instead of isolated dots.
         int y0 = Math.min(prevY, py);
         int y1 = Math.max(prevY, py);
         float age = (float)i / Math.max(1, waveW - 1);
         // Alpha rises from 112 at the left to 255 at the right, so older samples fade.
         int a = 112 + (int)(age * 143.0F);
         int rgb = alert ? 0xFF3030 : 0x33FF66;
         g.m_280509_(waveX + i, y0, waveX + i + 1, y1 + 1, a << 24 | rgb);
         prevY = py;
      }

      // The marker on the newest sample turns white once pulse exceeds 0.28.
      int liveCol = pulse > 0.28F ? -1 : line;
      g.m_280509_(waveX + waveW - 1, prevY - 1, waveX + waveW + 1, prevY + 2, liveCol);
      if (pulse > 0.35F) {
         g.m_280509_(waveX + waveW - 2, prevY, waveX + waveW + 2, prevY + 1, 0xAAFFFFFF);
      }

   }

   // Sum of Gaussian bumps approximating one ECG cycle over t in [0, 1).
   private static float ecg(float t) {
      // Since gauss does not wrap, the bumps at 0.988 and 0 place the main spike on both sides of
      // the cycle boundary.
      return gauss(t, 0.82F, 0.028F, 0.13F) + gauss(t, 0.96F, 0.01F, -0.22F) + gauss(t, 0.0F, 0.011F, 1.0F) + gauss(t, 0.988F, 0.011F, 0.82F) + gauss(t, 0.035F, 0.011F, -0.34F) + gauss(t, 0.18F, 0.048F, 0.22F);
   }

   private static float gauss(float t, float mu, float sigma, float amp) {
      // The bump peaks at amp when t = mu; e.g. t = mu + sigma gives amp·e^-0.5, about 0.61·amp.
      float d = (t - mu) / sigma;
      return amp * (float)Math.exp(-0.5F * d * d);
   }
}
