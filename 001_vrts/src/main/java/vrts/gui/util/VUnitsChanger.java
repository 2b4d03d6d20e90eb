package vrts.gui.util;

import java.util.Observable;

/**
 * Class to notify observers that units used to display file sizes
 * have changed.
 */
public class VUnitsChanger extends Observable {
    private static VUnitsChanger cc = null;
    public static VUnitsChanger getUnitsChanger() {
	if (cc == null) {
	    cc = new VUnitsChanger();
	}
	return cc;
    }

    /**
     * Notify all observers that the units used to display
     * file sizes have been changed
     */
    public void notifyUnits() {
	// Observable.notifyObservers does nothing unless the changed flag is set first. It clears the
	// flag again after notifying.
	setChanged();
	notifyObservers();
    }

    /**
     * Private constructor; use getUnitsChanger().
     */
    private VUnitsChanger() {
	if (vup == null) {
	    vup = VUserPreference.getVUserPreference();
	}
    }
    private static VUserPreference vup = null;
}
