/*
 * Dims the light a block gives off while placed-light flicker is active, by scaling the emission
 * level the light engine returned for that position by a per-position multiplier. Lowering the
 * emission level also lowers the light that spreads out from the block.
 */
package com.brirovia.bbm.mixin;

import com.brirovia.bbm.PlacedLightFlicker;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.BlockLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Emission flicker for placed/world light sources.
 * Lowering the value returned by BlockLightEngine.getEmission dims both the direct
 * and the propagated light from that block.
 */
@Mixin(BlockLightEngine.class)
public class BlockLightEngineMixin {

    @Inject(method = "getEmission", at = @At("RETURN"), cancellable = true)
    private void advanceddarkness$flickerEmission(long packedPos, BlockState state, CallbackInfoReturnable<Integer> cir) {
        if (!PlacedLightFlicker.isActive()) return;
        int base = cir.getReturnValue();
        // A block that gives off no light has nothing to dim.
        if (base <= 0) return;
        BlockPos pos = BlockPos.m_122022_(packedPos);
        float mult = PlacedLightFlicker.getMultiplier(pos);
        // A multiplier this close to 1 would not change the rounded level, so the value is left as
        // it was.
        if (mult >= 0.999f) return;
        int next = Math.max(0, Math.round(base * mult));
        // Rounding can cancel a small dip, for example base 14 times 0.97 is 13.58, which rounds
        // back to 14. Forcing 13 makes any applied flicker drop at least one level.
        if (next >= base && base > 0) {
            next = base - 1;
        }
        cir.setReturnValue(next);
    }
}
