package vrts.gui.util;

import java.io.Serializable;

/**
* Defines a VEtching value of IN or OUT.
*/

public class VEtching implements Serializable {

	static final long serialVersionUID = -6107539528713429330L;


	/**
	 * These are the only two instances, since the constructor is private, so values compare with
	 * ==.
	 */
	public static final VEtching OUT= new VEtching(true),
								   IN= new VEtching();

	private boolean out;


	/**
	* Returns a string representation of this object. 
	*/
	public String toString () {
		if (this==OUT) return (getClass().getName() + "=OUT");
		else return (getClass().getName() + "=IN");
	}


	private VEtching() {}

	private VEtching(boolean out) { this.out = out; }

	private Object readResolve() { return out ? OUT : IN; }
}
