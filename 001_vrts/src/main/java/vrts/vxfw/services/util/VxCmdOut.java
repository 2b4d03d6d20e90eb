/*
 * Mutable result of running a command: decoded output text, return code, a descriptor and process
 * id, and an aborted flag, each filled through a setter or direct field access, with toString
 * listing them as labelled lines.
 */
package vrts.vxfw.services.util;

public class VxCmdOut extends Object {
    
    public String output = new String("");
    
    /**
     * Starts at -1 until setRC or a direct assignment sets it.
     */
    public int rc = -1;
    
    public int fd;
    
    public int pid;
    
    public boolean aborted;
    
    public void setRC(int rc) {
        this.rc = rc;
    }
    
    public void setPid(int p) {
        this.pid = p;
    }
    
    public void setFd(int f) {
        this.fd = f;
    }
    
    public void setAborted(boolean b) {
        this.aborted = b;
    }
    
    public void setOutput(byte[] buffer) {
        // Decodes the bytes with the platform default charset; a null buffer throws
        // NullPointerException.
        this.output = new String(buffer);
    }
    
    public String toString() {
        StringBuffer ret_val = new StringBuffer("output:\t");
        ret_val.append(output);
        ret_val.append("\n");
        ret_val.append("rc:\t");
        ret_val.append(rc);
        ret_val.append("\n");
        ret_val.append("aborted:\t");
        ret_val.append(aborted);
        ret_val.append("\n");
        ret_val.append("fd:\t");
        ret_val.append(fd);
        ret_val.append("\n");
        ret_val.append("pid:\t");
        ret_val.append(pid);
        return ret_val.toString();
    }
}
