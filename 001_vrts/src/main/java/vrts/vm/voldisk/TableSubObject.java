/*
 * Describes one disk, volume or subdisk entry used when building the VolDisk tables. Each
 * constructor keeps only the part of the resource id after its last '/', and the type constants
 * choose the label that toString prints. The setters each overwrite a single field, trimming the
 * strings they store.
 */
package vrts.vm.voldisk;

/**
 * keeps track of the objects being used to generate tables for the voldisk 
 * view.
 *
 */
class TableSubObject
{
    public static final int DISK = 0;
    public static final int VOLUME = 1;
    public static final int SUBDISK = 2;
    
    public String name = "";
    public String disk = "";
    public String volume = "";
    public String rid = "";
    public int state = -1;
    public int type = -1;

    /**
     * Sets type to DISK and leaves state at -1. For rid " dg/disk01 " the trimmed id has its last
     * '/' at index 2, so rid becomes "disk01". A null name or rid throws NullPointerException.
     */
    public TableSubObject(String name, String rid) {
	rid = rid.trim();
	this.name = name.trim();
	int index = rid.lastIndexOf("/");
	if (index < 0) {
	    this.rid = rid;
	} else {
	    this.rid = rid.substring((index+1));
	}
	type = DISK;
    }

    /**
     * type stays -1, so toString reports "unknown" until setType is called.
     */
    public TableSubObject(String name, String rid, int state) {
	rid = rid.trim();
	this.name = name.trim();
	int index = rid.lastIndexOf("/");
	if (index < 0) {
	    this.rid = rid;
	} else {
	    this.rid = rid.substring((index+1));
	}
	this.state = state;
    }

    public TableSubObject(String name, String rid, int state, int type) {
	rid = rid.trim();
	// The name is stored exactly as passed, without trimming.
	this.name = name;
	int index = rid.lastIndexOf("/");
	if (index < 0) {
	    this.rid = rid;
	} else {
	    this.rid = rid.substring((index+1));
	}
	this.state = state;
	this.type = type;
    }

    public void setName(String name) {
	this.name = name.trim();
    }

    public void setRid(String rid) {
	// Only trims; unlike the constructors, it keeps any '/' path prefix.
	this.rid = rid.trim();
    }

    public void setState(int state) {
	this.state = state; 
    }

    public void setType(int type) {
	this.type = type;
    }

    public void setDisk(String disk) {
	this.disk = disk.trim();
    }

    public void setVolume(String volume) {
	this.volume = volume.trim();
    }

    public String toString() {
	// Any type other than DISK, VOLUME or SUBDISK, including the initial -1, prints as "unknown".
	String tmpstr = "unknown";
	switch (type) {
	case DISK:
	    tmpstr = "disk";
	    break;
	case VOLUME:
	    tmpstr = "volume";
	    break;
	case SUBDISK:
	    tmpstr = "subdisk";
	    break;
	}
	return new StringBuffer("name: ").append(name)
	    .append(" disk: ").append(disk)
	    .append(" volume: ").append(volume)
	    .append(" rid: ").append(rid)
	    .append(" type: ").append(tmpstr)
	    .append(" state: ").append(state).toString();
    }
}
