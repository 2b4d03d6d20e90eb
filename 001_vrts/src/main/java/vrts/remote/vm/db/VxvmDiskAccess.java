/*
 * Wraps a disk access id and forwards field, disk group and disk media lookups to VxvmLib static
 * helpers.
 */
package vrts.remote.vm.db;

/**
 * This holds the VxvmDAId and related disk access
 * fields.
 */
public final class VxvmDiskAccess {

       public VxvmDAId id;
       long disk_attrs;
       long darec;           //disk access record

       public VxvmDGId diskAccessDGId() {
           return(VxvmLib.diskAccessDGId(id));
       }

       public String diskGroupName() {
             return(VxvmLib.diskAccessDGName(id));
       }

       public VxvmObjectId diskAccessDMId() {
           return(VxvmLib.getDiskMediaId(id));
       }

       /**
        * Compares the stored "updatetid" with ltime as strings: true only when the stored value
        * sorts after it, so equal values give false.
        */
       public boolean hasChanges(String ltime) {
            String lastupdatetime = getField("updatetid");
            if(lastupdatetime.compareTo(ltime) > 0)
                return(true);
            else
                return(false);
       }

       public String getField(String fieldname) {
           return(VxvmLib.getDiskAccessField(id, fieldname));
       }

       public String getName() {
	   return(id.toString());
       }

       public String toString() {
            return("Disk Access: "+getName());
       }

       /**
        * When the object is collected, it is handed to VxvmLib.freeDiskAccess.
        */
       protected void finalize() {
	   VxvmLib.freeDiskAccess(this);
       }
}
