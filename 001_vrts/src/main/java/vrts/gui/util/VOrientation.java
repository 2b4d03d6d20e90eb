package vrts.gui.util;

/**
 * Type-safe enumeration of orientations: the sides a toolbar can sit on (TOP/NORTH,
 * BOTTOM/SOUTH, LEFT/WEST, RIGHT/EAST) and VERTICAL.
 */
public class VOrientation {
    public static final VOrientation TOP      = new VOrientation("TOP");
    public static final VOrientation BOTTOM   = new VOrientation("BOTTOM");
    public static final VOrientation LEFT     = new VOrientation("LEFT");
    public static final VOrientation RIGHT    = new VOrientation("RIGHT");
    public static final VOrientation NORTH    = new VOrientation("NORTH");
    public static final VOrientation SOUTH    = new VOrientation("SOUTH");
    public static final VOrientation EAST     = new VOrientation("EAST");
    public static final VOrientation WEST     = new VOrientation("WEST");
    public static final VOrientation VERTICAL = new VOrientation("VERTICAL");

    private static final VOrientation[] all = {
	TOP, BOTTOM, LEFT, RIGHT, NORTH, SOUTH, EAST, WEST, VERTICAL
    };

    private String name;

    /**
     * Gives the class name plus "=NAME", for example "vrts.gui.util.VOrientation=TOP".
     */
    public String toString() {
	return getClass().getName() + "=" + name;
    }

    /**
     * Gives the bare constant name, for example "TOP"; "UNKNOWN" for null.
     */
    public static String convertToString(VOrientation o) {
	if (o == null)
	    return "UNKNOWN";
	return o.name;
    }

    /**
     * Gives the constant of that bare name, or null if no constant has it.
     */
    public static VOrientation convertFromString(String s) {
	for (int i = 0; i < all.length; i++) {
	    if (all[i].name.equals(s))
		return all[i];
	}
	return null;
    }

    /**
     * Private, so the nine constants are the only instances and compare with ==.
     */
    private VOrientation(String name) {
	this.name = name;
    }
}
