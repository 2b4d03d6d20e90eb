package vrts.gui.util;

/*
 * Perform cleanup on the object. This usually involves unregistering call backs
 * so that the object can be garbage collected sooner as well as freeing up
 * vectors and other structures.
 *
 */

public interface  VCleanup  {
	/**
	 * Called when an object is finished with, to release callbacks and structures.
	 */
	abstract public  void  cleanup();
}
