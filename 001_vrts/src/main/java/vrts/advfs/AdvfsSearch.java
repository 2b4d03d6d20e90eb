/*
 * Holds serializable search criteria for advfs objects: a search type, name patterns with
 * comparison codes for volumes, domains and filesets, and size thresholds with their own codes.
 * initialize resets all of them, toString reports only the criteria that are set, and filter
 * accepts every object.
 */
package vrts.advfs;

import java.io.Serializable;

import vrts.vm.tools.Search;
import vrts.vxfw.util.VxPropsGuiObject;

public class AdvfsSearch extends Search implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    static final long serialVersionUID = 8162723092106442349L;
    
    /**
     * Each mask is a single bit, so masks can be OR-ed into one int and tested with &; for
     * example, 0x1 | 0x400 is 0x401.
     */
    public final static int VOLUME_NAME_SEARCH_MASK = 0x1;
    public final static int DOMAIN_NAME_SEARCH_MASK = 0x2;
    public final static int TOTALSIZE_SEARCH_MASK = 0x4;
    public final static int FREESIZE_SEARCH_MASK = 0x8;
    public final static int USEDSIZE_SEARCH_MASK = 0x10;
    public final static int FSTYPE_SEARCH_MASK = 0x20;
    public final static int MOUNTPOINT_SEARCH_MASK = 0x100;
    public final static int CAPACITY_SEARCH_MASK = 0x200;
    public final static int FSET_NAME_SEARCH_MASK = 0x400;
    
    /**
     * Name comparison codes run from 9 to 15 and size codes from 20 to 22, so the two kinds never
     * overlap.
     */
    public final static short NAME_ANY=9;	    
    public final static short NAME_CONTAINS=10;
    public final static short NAME_STARTSWITH=11;
    public final static short NAME_IS=12;
    public final static short NAME_ISNOT=13;
    public final static short NAME_ENDSWITH=14;
    public final static short NAME_NOTCONTAIN=15;

    public final static short SIZE_EQUAL=20;
    public final static short SIZE_BIGTHAN=21;
    public final static short SIZE_LESSTHAN=22;

    public int searchType;


    public short volSearchCriteria;
    public String volumeName;
    public short domSearchCriteria;
    public String domainName;
    public short fsetSearchCriteria;
    public String fsetName;    

    public short domainSizeCriteria;
    public long domainTotalSize;
    public short volumeSizeCriteria;
    public long volumeTotalSize;
    public short fsetSizeCriteria;
    public long fsetTotalSize;

    public String toString() {
	String buf = "Search type = "+searchType+"\n";
	// Only names that are non-null and sizes that are non-zero are printed, each with its criteria
	// code, so after initialize only the search type line appears.
	if (volumeName != null) {
            buf = buf + "volumeName = " + volumeName + " volSearchCriteria = " + volSearchCriteria + "\n";
        }
	if(domainName != null) {
	    buf = buf + "domainName = " + domainName + " domSearchCriteria = " + domSearchCriteria + "\n";	    
	}
	if (fsetName != null) {
	    buf = buf + "fsetName = " + fsetName + " fsetSearchCriteria = " + fsetSearchCriteria + "\n";	    
	}
	if (domainTotalSize != 0) {
	    buf = buf + "domainTotalSize = " + domainTotalSize + " domainSizeCriteria = " + domainSizeCriteria + "\n";	    
	}
	if (volumeTotalSize != 0) {
	    buf = buf + "volumeTotalSize = " + volumeTotalSize + " volumeSizeCriteria = " + volumeSizeCriteria + "\n";	    
	}
	if (fsetTotalSize != 0) {
	    buf = buf + "fsetTotalSize = " + fsetTotalSize + " fsetSizeCriteria = " + fsetSizeCriteria + "\n";	    
	}
	return buf;
    }

    public void initialize() {
	// Returns every field to the value of a new instance: zero codes, null names and zero sizes.
	searchType = 0;	
	volumeName = null;
        volSearchCriteria = 0;	    
        domainName = null;
        domSearchCriteria = 0;	    
        fsetName = null;
        fsetSearchCriteria = 0;
        domainTotalSize = 0;
        domainSizeCriteria = 0;
        volumeTotalSize = 0;
        volumeSizeCriteria = 0;
	fsetTotalSize = 0;
	fsetSizeCriteria = 0;
    }

    public boolean filter(VxPropsGuiObject prop) {
	// Accepts every object, whatever criteria are set.
	return true;
	
    }
}
