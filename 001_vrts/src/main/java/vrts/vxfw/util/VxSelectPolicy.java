/*
 * Provides five selection-policy constants that callers compare by identity (==). The private
 * constructor keeps other classes from making more instances, and both string methods map a
 * constant to its name with the same chain of identity checks.
 */
package vrts.vxfw.util;

/** Enum class to contain select policies.
 */
public class VxSelectPolicy {

	/**
	 * Each constant is a separate object with no state, so only its reference tells it apart.
	 */
	public static final VxSelectPolicy VXSELECT_NONE_SINGLE = new VxSelectPolicy();
	public static final VxSelectPolicy VXSELECT_NONE_MULTI = new VxSelectPolicy();
	public static final VxSelectPolicy VXSELECT_SINGLE_MULTI = new VxSelectPolicy();
	public static final VxSelectPolicy VXSELECT_SINGLE_SELECT = new VxSelectPolicy();
	public static final VxSelectPolicy VXSELECT_MULTI_SELECT = new VxSelectPolicy();

	//Overriding Object's toString
	public String toString(){
		if (this == VXSELECT_SINGLE_SELECT){
			return getClass().getName() + "=" + "VXSELECT_SINGLE_SELECT";
		}else if(this == VXSELECT_MULTI_SELECT){
			return getClass().getName() + "=" + "VXSELECT_MULTI_SELECT";
		}else if(this == VXSELECT_NONE_SINGLE){
			return getClass().getName() + "=" + "VXSELECT_NONE_SINGLE";
		}else if(this == VXSELECT_NONE_MULTI){
			return getClass().getName() + "=" + "VXSELECT_NONE_MULTI";
		}else if(this == VXSELECT_SINGLE_MULTI){
			return getClass().getName() + "=" + "VXSELECT_SINGLE_MULTI";
		}else{
			return getClass().getName() + "=" + "NOT_FOUND";
		}
	}

	/**
	 * Gives the bare name, e.g. "VXSELECT_NONE_MULTI", without the class-name prefix that toString
	 * adds; returns null when no constant matches.
	 */
	public String convertToString(){
		if (this == VXSELECT_SINGLE_SELECT){
			return "VXSELECT_SINGLE_SELECT";
		}else if(this == VXSELECT_MULTI_SELECT){
			return "VXSELECT_MULTI_SELECT";
		}else if(this == VXSELECT_NONE_SINGLE){
			return "VXSELECT_NONE_SINGLE";
		}else if(this == VXSELECT_NONE_MULTI){
			return "VXSELECT_NONE_MULTI";
		}else if(this == VXSELECT_SINGLE_MULTI){
			return "VXSELECT_SINGLE_MULTI";
		}else{
			return null;
		}
	}

	private VxSelectPolicy(){};

}
