package vrts.remote.vm.db;

/**
 * exception used internally by VxvmDB for VxvmLib errors
 */
public class VxvmLibException extends RuntimeException {
    /**
     * Unchecked, so callers of the native getDiskGroup need not declare it.
     */
    final static long serialVersionUID = -1361300464318033122L;

    /**
     * constructor
     */
    public VxvmLibException() {
	super();
    }

    /**
     * constructor
     */
    public VxvmLibException(String s) {
	super(s);
    }
}
