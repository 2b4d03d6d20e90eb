package vrts.vxfw.util;

import vrts.gui.util.VException;

public class VxNameNotUniqueException extends VException{
	static final long serialVersionUID = -5974089949032418509L;
  
  /**
   * Constructor 
   */
  public VxNameNotUniqueException() {
    // The no-argument form always uses the fixed message "Name Not Unique".
    super("Name Not Unique");
  }
  
  /**
   * Constructor 
     * @param err error message
   */
  public VxNameNotUniqueException(String err) {
    super(err);
  }
  
  /**
   * Constructor 
     * @param base "bundle.error"
     * @param err error message
   */
  public VxNameNotUniqueException(String base, String err) {
    super(base, err);
  }
}
