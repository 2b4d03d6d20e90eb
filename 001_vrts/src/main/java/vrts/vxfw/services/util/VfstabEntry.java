/*
 * Serializable holder for the seven string fields of one mount-table entry (device, fsck device,
 * mount point, type, fsck pass, auto-mount flag, options), with a toString that prints each field
 * as a labelled line.
 */
package vrts.vxfw.services.util;

import java.io.Serializable;

public class VfstabEntry extends Object implements Serializable
{
    
    /**
     * Fixed so that serialized entries stay readable by code built from this class; changing it
     * makes existing serialized forms fail to deserialize.
     */
    static final long serialVersionUID = -2859261233473327711L;
    
    /**
     * block special device
     */
    public String device;
    
    /**
     * block special device that can be fsck-ed.
     */
    public String deviceFsck;
    
    /**
     * Where to mount
     */
    public String mountPoint;
    
    /**
     * filesystem type
     */
    public String fstype;
    
    /**
     * fsck pass
     */
    public String fsckPass;
    
    /**
     * yes, no or mountall
     */
    public String autoMount;
    
    /**
     * mount options used by mount
     */
    public String options;

    /**
     * Emits one "label:\tvalue" line per field in declaration order, with no newline after
     * options; a null field is appended as the text null.
     */
    public String toString() {
        StringBuffer ret_val = new StringBuffer("device:\t");
        ret_val.append(device);
        ret_val.append("\n");
        ret_val.append("deviceFsck:\t");
        ret_val.append(deviceFsck);
        ret_val.append("\n");
        ret_val.append("mountPoint:\t");
        ret_val.append(mountPoint);
        ret_val.append("\n");
        ret_val.append("fstype:\t");
        ret_val.append(fstype);
        ret_val.append("\n");
        ret_val.append("fsckPass:\t");
        ret_val.append(fsckPass);
        ret_val.append("\n");		
        ret_val.append("autoMount:\t");
        ret_val.append(autoMount);
        ret_val.append("\n");
        ret_val.append("options:\t");
        ret_val.append(options);
        return ret_val.toString();
    }    
}
