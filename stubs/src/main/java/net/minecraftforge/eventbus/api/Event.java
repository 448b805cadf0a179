// Stand-in for Forge 47: an event on the bus, with a result and, where allowed, cancellation.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private Result result = Result.DEFAULT;
    private boolean canceled;

    public Result getResult() { return result; }
    public void setResult(Result result) { this.result = result; }
    public boolean isCanceled() { return canceled; }
    /**
     * Any event can be cancelled here; Forge throws when the event's class is not marked
     * cancelable.
     */
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
}
