/*
 * Base of the table filters used by the search panels: each subclass implements filter for one row
 * object, using the criteria fields declared here. searchType is a bitmask of the *_SEARCH_MASK
 * values that marks which conditions apply. Each condition pairs a criterion code with a value to
 * compare against. stringmatch and sizeSearching do the actual comparisons for text and size
 * conditions.
 */
package vrts.vm.tools;

import java.io.Serializable;

import vrts.vxfw.services.filters.VxTableFilter;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Search is the base class for all the search filters
 *
 */

public abstract class Search implements VxTableFilter, Serializable {
	static final long serialVersionUID = 8162723092106442349L;

	/** Specify the searching types */

	protected int searchType;

	/** Identify the match criteria and save the searching information */
	
	protected short nameSearchCriteria;
	protected String searchName;

	protected short dgNameCriteria;
	protected String searchDgName;

	protected short totalSizeCriteria;
	protected long searchTotalSize;

	protected short freeSizeCriteria;
	protected long searchFreeSize;

	protected short usedSizeCriteria;
	protected long searchUsedSize;
    
    /* general search masks */
	public static final int NAME_SEARCH_MASK = 0x00000001;
	/**
	 * Each mask is a distinct power of two so several conditions can be ORed into searchType; for
	 * example, name plus used size gives 0x001 | 0x010 = 0x011.
	 */
	public static final int DGNAME_SEARCH_MASK = 0x00000002;
	public static final int TOTALSIZE_SEARCH_MASK = 0x00000004;
	public static final int FREESIZE_SEARCH_MASK = 0x00000008;
	public static final int USEDSIZE_SEARCH_MASK = 0x00000010;
    
    /* the following fs related search masks*/
	public static final int FSTYPE_SEARCH_MASK = 0x00000020;
	public static final int DMNAME_SEARCH_MASK = 0x00000040;
	public static final int DANAME_SEARCH_MASK = 0x00000080;
	public static final int MOUNTPOINT_SEARCH_MASK =0x00000100;
	public static final int CAPACITY_SEARCH_MASK=0x00000200;

	// specify the search condition

	public static final short NAME_CONTAINS = 10;
	public static final short NAME_STARTSWITH = 11;
	public static final short NAME_IS = 12;
	public static final short NAME_ISNOT = 13;
	public static final short NAME_ENDSWITH = 14;
	public static final short NAME_NOTCONTAIN = 15;
    

	/**
	 * stringmatch has no case for these size codes and returns true for them, so they only have
	 * meaning in sizeSearching.
	 */
	public static final short SIZE_EQUAL = 20;
	public static final short SIZE_BIGTHAN = 21;
	public static final short SIZE_LESSTHAN = 22;


	public abstract boolean filter (VxPropsGuiObject obj);

	/**
	 * Applies the criterion code and text held in nameSearchCriteria and searchName to one
	 * candidate string.
	 */
	public boolean namematch (String proposedMatch) {
		return stringmatch (nameSearchCriteria, searchName, proposedMatch);
	}

	/**
	 * Comparisons are case-sensitive. A null candidate fails the positive conditions and passes
	 * the negative ones (is not, does not contain). An unrecognised code, including 0 when no
	 * criterion was set, matches everything.
	 */
	public boolean stringmatch (short condition, String match, String proposedMatch) {
		switch (condition) {
			case NAME_IS:
					if (proposedMatch == null) {
						return false;
					}
					return proposedMatch.equals (match);
			case NAME_ISNOT:
					if (proposedMatch == null) {
						return true;
					}
					return !proposedMatch.equals(match);
			case NAME_NOTCONTAIN:
				if (proposedMatch == null) {
					return true;
				}
				return (proposedMatch.indexOf(match) == -1);
			case NAME_CONTAINS:
				if (proposedMatch == null) {
					return false;
				}
				return (proposedMatch.indexOf(match) != -1);
			case NAME_STARTSWITH:
				if (proposedMatch == null) {
					return false;
				}
				return proposedMatch.startsWith(match);
			case NAME_ENDSWITH:
				if (proposedMatch == null) {
					return false;
				}
				return proposedMatch.endsWith(match);
			default:
					return true;
		}
	}

	/**
	 * True when volumesize relates to target as the condition says: with SIZE_BIGTHAN and a target
	 * of 100, a size of 150 passes and 100 fails. Unlike stringmatch, an unknown condition returns
	 * false.
	 */
	public boolean sizeSearching (short condition, long target, long volumesize ) {
		if ((condition == Search.SIZE_BIGTHAN && (target < volumesize)) ||
			(condition == Search.SIZE_EQUAL && (volumesize == target )) ||
			(condition == Search.SIZE_LESSTHAN && (target > volumesize)) ) {
			return true;
		} else {
			return false;
		}
	}
}
