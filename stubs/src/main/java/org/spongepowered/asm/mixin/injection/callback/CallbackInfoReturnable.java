// Stand-in for the Mixin library: a CallbackInfo carrying the target's return value; setting it
// cancels the rest of the target method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R value;

    public CallbackInfoReturnable(R value) { this.value = value; }

    public R getReturnValue() { return value; }

    /**
     * Cancels even a non-cancellable injection, where Mixin throws.
     */
    public void setReturnValue(R value) {
        this.value = value;
        cancel();
    }
}
