/*
 * Identifies a configuration record by a disk group id plus a two-part record number, parsed from
 * text of the form group/hi.lo and printed back in that form. Equality needs matching hi and lo
 * parts, and matching disk group ids only when both sides carry one.
 */
package vrts.remote.vm.db;

import java.io.Serializable;

public class VxvmObjectId extends VxvmId implements Serializable {
    final static long serialVersionUID = 6814387746943106570L;
    protected int ridlo;
    protected int ridhi;
    public VxvmDGId diskgroupid;
    
    /**
     * Text without a slash, or without a dot after it, leaves every field at its default. "G/3.7"
     * gives diskgroupid from "G", ridhi 3 and ridlo 7; a non-numeric part throws
     * NumberFormatException after diskgroupid is set.
     */
    public VxvmObjectId(String full_rid){
        int index_bar = full_rid.indexOf("/");
        if (index_bar == -1)
            return;
        int index_hispec = index_bar + 1;
        int index_dot = full_rid.indexOf(".", index_hispec);
        int index_lospec = index_dot + 1;
        int index_end = full_rid.length();
        if ((index_hispec  < 0) || 
            (index_dot    < 0) || 
            (index_lospec < 0) || 
            (index_end    < 0)){
            return;
        }else{
            String dg_guid = full_rid.substring(0, index_bar);
            String rid_hispec_st = full_rid.substring(index_hispec, index_dot);
            String rid_lospec_st = full_rid.substring(index_lospec, index_end);
            diskgroupid = new VxvmDGId(dg_guid);
            ridhi = Integer.parseInt(rid_hispec_st);
            ridlo = Integer.parseInt(rid_lospec_st);
        }
    }
    public VxvmObjectId() {
    }
    
    /**
     * Uses only ridlo, which equal objects always share.
     */
    public int hashCode() {
        return ridlo;
    }
    public boolean equals(Object _that){
        if (!(_that instanceof VxvmObjectId))
            return false;
        VxvmObjectId that = (VxvmObjectId) _that;
        if ((ridlo == that.ridlo) && (ridhi == that.ridhi)){
            if ((diskgroupid != null) &&
                (that.diskgroupid != null))
                if (!(diskgroupid.equals(that.diskgroupid)))
                    return false;
            return true;
        }
        return false;
    }
    public String toString(){
        return String.valueOf(diskgroupid) + "/" +
            Integer.toString(ridhi) +"." +
            Integer.toString(ridlo);
    }
};
