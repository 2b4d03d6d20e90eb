package vrts.vm.analyze;

import java.io.Serializable;

/**
  * StateChange is a serializable container for the current state of a VM
  * object.
  *
  * @see IAnalyze#getObjs
  */
public class StateChange implements Serializable {

  /**
    * Unknown VMObject type, that is one other than a disk, subdisk or
    * volume.
  */
  public final static int UNKNOWN = -1;

  /**
    * Disk type.
    */
  public final static int DISK = 0;

  /**
    * Subdisk type.
  */
  public final static int SUBDISK = 1; 

  /**
    * Volume type.
    */
  public final static int VOLUME = 4;

  /**
   * Within this class only the constructor assigns these fields.
   */
  String name;
  /**
   * Holds one of the AnalyzeStats load codes.
   */
  int state;
  String rid;
  /**
   * Type codes are not contiguous: VOLUME is 4, so do not index arrays by type.
   */
  int type;
    /**
      * Form a StateChange object.
      *
      * @param name the name of the VMObject
      * @param state the current load state of the object
      * @param rid the internal RID of the object
      * @param type the type of the object, a member of the set of DISK, 
      * SUBDISK, VOLUME, or UNKNOWN.
      */
    public StateChange(String name, int state, String rid, int type) {
	this.name = name;
	this.state = state;
	this.rid = rid;
	this.type = type;
    }

    public StateChange(String name, int state, String rid) {
	// Objects of other kinds get UNKNOWN (-1).
	this(name, state, rid, UNKNOWN);
    }
	
    /**Retrieve the name of this StateChange object
      * @return the name of the VMObject this StateChange
      * represents.
      */
    public String getName() {
	return name;
    }

    /**Retrieve the current load state
      * @return the current load state
      */
    public int getState() {
	return state;
    }

    /**Retrieve the RID of this StateChange object
      * @return the internal RID for the VMObject this StateChange
      * represents
      */
    public String getRid() {
	return rid;
    }

    /**Retrieve the type of this StateChange object
      * @return the type of the VMObject this StateChange
      * represents, one of UNKNOWN, VOLUME, DISK or SUBDISK.
      */
    public int getType() {
	return type;
    }
}
