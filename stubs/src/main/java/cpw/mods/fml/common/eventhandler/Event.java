// Stand-in for Minecraft/Forge (FML): the base of every posted event.
package cpw.mods.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Any event can be canceled in this stub; Forge throws for an event that is not cancelable.
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
