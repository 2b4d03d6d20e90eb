/*
 * Provides a fixed catalogue of shared keyboard shortcut values for the letters A to Z and the
 * function keys F1 to F12, each in two forms, one with a false flag and a _SHIFT form with a true
 * flag, giving 76 static instances in all. Each instance pairs a java.awt.event.KeyEvent virtual
 * key code with a lower-case text label and that boolean flag. Because the constructor is private,
 * instances can only come from the static fields declared here. Callers read the key code and flag
 * through the two getters, and toString joins the label and flag into one text value.
 */
package vrts.gui.util;

import java.awt.event.KeyEvent;

/**
 * Class for creation of reusable Key Strokes for short cuts 
 */

public class VShortcutKey {

    /**
     * Letter keys come in pairs: the plain field passes false and its _SHIFT partner passes true,
     * while both share the same KeyEvent.VK_ code and the same lower-case label, so the two differ
     * only in the flag that getModifier returns.
     */
    public static VShortcutKey V_A = new VShortcutKey(KeyEvent.VK_A, "a", false);
    public static VShortcutKey V_A_SHIFT = new VShortcutKey(KeyEvent.VK_A, "a", true);
    public static VShortcutKey V_B = new VShortcutKey(KeyEvent.VK_B, "b", false);
    public static VShortcutKey V_B_SHIFT = new VShortcutKey(KeyEvent.VK_B, "b", true);
    public static VShortcutKey V_C = new VShortcutKey(KeyEvent.VK_C, "c", false);
    public static VShortcutKey V_C_SHIFT = new VShortcutKey(KeyEvent.VK_C, "c", true);
    public static VShortcutKey V_D = new VShortcutKey(KeyEvent.VK_D, "d", false);
    public static VShortcutKey V_D_SHIFT = new VShortcutKey(KeyEvent.VK_D, "d", true);
    public static VShortcutKey V_E = new VShortcutKey(KeyEvent.VK_E, "e", false);
    public static VShortcutKey V_E_SHIFT = new VShortcutKey(KeyEvent.VK_E, "e", true);
    public static VShortcutKey V_F = new VShortcutKey(KeyEvent.VK_F, "f", false);
    public static VShortcutKey V_F_SHIFT = new VShortcutKey(KeyEvent.VK_F, "f", true);
    public static VShortcutKey V_G = new VShortcutKey(KeyEvent.VK_G, "g", false);
    public static VShortcutKey V_G_SHIFT = new VShortcutKey(KeyEvent.VK_G, "g", true);
    public static VShortcutKey V_H = new VShortcutKey(KeyEvent.VK_H, "h", false);
    public static VShortcutKey V_H_SHIFT = new VShortcutKey(KeyEvent.VK_H, "h", true);
    public static VShortcutKey V_I = new VShortcutKey(KeyEvent.VK_I, "i", false);
    public static VShortcutKey V_I_SHIFT = new VShortcutKey(KeyEvent.VK_I, "i", true);
    public static VShortcutKey V_J = new VShortcutKey(KeyEvent.VK_J, "j", false);
    public static VShortcutKey V_J_SHIFT = new VShortcutKey(KeyEvent.VK_J, "j", true);
    public static VShortcutKey V_K = new VShortcutKey(KeyEvent.VK_K, "k", false);
    public static VShortcutKey V_K_SHIFT = new VShortcutKey(KeyEvent.VK_K, "k", true);
    public static VShortcutKey V_L = new VShortcutKey(KeyEvent.VK_L, "l", false);
    public static VShortcutKey V_L_SHIFT = new VShortcutKey(KeyEvent.VK_L, "l", true);
    public static VShortcutKey V_M = new VShortcutKey(KeyEvent.VK_M, "m", false);
    public static VShortcutKey V_M_SHIFT = new VShortcutKey(KeyEvent.VK_M, "m", true);
    public static VShortcutKey V_N = new VShortcutKey(KeyEvent.VK_N, "n", false);
    public static VShortcutKey V_N_SHIFT = new VShortcutKey(KeyEvent.VK_N, "n", true);
    public static VShortcutKey V_O = new VShortcutKey(KeyEvent.VK_O, "o", false);
    public static VShortcutKey V_O_SHIFT = new VShortcutKey(KeyEvent.VK_O, "o", true);
    public static VShortcutKey V_P = new VShortcutKey(KeyEvent.VK_P, "p", false);
    public static VShortcutKey V_P_SHIFT = new VShortcutKey(KeyEvent.VK_P, "p", true);
    public static VShortcutKey V_Q = new VShortcutKey(KeyEvent.VK_Q, "q", false);
    public static VShortcutKey V_Q_SHIFT = new VShortcutKey(KeyEvent.VK_Q, "q", true);
    public static VShortcutKey V_R = new VShortcutKey(KeyEvent.VK_R, "r", false);
    public static VShortcutKey V_R_SHIFT = new VShortcutKey(KeyEvent.VK_R, "r", true);
    public static VShortcutKey V_S = new VShortcutKey(KeyEvent.VK_S, "s", false);
    public static VShortcutKey V_S_SHIFT = new VShortcutKey(KeyEvent.VK_S, "s", true);
    public static VShortcutKey V_T = new VShortcutKey(KeyEvent.VK_T, "t", false);
    public static VShortcutKey V_T_SHIFT = new VShortcutKey(KeyEvent.VK_T, "t", true);
    public static VShortcutKey V_U = new VShortcutKey(KeyEvent.VK_U, "u", false);
    public static VShortcutKey V_U_SHIFT = new VShortcutKey(KeyEvent.VK_U, "u", true);
    public static VShortcutKey V_V = new VShortcutKey(KeyEvent.VK_V, "v", false);
    public static VShortcutKey V_V_SHIFT = new VShortcutKey(KeyEvent.VK_V, "v", true);
    public static VShortcutKey V_W = new VShortcutKey(KeyEvent.VK_W, "w", false);
    public static VShortcutKey V_W_SHIFT = new VShortcutKey(KeyEvent.VK_W, "w", true);
    public static VShortcutKey V_X = new VShortcutKey(KeyEvent.VK_X, "x", false);
    public static VShortcutKey V_X_SHIFT = new VShortcutKey(KeyEvent.VK_X, "x", true);
    public static VShortcutKey V_Y = new VShortcutKey(KeyEvent.VK_Y, "y", false);
    public static VShortcutKey V_Y_SHIFT = new VShortcutKey(KeyEvent.VK_Y, "y", true);
    public static VShortcutKey V_Z = new VShortcutKey(KeyEvent.VK_Z, "z", false);
    public static VShortcutKey V_Z_SHIFT = new VShortcutKey(KeyEvent.VK_Z, "z", true);

