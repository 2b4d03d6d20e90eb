/*
 * Reads user preferences by name and returns built-in defaults when a stored value cannot be
 * parsed. Every getter follows the same steps: fetch the shared VUserPreference once into a static
 * field, ask it for a typed value under a fixed key, and catch NumberFormatException to substitute
 * a default. That default comes mostly from VMGuiGlobals and otherwise from a literal in the
 * getter. Only that exception is caught, so any other failure from the preference store reaches
 * the caller.
 */
package vrts.vm.util;

import java.awt.Dimension;

import vrts.gui.util.VButtonIconLabel;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;

// static methods getting preferences or defaults from the Preference file
public class VMGuiUtil {
    /**
     * Null until the first getter runs. After that, every getter reuses the same store rather than
     * fetching it again.
     */
    private static VUserPreference vup = null;

    public static int getVMNameLength() {
        int value;
        // This null check is repeated in each getter because any of them may be the first call.
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            // If getIntPreference throws NumberFormatException, the VMGuiGlobals default of 20 is
            // returned instead.
            value = vup.getIntPreference("vmNameLength");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultVMNameLength;
        }
        return value;
    }

    public static int getScrollbarWidth() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getIntPreference("scrollbarWidth");
        } catch (NumberFormatException nfe) {
            // No VMGuiGlobals constant exists for this one, so the fallback width of 15 is written
            // here.
            value = 15;
        }
        return value;
    }

    public static VButtonIconLabel getToolbarButtonDisplay() {
        VButtonIconLabel value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getButtonIconLabelPreference("toolbarButtonDisplay");
        } catch (NumberFormatException nfe) {
            // The toolbar fallback comes from the shared VGuiGlobals, not from VMGuiGlobals.
            value = VGuiGlobals.defaultToolbarButtonDisplay;
        }
        return value;
    }

    public static int getBrowseFieldLength() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            // As with the other int getters, the stored value is returned unchecked; only a parse
            // failure switches to the default of 40.
            value = vup.getIntPreference("browseFieldLength");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultBrowseFieldLength;
        }
        return value;
    }

    public static int getDialogExplorerWidth() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getIntPreference("dialogExplorerWidth");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultDialogExplorerWidth;
        }
        return value;
    }

    public static int getDialogExplorerRows() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            // Rows and width of the dialog explorer are separate keys, so one can be stored while
            // the other falls back to its default of 10 or 400.
            value = vup.getIntPreference("dialogExplorerRows");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultDialogExplorerRows;
        }
        return value;
    }

    public static int getDialogSingleSelectorWidth() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getIntPreference("dialogSingleSelectorWidth");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultDialogSingleSelectorWidth;
        }
        return value;
    }

    public static int getMirrorQtyLength() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getIntPreference("mirrorQtyLength");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultMirrorQtyLength;
        }
        return value;
    }

    public static int getCommentLength() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getIntPreference("commentLength");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultCommentLength;
        }
        return value;
    }

    public static int getColumnSizeLength() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getIntPreference("columnSizeLength");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultColumnSizeLength;
        }
        return value;
    }

    public static int getUnitSizeLength() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getIntPreference("unitSizeLength");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultUnitSizeLength;
        }
        return value;
    }

    public static int getDetailedSizePrecision() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getIntPreference("detailedSizePrecision");
        } catch (NumberFormatException nfe) {
            // Detailed sizes fall back to a precision of 3, while displayed sizes, below, fall
            // back to 1.
            value = 3;
        }
        return value;
    }

    public static int getDisplaySizePrecision() {
        int value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getIntPreference("displaySizePrecision");
        } catch (NumberFormatException nfe) {
            value = 1;
        }
        return value;
    }

    /**
     * Returns a byte code read with getBytePreference, and the fallback is the literal 5.
     */
    public static byte getInputSizeUnit() {
        byte value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getBytePreference("inputSizeUnit");
        } catch (NumberFormatException nfe) {
            value = 5;
        }
        return value;
    }

    /**
     * Follows the same pattern as getInputSizeUnit, but the fallback code here is 0, so input and
     * display units default differently.
     */
    public static byte getDisplaySizeUnit() {
        byte value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getBytePreference("displaySizeUnit");
        } catch (NumberFormatException nfe) {
            value = 0;
        }
        return value;
    }

    /**
     * The caller passes the preference key itself, so one method serves any window. Each key that
     * fails to parse gets the same 400 by 300 default.
     */
    public static Dimension getPrimaryWindowSize(String window) {
        Dimension value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getDimensionPreference(window);
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultVMPrimaryWindowSize;
        }
        return value;
    }

    public static Dimension getCommandLauncherDockedSize() {
        Dimension value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            value = vup.getDimensionPreference("commandLauncherDockedSize");
        } catch (NumberFormatException nfe) {
            // Falls back to the docked launcher default of 200 x 400.
            value = VMGuiGlobals.defaultDockedCmdLauncherSize;
        }
        return value;
    }

    public static Dimension getDexSize() {
        Dimension value;
        if (vup == null)
            vup = VUserPreference.getVUserPreference();
        try {
            // Falls back to 600 by 400 when the dexSize preference does not parse.
            value = vup.getDimensionPreference("dexSize");
        } catch (NumberFormatException nfe) {
            value = VMGuiGlobals.defaultDexSize;
        }
        return value;
    }

    /**
     * Private, so the class serves only as a holder of static getters.
     */
    private VMGuiUtil() { }
}
