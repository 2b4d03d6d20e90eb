/*
 * Builds the VxvmId subclass that matches the string's shape: a slash gives an object id,
 * otherwise a leading digit gives a disk group id, otherwise a disk access id.
 */
package vrts.remote.vm.db;

import java.io.Serializable;

public abstract class VxvmId implements Serializable {
    final static long serialVersionUID = 3614890660237261782L;

    public static VxvmId newVxvmId(String s) {
	if (s.indexOf("/") == -1) {
	    if (Character.isDigit(s.charAt(0)))
		return new VxvmDGId(s);
	    else
		return new VxvmDAId(s);
	} else
	    return new VxvmObjectId(s);
    }
};
