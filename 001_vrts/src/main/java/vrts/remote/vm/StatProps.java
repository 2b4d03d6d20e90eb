/*
 * Serializable holder of an object's id and its average read and write times. toString prints the
 * two times separated by a space, so 1.5 and 2.0 give "1.5 2.0".
 */
package vrts.remote.vm;

import java.io.Serializable;
import java.util.Vector;

import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.util.VxPropsGuiObject;

public final class StatProps extends VxPropsGuiObject implements Serializable {  

    static final long serialVersionUID = -3326805696787347343L;

    public VxvmObjectId id;
        
    float avgreadtime;
    float avgwritetime;
        
    public final Object getObject()
    {
	return id;
    }
    /**
     * Returns null instead of column titles, as getName and getFullName below do.
     */
    public Vector getTitles() {
	return null;
    }

    public String getName() {
	return null;
    }

    public String getFullName() {
	return null;
    }

  public String toString(){
    return (new StringBuffer().append(Float.toString(avgreadtime)).append(" ").append(Float.toString(avgwritetime))).toString();
   }

}