    /**
     * Function keys follow the same pairing, with the label written as "f" plus the key number, so
     * V_F10 carries KeyEvent.VK_F10 with label "f10" and false, and V_F10_SHIFT carries the same
     * code and label with true.
     */
    public static VShortcutKey V_F1 = new VShortcutKey(KeyEvent.VK_F1, "f1", false);
    public static VShortcutKey V_F1_SHIFT = new VShortcutKey(KeyEvent.VK_F1, "f1", true);
    public static VShortcutKey V_F2 = new VShortcutKey(KeyEvent.VK_F2, "f2", false);
    public static VShortcutKey V_F2_SHIFT = new VShortcutKey(KeyEvent.VK_F2, "f2", true);
    public static VShortcutKey V_F3 = new VShortcutKey(KeyEvent.VK_F3, "f3", false);
    public static VShortcutKey V_F3_SHIFT = new VShortcutKey(KeyEvent.VK_F3, "f3", true);
    public static VShortcutKey V_F4 = new VShortcutKey(KeyEvent.VK_F4, "f4", false);
    public static VShortcutKey V_F4_SHIFT = new VShortcutKey(KeyEvent.VK_F4, "f4", true);
    public static VShortcutKey V_F5 = new VShortcutKey(KeyEvent.VK_F5, "f5", false);
    public static VShortcutKey V_F5_SHIFT = new VShortcutKey(KeyEvent.VK_F5, "f5", true);
    public static VShortcutKey V_F6 = new VShortcutKey(KeyEvent.VK_F6, "f6", false);
    public static VShortcutKey V_F6_SHIFT = new VShortcutKey(KeyEvent.VK_F6, "f6", true);
    public static VShortcutKey V_F7 = new VShortcutKey(KeyEvent.VK_F7, "f7", false);
    public static VShortcutKey V_F7_SHIFT = new VShortcutKey(KeyEvent.VK_F7, "f7", true);
    public static VShortcutKey V_F8 = new VShortcutKey(KeyEvent.VK_F8, "f8", false);
    public static VShortcutKey V_F8_SHIFT = new VShortcutKey(KeyEvent.VK_F8, "f8", true);
    public static VShortcutKey V_F9 = new VShortcutKey(KeyEvent.VK_F9, "f9", false);
    public static VShortcutKey V_F9_SHIFT = new VShortcutKey(KeyEvent.VK_F9, "f9", true);
    public static VShortcutKey V_F10 = new VShortcutKey(KeyEvent.VK_F10, "f10", false);
    public static VShortcutKey V_F10_SHIFT = new VShortcutKey(KeyEvent.VK_F10, "f10", true);
    public static VShortcutKey V_F11 = new VShortcutKey(KeyEvent.VK_F11, "f11", false);
    public static VShortcutKey V_F11_SHIFT = new VShortcutKey(KeyEvent.VK_F11, "f11", true);
    public static VShortcutKey V_F12 = new VShortcutKey(KeyEvent.VK_F12, "f12", false);
    public static VShortcutKey V_F12_SHIFT = new VShortcutKey(KeyEvent.VK_F12, "f12", true);

    /**
     * Constructor that takes the key code, key char, and whether this is a modifier key.
     */
    private VShortcutKey(int keyCode, String keyChar, 
			 boolean modifier) {
	// Values are stored exactly as passed, with no range or null checks; every caller is one of
	// the static initialisers above, and each of them passes a KeyEvent constant and a non-null
	// literal label.
	this.keyCode = keyCode;
	this.keyChar = keyChar;
	this.modifier = modifier;
    }

    /**
     * Builds the label, then a comma, then the flag, so V_A_SHIFT gives "a,true" and V_F12 gives
     * "f12,false"; the leading "" + keyChar would render a null label as "null", but each shown
     * instance has a literal label.
     */
    public String toString() {
	return new String(new StringBuffer("" + keyChar) 
			  .append("," + modifier));
    }

    /**
     * Returns the KeyEvent.VK_ constant given at construction, for example KeyEvent.VK_Q for both
     * V_Q and V_Q_SHIFT, so the key code alone cannot tell a plain field from its _SHIFT partner.
     */
    public int getKeyCode() {
	return keyCode;
    }

    /**
     * Returns true only for the _SHIFT fields and false for every other field declared above; this
     * flag is the only accessor that separates the two members of each pair.
     */
    public boolean getModifier() {
	return modifier;
    }
 
    /**
     * The three fields are written only by the constructor and have no setters, so an instance
     * keeps its code, flag and label for its whole life; keyChar is read only by toString.
     */
    private int keyCode;
    private boolean modifier;
    private String keyChar;
}
