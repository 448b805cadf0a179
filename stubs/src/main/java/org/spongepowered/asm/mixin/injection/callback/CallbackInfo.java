// Stand-in for the Mixin library: handed to a handler; cancel() stops the target method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private boolean cancelled;

    /**
     * Never checks cancellable, unlike Mixin, which throws on a non-cancellable injection.
     */
    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
