/*
 * Runs the server side of the Blood Moon. Each server tick it pushes the active flag and intensity
 * to clients, then announces the night once per player per day, applies panic and moon-gaze
 * punishment, and every SCAN_INTERVAL ticks spawns extra hostiles around players. Monsters that
 * join a server level while the moon is active get effect buffs and a one-time health boost, and
 * sleep is refused when the setting allows. All state is held in static fields for the single
 * level read each tick. The per-player maps are keyed by UUID, and the gaze maps are cleared once
 * the moon ends.
 */
package com.brirovia.bbm;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "examplemod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodMoonEvents {

    /**
     * Ticks between spawn passes, counted down by scanCooldown.
     */
    private static final int SCAN_INTERVAL = 80;
    /**
     * Base cap on nearby monsters for spawnNear, scaled by the spawn settings.
     */
    private static final int MAX_NEARBY = 40;
    /**
     * Spawn distance from the player is drawn from 18 up to 47 blocks.
     */
    private static final int SPAWN_MIN_RANGE = 18;
    private static final int SPAWN_MAX_RANGE = 48;
    /**
     * Ticks a player is spared further gaze damage after a hit.
     */
    private static final int MOON_GAZE_HURT_CD = 45;

    /**
     * Pool that spawnNear picks from, each entry with equal chance.
     */
    private static final List<EntityType<? extends Monster>> HOSTILES = List.of(
            EntityType.f_20501_, EntityType.f_20524_, EntityType.f_20479_, EntityType.f_20558_,
            EntityType.f_20495_, EntityType.f_20566_, EntityType.f_20530_, EntityType.f_20481_,
            EntityType.f_20458_
    );

    /**
     * Starts at 0, so the first active, non-peaceful tick decrements it to -1 and runs a spawn
     * pass at once.
     */
    private static int scanCooldown = 0;
    private static int syncCooldown = 0;
    /**
     * The last broadcast values, compared each tick to decide whether to resend.
     */
    private static boolean lastSentActive = false;
    private static float lastSentIntensity = -1f;
    /**
     * Day number of each player's last announcement, so the message plays once per Blood Moon day,
     * even after a relog.
     */
    private static final ConcurrentHashMap<UUID, Long> announcedDay = new ConcurrentHashMap<>();
    /**
     * Consecutive ticks each player has spent looking at the moon; reset when they look away.
     */
    private static final ConcurrentHashMap<UUID, Integer> moonGazeTicks = new ConcurrentHashMap<>();
    /**
     * Ticks of gaze-damage cooldown left for each player.
     */
    private static final ConcurrentHashMap<UUID, Integer> moonHurtCd = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in a START and an END phase; handling only END runs this logic once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // Only this one level is checked, synced and processed by the handler.
        ServerLevel level = server.m_129783_();

        boolean active = BloodMoon.isActive(level);
        float intensity = BloodMoon.getIntensity(level);
        // Resync clients on state change, noticeable intensity change, or every 20 ticks
        if (active != lastSentActive || Math.abs(intensity - lastSentIntensity) > 0.03f || --syncCooldown <= 0) {
            // Any send, whatever its cause, restarts the 20-tick heartbeat.
            syncCooldown = 20;
            lastSentActive = active;
            lastSentIntensity = intensity;
            BloodMoonNetwork.sendToAll(active, intensity);
        }

        // Clearing the gaze maps means every player starts a new moon with no charge and no
        // cooldown; announcedDay is kept so each day is announced only once.
        if (!active) {
            if (!moonGazeTicks.isEmpty() || !moonHurtCd.isEmpty()) {
                moonGazeTicks.clear();
                moonHurtCd.clear();
            }
            return;
        }
        // On peaceful the sync above still runs, but there is no announcement, terror, gaze or
        // spawning.
        if (level.m_46791_() == Difficulty.PEACEFUL) return;

        announce(level);
        tickPlayerTerror(level);
        tickMoonGaze(level);

        // Decrement before the test: after a pass the counter holds 80, so the next pass runs 80
        // ticks later.
        if (--scanCooldown > 0) return;
        scanCooldown = SCAN_INTERVAL;

        // Spawn attempts per player, at least 1; e.g. multiplier 3 and scale 0.5 gives round(1.5)
        // = 2.
        int attempts = Math.max(1, Math.round(ModSettings.spawnMultiplier * ModSettings.spawnScale()));
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_()) continue;
            spawnNear(level, player, attempts);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // A newly joined player gets the current state at once, without waiting up to 20 ticks for
        // the next broadcast.
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel level = player.m_284548_();
            BloodMoonNetwork.sendTo(player, BloodMoon.isActive(level), BloodMoon.getIntensity(level));
        }
    }

    /**
     * Each tick a player looks at the moon adds to their charge. Once the charge reaches the
     * configured amount and the cooldown is over, the player takes damage, sounds and a damage
     * packet, and the cooldown restarts at 45. Looking away resets the charge, but the cooldown
     * keeps counting down.
     */
    private static void tickMoonGaze(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            UUID id = player.m_20148_();
            // Players caught by either check lose both their gaze and cooldown entries.
            if (player.m_5833_() || player.m_7500_()) {
                moonGazeTicks.remove(id);
                moonHurtCd.remove(id);
                continue;
            }
            // cd is read before it is decremented, so a hit needs the stored value to be 0 at the
            // start of the tick; after a hit stores 45, the next hit comes no sooner than 46 ticks
            // later.
            int cd = moonHurtCd.getOrDefault(id, 0);
            if (cd > 0) moonHurtCd.put(id, cd - 1);

            if (BloodMoon.isLookingAtMoon(player)) {
                int held = moonGazeTicks.getOrDefault(id, 0) + 1;
                moonGazeTicks.put(id, held);
                // The charge is not reset by a hit, so a continued stare hits again each time the
                // cooldown runs out.
                if (held >= ModSettings.moonGazeChargeTicks() && cd <= 0) {
                    player.m_6469_(player.m_269291_().m_269425_(), ModSettings.moonGazeDamage());
                    BloodMoonNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BloodMoonDamagePacket(ModSettings.moonGazeDamage()));
                    moonHurtCd.put(id, MOON_GAZE_HURT_CD);
                    player.m_6330_(SoundEvents.f_215771_, SoundSource.PLAYERS, 0.4f, 0.45f);
                    player.m_6330_(SoundEvents.f_11880_, SoundSource.PLAYERS, 0.75f, 0.55f);
                    player.m_6330_(SoundEvents.f_11921_, SoundSource.PLAYERS, 0.35f, 0.25f);
                    player.m_5661_(Component.m_237113_("§4§lDO NOT LOOK"), true);
                }
            } else {
                moonGazeTicks.remove(id);
            }
        }
    }

    /**
     * Applies a short effect to players who are low on health or crowded by enemies within 16
     * blocks.
     */
    private static void tickPlayerTerror(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || player.m_7500_()) continue;
            // Flooring max health at 1 keeps the division off zero.
            float healthFrac = player.m_21223_() / Math.max(1f, player.m_21233_());
            AABB box = player.m_20191_().m_82400_(16.0);
            int close = 0;
            boolean touching = false;
            for (LivingEntity e : level.m_6443_(LivingEntity.class, box,
                    ent -> ent.m_6084_() && ent instanceof Enemy && ent != player)) {
                // Squared distance: 256 is 16 blocks, 36 is 6 blocks and 100 is 10 blocks.
                double d = player.m_20280_(e);
                if (d < 256) close++;
                if (d < 36) touching = true;
                // A mob targeting this player counts as touching out to 10 blocks.
                if (e instanceof Mob mob && mob.m_5448_() == player && d < 100) touching = true;
            }
            // Enemies needed within 16 blocks to panic: 7 on easy, 3 on hard, 5 otherwise.
            int panicNeed = ModSettings.isEasy() ? 7 : ModSettings.isHard() ? 3 : 5;
            boolean panicked = healthFrac <= 0.35f || (touching && close >= 1) || close >= panicNeed;
            if (panicked) {
                // A 40-tick ambient effect with no particles or icon is re-applied every tick
                // while panicked, so it lapses 40 ticks after the panic ends.
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, true, false, false));
            }
        }
    }

    private static void announce(ServerLevel level) {
        long day = BloodMoon.getDay(level);
        for (ServerPlayer player : level.m_6907_()) {
            Long last = announcedDay.get(player.m_20148_());
            // last is a Long and day a long, so == unboxes and compares the numbers.
            if (last != null && last == day) continue;
            announcedDay.put(player.m_20148_(), day);
            player.m_5661_(Component.m_237113_("§4§lThe Blood Moon is rising..."), false);
            player.m_6330_(SoundEvents.f_11860_, SoundSource.AMBIENT, 0.7f, 0.45f);
            player.m_6330_(SoundEvents.f_215762_, SoundSource.AMBIENT, 0.8f, 0.6f);
        }
    }

    /**
     * Tries random surface spots in a ring around the player and spawns a random hostile at each
     * spot that passes the checks. The whole pass is skipped once the monsters within 64 blocks
     * reach the cap.
     */
    private static void spawnNear(ServerLevel level, ServerPlayer player, int attempts) {
        // E.g. multiplier 4 and scale 1 give a cap of 40 * 2 * 1 = 80; any multiplier of 2 or less
        // leaves 40 times the scale.
        float cap = MAX_NEARBY * Math.max(1f, ModSettings.spawnMultiplier / 2f) * ModSettings.spawnScale();
        int nearby = level.m_45976_(Monster.class, player.m_20191_().m_82400_(64.0)).size();
        if (nearby >= cap) return;

        RandomSource random = level.f_46441_;
        BlockPos origin = player.m_20183_();

        for (int i = 0; i < attempts; i++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            int dist = SPAWN_MIN_RANGE + random.m_188503_(SPAWN_MAX_RANGE - SPAWN_MIN_RANGE);
            // The int cast truncates toward zero, so a spot can land up to a block nearer than
            // dist.
            int x = origin.m_123341_() + (int) (Math.cos(angle) * dist);
            int z = origin.m_123343_() + (int) (Math.sin(angle) * dist);
            // The y of 0 is replaced by the column's heightmap top, which ignores leaves, so the
            // spot sits on the terrain beneath any canopy.
            BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));

            // Rejects spots that are not loaded or that lie outside the world border.
            if (!level.m_46749_(ground)) continue;
            if (!level.m_6857_().m_61937_(ground)) continue;
            // Needs a solid floor and two blocks of air above it
            if (!level.m_8055_(ground.m_7495_()).m_280296_()
                    || !level.m_8055_(ground).m_60795_()
                    || !level.m_8055_(ground.m_7494_()).m_60795_()) continue;

            EntityType<? extends Monster> type = HOSTILES.get(random.m_188503_(HOSTILES.size()));
            Monster mob = type.m_20615_(level);
            // Creation can yield null, in which case this attempt is skipped.
            if (mob == null) continue;
            mob.m_7678_(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5, random.m_188501_() * 360f, 0f);

            // A mob that fails the placement check is discarded before it ever joins the level.
            if (!level.m_45786_(mob)) {
                mob.m_146870_();
                continue;
            }
            // Runs the mob's spawn setup with the local difficulty at the ground spot, before it
            // is added.
            mob.m_6518_(level, level.m_6436_(ground), MobSpawnType.EVENT, null, null);
            // Adding the mob fires the join event, so onEntityJoin buffs these spawns as well.
            level.m_47205_(mob);
        }
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Client-side levels are ignored.
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Monster monster)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!BloodMoon.isActive(level)) return;
        applyBuffs(monster, level);
    }

    /**
     * Effects last for the rest of the night, never less than 100 ticks. Easy gets only the third
     * effect, and hard raises the amplifier of the first two to 1.
     */
    private static void applyBuffs(Monster monster, Level level) {
        if (!ModSettings.mobBuffsEnabled) return;
        int dur = Math.max(100, BloodMoon.remainingNightTicks(level));
        if (!ModSettings.isEasy()) {
            int amp = ModSettings.isHard() ? 1 : 0;
            monster.m_7292_(new MobEffectInstance(MobEffects.f_19596_, dur, amp, false, false));
            monster.m_7292_(new MobEffectInstance(MobEffects.f_19600_, dur, amp, false, false));
        }
        monster.m_7292_(new MobEffectInstance(MobEffects.f_19607_, dur, 0, false, false));

        // Raises the mob's base max health by a percentage and fills its health to the new value,
        // e.g. base 20 at 50% gives 30. A mark in the mob's saved data keeps a monster that joins
        // again (reloaded from disk) from being raised twice.
        float hpPct = ModSettings.extraMobHealthPercent * ModSettings.healthScale();
        if (hpPct > 0 && monster.m_21051_(Attributes.f_22276_) != null
                && !monster.getPersistentData().m_128471_("bloodmoonHealth")) {
            double base = monster.m_21172_(Attributes.f_22276_);
            double next = base * (1.0 + hpPct / 100.0);
            monster.m_21051_(Attributes.f_22276_).m_22100_(next);
            monster.m_21153_((float) next);
            monster.getPersistentData().m_128379_("bloodmoonHealth", true);
        }
    }

    /**
     * Denies the sleep-time check while the moon is active, so the night cannot be slept through.
     */
    @SubscribeEvent
    public static void onSleepTime(SleepingTimeCheckEvent event) {
        if (!ModSettings.preventSleep) return;
        if (BloodMoon.isActive(event.getEntity().m_9236_())) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Refuses bed use on the server with an action-bar message; the client returns early and the
     * server decides.
     */
    @SubscribeEvent
    public static void onSleep(PlayerSleepInBedEvent event) {
        if (!ModSettings.preventSleep) return;
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;
        if (!BloodMoon.isActive(player.m_9236_())) return;
        event.setResult(Player.BedSleepingProblem.NOT_POSSIBLE_NOW);
        player.m_5661_(Component.m_237113_("§cYou cannot rest during a Blood Moon."), true);
    }
}
