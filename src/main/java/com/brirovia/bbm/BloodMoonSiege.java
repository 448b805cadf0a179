/*
 * Drives a server-side siege that runs only while BloodMoon.isActive reports true. On every second
 * server tick it scans around each eligible player for hostile mobs. Each mob chips once per pass
 * at the door or weak block on its sight line toward the player, and non-spider mobs are also
 * handed to a per-mob ChaseBuilder. Damage, crack-overlay owners and sound cooldowns are static
 * maps keyed by packed block position, while break counts and builders are keyed by mob UUID. When
 * the blood moon ends, overlays are cleared and the maps are emptied.
 */
package com.brirovia.bbm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side "siege" during the blood moon: hostile mobs near a player progressively break
 * doors and weak blocks between them and the player, with crack overlays, material-specific
 * sounds, particles and a swing animation. Creepers and Endermen are ignored; spiders smash but
 * never build up.
 */
@Mod.EventBusSubscriber(modid = "examplemod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodMoonSiege {

    /**
     * Radius in blocks of the box searched around each player. Its square, 400, is also the
     * distance-squared limit for mobs that are not already targeting that player.
     */
    private static final int SCAN_RANGE = 20;
    /**
     * Cap on completed breaks per mob UUID. Only finished smashes count toward it, and the tally
     * lasts until reset() runs after the blood moon ends.
     */
    private static final int MAX_BREAKS_PER_MOB = 18;

    /** Damage accumulated per block-position while a mob is chewing on it. */
    private static final Map<Long, Float> DAMAGE = new HashMap<>();
    /** Entity id that owns the crack overlay per block-position, so it can be cleared later. */
    private static final Map<Long, Integer> CRACK_ID = new HashMap<>();
    /** Per-position cooldown between impact sounds. */
    private static final Map<Long, Integer> BANG_CD = new HashMap<>();
    private static final Map<UUID, Integer> BREAKS_DONE = new HashMap<>();
    /** Per-mob "build up to reach the player" logic (pillar up / drop down / bridge). */
    private static final Map<UUID, ChaseBuilder> BUILDERS = new HashMap<>();
    /** Siege logic only runs every 2nd server tick. */
    private static int tickDiv = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each server tick is processed once.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        ServerLevel level = server.m_129783_();
        if (!BloodMoon.isActive(level)) {
            // CRACK_ID gains and loses entries together with DAMAGE, so checking DAMAGE covers it
            // as well.
            if (!DAMAGE.isEmpty() || !BUILDERS.isEmpty() || !BREAKS_DONE.isEmpty()) {
                clearCracks(level);
                reset();
            }
            return;
        }
        // With all three settings off, the pass returns before tickDiv advances. This means bang
        // cooldowns freeze instead of counting down.
        if (!ModSettings.allowMobBreakDoors() && !ModSettings.allowMobBreakBlocks() && !ModSettings.allowMobBuild()) return;
        // When the int overflows it wraps from odd MAX_VALUE to even MIN_VALUE, so the alternation
        // survives.
        if ((++tickDiv & 1) != 0) return;   // only run siege logic every 2 ticks (~10/s)
        // Cooldowns count siege passes, not server ticks, and are decremented before any bang in
        // this pass. A stored 4 therefore silences a position for three passes and lets it sound
        // again on the fourth, about 8 server ticks later.
        tickLongCooldown(BANG_CD);

        // Spectators and creative players are never siege targets.
        Set<UUID> seen = new HashSet<>();
        // A mob near two players still hits once per pass.
        Set<UUID> smashed = new HashSet<>();
        for (Player player : level.m_6907_()) {
            if (player.m_5833_() || player.m_7500_()) continue;
            for (Monster mob : level.m_6443_(Monster.class,
                    player.m_20191_().m_82400_(SCAN_RANGE),
                    m -> m.m_6084_() && !(m instanceof Creeper) && !(m instanceof EnderMan))) {
                // Mobs already targeting this player are kept anywhere in the box. Other mobs must
                // also lie inside the 20-block sphere, because the box corners reach further than
                // SCAN_RANGE.
                if (mob.m_5448_() != player && mob.m_20280_(player) > SCAN_RANGE * SCAN_RANGE) continue;
                // The builder below is not guarded by smashed, so a mob near several players ticks
                // its builder once for each of them.
                if (smashed.add(mob.m_20148_())) trySmash(level, mob, player);
                // Spiders never build; every other mob in range can.
                if (!(mob instanceof Spider) && ModSettings.allowMobBuild()) {
                    ChaseBuilder b = BUILDERS.computeIfAbsent(mob.m_20148_(), id -> new ChaseBuilder(mob));
                    b.tick(player);
                    seen.add(mob.m_20148_());
                }
            }
        }
        // Builders whose mob was not seen in this pass are dropped. A mob that leaves range and
        // returns starts again with fresh progress counters.
        BUILDERS.keySet().removeIf(id -> !seen.contains(id));
    }

    /**
     * Decrements every cooldown and deletes entries that reach zero, so a missing key means ready.
     * Removing through the iterator avoids a ConcurrentModificationException.
     */
    private static void tickLongCooldown(Map<Long, Integer> cds) {
        Iterator<Map.Entry<Long, Integer>> it = cds.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Integer> e = it.next();
            int v = e.getValue() - 1;
            if (v <= 0) it.remove(); else e.setValue(v);
        }
    }

    private static void trySmash(ServerLevel level, Monster mob, Player player) {
        // Nothing to do when both door and block breaking are turned off.
        if (!ModSettings.allowMobBreakDoors() && !ModSettings.allowMobBreakBlocks()) return;
        if (BREAKS_DONE.getOrDefault(mob.m_20148_(), 0) >= MAX_BREAKS_PER_MOB) return;
        BlockPos hit = findObstruction(level, mob, player);
        if (hit == null) return;
        BlockState state = level.m_8055_(hit);
        if (state.m_60795_()) return;

        // Doors are classified first, so a door is governed only by the door setting even if it
        // also matches isWeakBlock.
        boolean door = isWoodenDoor(state) || isIronDoor(state);
        boolean weak = isWeakBlock(state);
        if (door && !ModSettings.allowMobBreakDoors()) return;
        if (!door && weak && !ModSettings.allowMobBreakBlocks()) return;
        if (!door && !weak) return;   // not a door and not weak

        // Damage is stored per position, not per mob. Several mobs hitting one block add their
        // smashSpeed() together, and the progress stays when a hitter leaves.
        long key = hit.m_121878_();
        float need = hitsNeeded(state);
        float dmg = DAMAGE.getOrDefault(key, 0f) + ModSettings.smashSpeed();
        DAMAGE.put(key, dmg);

        // Example: if smashSpeed() were 1, a wooden door (need 10) has dmg 4 after four passes, so
        // 4 / 10 * 9 = 3.6 gives stage 3. The clamp keeps the final, overshooting pass at 9.
        int stage = Mth.m_14045_((int) ((dmg / need) * 9), 0, 9);
        // The last mob to hit becomes the owner of the overlay, and that same id is used to clear
        // it when the block breaks.
        CRACK_ID.put(key, mob.m_19879_());
        level.m_6801_(mob.m_19879_(), hit, stage);

        bang(level, mob, hit, state, dmg, need, door);

        // mob stops moving and faces the block while hitting it
        mob.m_21573_().m_26573_();
        mob.m_21563_().m_24946_(hit.m_123341_() + 0.5, hit.m_123342_() + 0.5, hit.m_123343_() + 0.5);

        // bang has already run by this point, so the breaking pass also plays impact feedback
        // before smashOpen.
        if (dmg < need) return;

        // Damage and the overlay are cleared before the block is destroyed, so no stale crack is
        // left on the emptied position.
        DAMAGE.remove(key);
        level.m_6801_(mob.m_19879_(), hit, -1);
        CRACK_ID.remove(key);
        smashOpen(level, hit, state, door);
        BREAKS_DONE.merge(mob.m_20148_(), 1, Integer::sum);
    }

    /** Raycast the mob→player sight line; return the wall block (or a door's lower half). */
    private static BlockPos findObstruction(ServerLevel level, Monster mob, Player player) {
        Vec3 eye = mob.m_146892_();
        Vec3 toP = player.m_146892_().m_82546_(eye);
        double d = toP.m_82553_();
        // The mob is too close to give a meaningful direction, so this is treated as nothing to
        // break.
        if (d < 0.4) return null;
        // The ray stops at 4.5 blocks or at the player, whichever is nearer, so only a wall within
        // striking distance counts.
        double reach = Math.min(4.5, d);
        Vec3 end = eye.m_82549_(toP.m_82541_().m_82490_(reach));
        BlockHitResult hr = level.m_45547_(new ClipContext(eye, end,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, mob));
        // Only the first block hit is considered. If that block is not breakable, the mob does
        // nothing this pass even when a door lies behind it.
        if (hr.m_6662_() != HitResult.Type.BLOCK) return null;
        BlockPos pos = hr.m_82425_();
        BlockState s = level.m_8055_(pos);
        if (!isWoodenDoor(s) && !isIronDoor(s) && !isWeakBlock(s)) return null;
        // An upper door half is mapped to the lower half, so both halves share one key for damage,
        // cooldown and overlay.
        if (s.m_60734_() instanceof DoorBlock && s.m_61138_(DoorBlock.f_52730_)
                && s.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            return pos.m_7495_();
        }
        return pos;
    }

    // ---- Break feedback ----

    private static void bang(ServerLevel level, Monster mob, BlockPos pos, BlockState state,
                             float dmg, float need, boolean door) {
        long key = pos.m_121878_();
        int cd = BANG_CD.getOrDefault(key, 0);
        if (cd > 0) return;
        // The cooldown is set before any sound plays, so later calls for this position are skipped
        // until it expires.
        BANG_CD.put(key, 4);

        SoundType st = state.getSoundType(level, pos, mob);
        float progress = dmg / need;
        // Example: at progress 0.5 the base is 0.55 + 0.125 = 0.675, plus up to 0.06 of jitter.
        // The impact sound then plays at 0.75 times that, roughly 0.51.
        float pitch = 0.55f + progress * 0.25f + level.f_46441_.m_188501_() * 0.06f;

        // Impact sound, pitch rising with progress.
        level.m_5594_(null, pos, st.m_56778_(), SoundSource.BLOCKS, 1.05f, pitch * 0.75f);

        // Doors layer an extra hostile-source sound over the block sound. Iron and wooden doors
        // use different pairs, and their volume or pitch climbs with progress.
        if (door) {
            if (isIronDoor(state)) {
                level.m_5594_(null, pos, SoundEvents.f_12600_, SoundSource.HOSTILE, 1.15f, 0.85f + progress * 0.15f);
                level.m_5594_(null, pos, SoundEvents.f_12055_, SoundSource.BLOCKS, 0.55f, 0.7f);
            } else {
                level.m_5594_(null, pos, SoundEvents.f_12599_, SoundSource.HOSTILE, 1.25f, 0.78f + progress * 0.18f);
                level.m_5594_(null, pos, SoundEvents.f_12626_, SoundSource.BLOCKS, 0.55f + progress * 0.25f, 0.55f + progress * 0.2f);
            }
        }
        // Extra crunch once the block is badly damaged.
        if (progress > 0.45f && (level.f_46441_.m_188503_(3) == 0 || progress > 0.8f)) {
            level.m_5594_(null, pos, st.m_56775_(), SoundSource.BLOCKS, 0.45f + progress * 0.4f, 0.85f);
        }
        // Break particles
        if (level.f_46441_.m_188503_(2) == 0) {
            level.m_46796_(2001, pos, Block.m_49956_(state)); // material-coloured crumbling
        }
        // swing animation
        mob.m_21011_(InteractionHand.MAIN_HAND, true);
    }

    /** Final break: sounds and crumble particles, then the block is destroyed. */
    private static void smashOpen(ServerLevel level, BlockPos pos, BlockState state, boolean door) {
        // No entity is passed here, unlike in bang.
        SoundType st = state.getSoundType(level, pos, null);
        if (door && isIronDoor(state)) {
            level.m_5594_(null, pos, SoundEvents.f_12600_, SoundSource.HOSTILE, 1.3f, 0.6f);
            level.m_5594_(null, pos, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.45f, 0.5f);
            level.m_5594_(null, pos, SoundEvents.f_12056_, SoundSource.BLOCKS, 1.0f, 0.7f);
        } else if (door) {
            level.m_5594_(null, pos, SoundEvents.f_12601_, SoundSource.HOSTILE, 1.35f, 0.85f);
            level.m_5594_(null, pos, st.m_56775_(), SoundSource.BLOCKS, 1.15f, 0.8f);
            level.m_5594_(null, pos, SoundEvents.f_12627_, SoundSource.BLOCKS, 1.1f, 0.55f);
        } else {
            level.m_5594_(null, pos, st.m_56775_(), SoundSource.BLOCKS, 1.1f, 0.9f);
            level.m_5594_(null, pos, SoundEvents.f_12601_, SoundSource.HOSTILE, 0.35f, 1.15f);
        }
        level.m_46796_(2001, pos, Block.m_49956_(state));
        // Destruction runs last so that getSoundType and the particle state id above still read
        // the block.
        level.m_46961_(pos, true);
    }

    // ---- Hit model ----

    private static float hitsNeeded(BlockState state) {
        // Each siege pass adds smashSpeed(), so on normal an iron door takes 22 passes, about 44
        // server ticks.
        if (isIronDoor(state)) return 22;
        // Checks run in order, so a block matching several tags takes the first value. A weak
        // block that matches none of them, such as those isWeakBlock lists individually, falls
        // through to 12.
        if (isWoodenDoor(state)) return 10;
        // weakest blocks crumble fast
        if (state.m_204336_(Tags.Blocks.GLASS) || state.m_204336_(Tags.Blocks.GLASS_PANES) || state.m_204336_(BlockTags.f_13035_)) return 3;
        if (state.m_204336_(BlockTags.f_13055_) || state.m_204336_(BlockTags.f_13102_)) return 8;
        if (state.m_204336_(BlockTags.f_13039_)) return 9;
        if (state.m_204336_(BlockTags.f_13089_) || state.m_204336_(BlockTags.f_13068_)) return 4;
        return 12; // everything else
    }

    private static boolean isWoodenDoor(BlockState s) {
        // Any DoorBlock other than the iron door counts as wooden, so every other door type gets
        // the wooden cost and sounds.
        return s.m_204336_(BlockTags.f_13095_) || (s.m_60734_() instanceof DoorBlock && !isIronDoor(s));
    }

    private static boolean isIronDoor(BlockState s) {
        // This is an exact block match only; no tag is consulted.
        return s.m_60713_(Blocks.f_50166_);
    }

    private static boolean isWeakBlock(BlockState s) {
        if (s.m_60795_()) return false;
        return s.m_204336_(BlockTags.f_13102_) || s.m_204336_(BlockTags.f_13055_) || s.m_204336_(BlockTags.f_13039_)
                || s.m_204336_(BlockTags.f_13090_) || s.m_204336_(BlockTags.f_13106_)
                || s.m_204336_(BlockTags.f_13097_) || s.m_204336_(BlockTags.f_13096_)
                || s.m_204336_(BlockTags.f_13035_) || s.m_204336_(BlockTags.f_13089_)
                || s.m_204336_(BlockTags.f_13068_)
                || s.m_204336_(Tags.Blocks.GLASS) || s.m_204336_(Tags.Blocks.GLASS_PANES)
                || s.m_60713_(Blocks.f_50058_) || s.m_60713_(Blocks.f_152498_)
                || s.m_60713_(Blocks.f_50616_) || s.m_60713_(Blocks.f_50571_)
                || s.m_60713_(Blocks.f_220833_);
    }

    // ---- State management ----

    private static void clearCracks(ServerLevel level) {
        // Each stored owner id is reused to send stage -1, the same value trySmash sends to drop
        // an overlay after a break.
        for (Map.Entry<Long, Integer> e : CRACK_ID.entrySet()) {
            level.m_6801_(e.getValue(), BlockPos.m_122022_(e.getKey()), -1);
        }
        CRACK_ID.clear();
    }

    private static void reset() {
        // CRACK_ID is left to clearCracks, and tickDiv is not reset, so the tick parity carries
        // over from one blood moon to the next.
        DAMAGE.clear(); BANG_CD.clear(); BREAKS_DONE.clear(); BUILDERS.clear();
    }
}
