package vrts.remote.vm.db;

import java.io.Serializable;

public class VxvmDAId 
extends VxvmId 
implements Serializable {
    static final long serialVersionUID = 327487384590497908L;
    
    public byte[] id;

    //String constructor.
    public VxvmDAId(String da) {
	byte[] chars = da.getBytes();
	// Reserving an extra index for String Terminating Character
	id = new byte[chars.length+1];
	System.arraycopy(chars, 0, id, 0, chars.length);
	// equals compares the terminator too, so "sda" becomes a 4-byte id.
	id[chars.length] = 0;
    }

    /**
     * id stays null here, and hashCode, equals and toString throw until it is set.
     */
    public VxvmDAId() {
    }

    public int hashCode() {
	int ret = 0;
	/*
	 * Scan through at distance 3.
	 */
	for (int ii = 0; ii < id.length; ii += 3) {
	    ret = ret * 37 + id[ii];
	}
	return ret;
    }

    public boolean equals(Object obj) {
	if (!(obj instanceof VxvmDAId)) {
	    return false;
	}
	VxvmDAId that = (VxvmDAId) obj;
	byte[] lid = that.id;
	if (this.id.length != lid.length) {
	    return false;
	}
	for (int ii = 0; ii < this.id.length; ii++) {
	    if (this.id[ii] != lid[ii]) {
		return false;
	    }
	}
	return true;
    }

    public String toString() {
	/*
	 * There is a trailing zero on the string.  That is cut out.
	 */
	return new String(id, 0, id.length-1);
    }
}
