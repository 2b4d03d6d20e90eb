/*
 * Defines a fixed set of eleven button actions as singleton instances that callers compare by
 * identity with ==, and gives each a readable toString.
 */
package vrts.gui.util;

/**
 * Type-safe enumeration of button actions, passed to
 * VButtonAction.buttonAction.
 */
public class VAction {
    
  /**
   * Each constant is a distinct object with no state, and equals is not overridden, so identity
   * alone tells them apart.
   */
  public static final VAction YES = new VAction();
  public static final VAction NO = new VAction();
  public static final VAction OK = new VAction();
  public static final VAction APPLY = new VAction();
  public static final VAction RESET = new VAction();
  public static final VAction CANCEL = new VAction();
  public static final VAction HELP = new VAction();
  public static final VAction PRINT = new VAction();
  public static final VAction NEXT = new VAction();
  public static final VAction PREVIOUS = new VAction();
  public static final VAction DONE = new VAction();

  /**
   * Tests this against each constant by identity and returns the class name plus the constant's
   * name. For example, OK gives "vrts.gui.util.VAction=OK".
   */
  public String toString() {
    if( this == OK) {
        return getClass().getName() + "=OK";
    } else if( this == NO) {
        return getClass().getName() + "=NO";
    } else if( this == YES) {
        return getClass().getName() + "=YES";
    } else if( this == APPLY) {
        return getClass().getName() + "=APPLY";
    } else if( this == RESET) {
        return getClass().getName() + "=RESET";
    } else if( this == CANCEL) {
        return getClass().getName() + "=CANCEL";
    } else if( this == HELP) {
        return getClass().getName() + "=HELP";
    } else if( this == PRINT) {
        return getClass().getName() + "=PRINT";
    } else if( this == NEXT) {
        return getClass().getName() + "=NEXT";
    } else if( this == PREVIOUS) {
        return getClass().getName() + "=PREVIOUS";
    } else if( this == DONE) {
        return getClass().getName() + "=DONE";
    } else {
        // Reached only by an instance outside the eleven constants, which the private constructor
        // prevents in ordinary code.
        return getClass().getName() + "=NOT_FOUND";
    }
  }

  private VAction() { }
}
