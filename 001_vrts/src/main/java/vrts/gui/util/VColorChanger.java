package vrts.gui.util;

import java.util.Observable;

/*
 * Class to handle the notification of a color array change.
 *
 */

public class VColorChanger extends Observable {

    /**
     * Shared instance, created on the first getColorChanger call.
     */
    private static VColorChanger cc = null;

    /**
     * Method to obtain an instance of the ColorChanger.
     *
     * @return the shared instance.
     */
    public static VColorChanger getColorChanger() {
	// The first call creates the instance; later calls return the same one.
	if (cc == null)
	    cc = new VColorChanger();
	return(cc);
    }

    /**
     * Hook for taking a new color array from a VUserPreference;
     * currently does nothing.
     */
    public void setFromPreference( VUserPreference vup) {
    }

    /**
     * Notify all color observers of a change.
     */
    public void notifyColor() {
	// Observable notifies observers only after setChanged, so this call must come first.
	setChanged();
	notifyObservers();
    }

    /**
     * Constructor.
     */
    private VColorChanger() {
	// vup is static, so it is fetched only on the first construction.
	if (vup == null)
	    vup = VUserPreference.getVUserPreference();
    }

    // some class level variables
    private static VUserPreference vup = null;

};

//////////////////////////////////////////////////////////////////////////
//               END OF VColorChanger.java
//////////////////////////////////////////////////////////////////////////
