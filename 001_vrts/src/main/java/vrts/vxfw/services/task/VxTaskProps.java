/*
 * Holds the state of one task (id, user, start and finish dates, state code, operation code,
 * executed commands, output and error text) and presents it to the GUI as a table row, a tree
 * node, a property sheet and a text summary. Whether the server session reports task support
 * decides if a "% Complete" column exists, so getTitles, getColumnAlignment, getSortPolicy and
 * getGridInfo all shift the date columns together. Dates are meant to go through setStartDate and
 * setFinishDate so the cached formatted strings stay in step. Commands are stored with this task's
 * " -t taskId" tag removed.
 */
package vrts.vxfw.services.task;

import java.awt.Component;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.db.VxvmId;
import vrts.vm.menus.TaskMenu;
import vrts.vm.propsheets.TaskDialog;
import vrts.vxfw.services.util.VxSystemUtil;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxUserId;
import vrts.vxfw.widgets.VxObjectMenu;
import vrts.vxfw.widgets.VxPropertySheet;

public class VxTaskProps extends VxPropsGuiObject implements Serializable {

    /**
     * Instances are Serializable, so a stream written with a different value of this field fails
     * to deserialize into this class.
     */
    static final long serialVersionUID = 894051572298558952L;

    public String taskId;
    public VxUserId who;
    public Date startDate;
    public Date finishDate;
    /**
     * Cached display strings filled only by setStartDate and setFinishDate; getGridInfo and
     * toString print these whenever the matching Date is non-null, so assigning a Date field
     * directly leaves a stale or null string.
     */
    public String formattedStartDate;
    public String formattedFinishDate;
    public int percentComplete;
    public String description;

    /**
     * State codes switched on by getItemIconFileName, getStateString and toString; a new code must
     * be added to each or it falls to their defaults.
     */
    public static final byte StateExecuting = 1;
    public static final byte StateFailed = 2;
    public static final byte StateComplete = 3;
    public static final byte StateUninitialized = 4;
    public static final byte StatePaused = 5;
    public static final byte StateAborting = 6;
    public static final byte StateExited = 7;
    /**
     * Holds one of the Op codes below; getDescription reads it only when description is null.
     */
    public byte vm_op;

    public Vector commands;
    public Object userData;
    public String errorMessage;
    public int pid;
    /**
     * -1 means no command failed; otherwise it is the index into commands where toString stops
     * listing and which it reports as the failed command.
     */
    public int failed_index = -1;
    public String standardOutput;


    /**
     * A new object starts Uninitialized, which getStateString reports and getItemIconFileName
     * shows as in progress.
     */
    public byte state = StateUninitialized;
    public int throttle;

    /**
     * OpVolRecover and OpVolRecov both describe themselves as "Volume Recover" in getDescription.
     */
    public static final byte OpNone = 0;
    public static final byte OpVolRecover = 1;
    public static final byte OpAsstMv = 2;
    public static final byte OpRelayout = 3;
    public static final byte OpVolStart = 4;
    public static final byte OpVolResync = 5;
    public static final byte OpVolRecov = 6;
    public static final byte OpVolInitEna = 7;
    public static final byte OpVolInitZero = 8;
    public static final byte OpVolGrow = 9;
    public static final byte OpPlexAtt = 10;
    public static final byte OpPlexCp = 11;
    public static final byte OpPlexSnap = 12;
    public static final byte OpPlexMv = 13;
    public static final byte OpSdAssoc = 14;
    public static final byte OpSdMv = 15;


    /** Set to indicate if the Task represents a Volume Task */
    public boolean isVmTask() { return false; }

    /**
     * Column index 4 is Start Time when the percent column is present and Finish Time when it is
     * not, per getTitles.
     */
    static public final int SORTCOLUMN = 4;
    public boolean aborted;
    public VxvmId vxvmid;

    public VxTaskProps () {
	// Starting with an empty Vector lets addCommand and toString use commands without a null
	// check.
	commands = new Vector();
    }    // end of constructor


    /*
     ** virtual getName() of Vea OM
     */
    public final String getName() {
	return getDescription();
    }


    /*
     ** virtual getObject() of Vea OM
     */
    public final Object getObject() {
	return taskId;
    }


    /*
     ** To set user data value for this object.
     */
    public void setUserData(Object userData){
	this.userData = userData;
    }

    /** Find out from server if it supports vm tasks */
    public boolean supportsVmTasks () {
	// Looked up on every call, so the column layout follows the current session's services.
	return getSession().services.supportsTasks;
    }



    /*
     ** To get the user who started this task.
     */
    public String getUserName () {
	if (who == null)
	    return null;
	// Returns null both when no user is set and when the user has no id.
	return who.userId;
    }


    /*
     ** Virtual Getter function that returns icon file name for this object.
     */
    public final String getItemIconFileName () {
	// Complete and Exited share success.gif; Executing, Uninitialized and any unlisted code all
	// fall through to progress.gif.
	if (state == StateFailed) {
	    return "error.gif";
	} else if (state == StateComplete) {
      return "success.gif";
  	} else if (state == StateAborting) {
      return "cancelled.gif";
  	} else if (state == StatePaused) {
      return "pause.gif";
  	} else if (state == StateExited) {
      return "success.gif";
  	} else {
      return "progress.gif";
  	}
    }



  /*
   ** Virtual Getter function that returns icon file name for closed folder.
   */
    public final String getClosedIconFileName() {
	return getItemIconFileName();
    }


    /*
     ** Virtual Getter function that returns icon file name for opened folder.
     */
    public final String getOpenIconFileName() {
	return getItemIconFileName();
    }

    /*
     ** Virtual Getter function that returns icon file name for the property sheet.
     */
    public final String getPropertyIconFileName() {
	return "taskProp.gif";
    }

    /*
     ** create property sheet for this object
     */
    public VPropertySheet createPropertySheet(VFrame frame) {
	VxPropertySheet sheet;

	// The dialog is built over this object and gets this object's session before it is returned.
	sheet = new TaskDialog (frame, this);
	sheet.setSession(getSession());
	return sheet;
    }


  /*
   ** create pulldown menu list
   */
    public VxObjectMenu changeSelectedMenu(VMenu menu, VxSelection selection, Component anchor) {
	// One menu is created lazily and reused; on reuse its session is reset to this object's
	// current session before the menu is changed.
	if (objectMenu == null) {
	    objectMenu = new TaskMenu(getSession());
	}
	else {
	    objectMenu.setSession(getSession());
	}
	objectMenu.changeMenu(menu, selection, anchor);
	return objectMenu;
    }


    /*
     ** create popup menu list
     */
    public VPopupMenu getPopupMenu(VxSelection selection, Component anchor){
	if (objectMenu == null) {
	    objectMenu = new TaskMenu(getSession());
	}
	else {
	    objectMenu.setSession(getSession());
	}
	// Shares the same lazily built menu as changeSelectedMenu.
	return objectMenu.getPopupMenu(selection, anchor);
    }


    /*
     ** virtual attributs() of Vea Obj
     */
    public Vector getTitles(){
	// Titles, alignments and sort policies must match in count and order: with task support there
	// are six entries and "% Complete" is index 3; without it there are five.
	Vector obj = new Vector();
	obj.addElement("Obj: Task");
	obj.addElement("Obj: User");
	obj.addElement("Obj: State");
	if(supportsVmTasks())
		obj.addElement("Obj: % Complete");

	obj.addElement("Obj: Start Time");
	obj.addElement("Obj: Finish Time");
	return obj;
    }

    public Vector getColumnAlignment() {
	Vector obj = new Vector();
	obj.addElement("ALIGNMENT_LEFT");
	obj.addElement("ALIGNMENT_LEFT");
	obj.addElement("ALIGNMENT_LEFT");
	// Right alignment and VIntegerColumnList apply only to the numeric percent column.
	if(supportsVmTasks())
	    obj.addElement("ALIGNMENT_RIGHT");
	obj.addElement("ALIGNMENT_LEFT");
	obj.addElement("ALIGNMENT_LEFT");
	return obj;
    }


    /*
    ** virtual getSortPolicy() of Vea Obj
    */
    public Vector getSortPolicy(){
	Vector obj = new Vector();

	obj.addElement("vrts.gui.util.VAlphaColumnList");
	obj.addElement("vrts.gui.util.VAlphaColumnList");
	obj.addElement("vrts.gui.util.VAlphaColumnList");
	if(supportsVmTasks())
		obj.addElement("vrts.gui.util.VIntegerColumnList");
	obj.addElement("vrts.gui.util.VDateColumnList");
	obj.addElement("vrts.gui.util.VDateColumnList");
	return obj;
    }


    /*
     ** virtual getInfo() of Vea Obj who can adopt GridLayout
     */
    public String getGridInfo(byte view, int col) {
	// Columns 0 to 2 are fixed; for col 3 and up the mapping depends on task support: supported
	// gives 3 percent, 4 start, 5 finish; unsupported gives 3 start, 4 finish; any other column
	// returns null.
	VGuiListResourceBundle resource = VxClient.resource;
	String ret = "";
        boolean hasTasks = supportsVmTasks();

	switch (col){
	case 0:
	    // The description is treated as a resource key, so an untranslated description is looked
	    // up as it stands.
	    ret = resource.getText(getDescription());
	    break;
	case 1:
	    if (who != null && who.userId != null)
		ret = who.userId;
	    else
		ret = "";
	    break;

        case 2 :
    	    ret = getStateString();
    	    ret = resource.getText(ret);
      	    break;

        default:
            if(hasTasks){
	      switch(col){
	      case 3:
		  // A value of 0 is shown as "-", e.g. 0 gives "-" and 42 gives "42".
		  if(percentComplete == 0)
		      ret = "-";
		  else
		      ret = Integer.toString(percentComplete);
		  break;
	      case 4:
		  // The null test is on the Date but the formatted string is returned, so both must be set
		  // together.
		  if(startDate == null)
		      ret = "";
		  else
		     ret = formattedStartDate;
		  break;
	      case 5:
		  if(finishDate == null)
		      ret = "";
		  else
		     ret = formattedFinishDate;
		  break;
              default: ret=null;
	      }
            }
            else{
	      switch(col){
	      case 3:
		  if(startDate == null)
		    ret = "";
		  else
		    ret = formattedStartDate;
		  break;

	      case 4:
	          if(finishDate == null)
		     ret = "";
		  else
		     ret = formattedFinishDate;
	          break;
              default:ret= null;
	      }
            }

        }
        return ret;
    }


    /*
     ** virtual getInfo() of Vea Obj who can adopt TreeLayout
     */
    public Vector getTreeInfo(){
	VGuiListResourceBundle resource = VxClient.resource;
	Vector obj = new Vector();

	// The tree view shows only the translated description.
	obj.addElement(resource.getText(getDescription()));
	return obj;
    }


    /*
     ** virtual getFullName() subclass should implement with
     ** "getParent().getFullName() + name"
     */
    public String getFullName(){
	return taskId;
    }


    public boolean hasAlert() {
	return false;
    }

    public void setFinishDate(Date finishDate){
	this.finishDate = finishDate;
	// Both setters keep the Date and its formatted string paired; the formatted value depends on
	// VxSystemUtil.formatDate.
	this.formattedFinishDate = VxSystemUtil.formatDate(finishDate);
    }

    public void setStartDate(Date startDate){
	this.startDate = startDate;
	this.formattedStartDate = VxSystemUtil.formatDate(startDate);
    }

    public final Date getFinishDate() {
	return finishDate;
    }

    public final Date getStartDate() {
	return startDate;
    }

    public String getFormattedFinishDate() {
	return formattedFinishDate;
    }

    public String getFormattedStartDate() {
	return formattedStartDate;
    }

    public String getStateString() {
	String retval = null;
        VGuiListResourceBundle resource = VxClient.resource;

	// Each label is a translated resource lookup; any byte outside the seven state codes gives
	// "-".
	switch (state) {
	    case StateAborting:
		retval = resource.getText("Aborted");
		break;
            case StateComplete:
		retval = resource.getText("Successful");
		break;
            case StateExecuting:
		retval = resource.getText("Executing");
		break;
            case StateFailed:
		retval = resource.getText("Failed");
		break;
            case StatePaused:
		retval = resource.getText("Paused");
		break;
            case StateUninitialized:
		retval = resource.getText("Uninitialized");
		break;
            case StateExited:
		retval = resource.getText("Exited");
		break;
            default:
		retval = "-";
		break;
        }
	return retval;
    }

    public final String getDescription () {
	// An explicit description always wins; otherwise vm_op is mapped to text, with OpNone or any
	// unknown code giving an empty string, which getName also returns.
	if (description != null)
	    return description;

        String desc = null;
        switch(vm_op){
            case OpVolRecov: desc="Volume Recover";
                             break;
            case OpAsstMv: desc="vxassist move";
			   break;
            case OpRelayout: desc="Relayout";
                             break;
            case OpVolStart: desc="Volume Start";
                             break;
            case OpVolResync: desc="Volume Resync";
                             break;
            case OpVolRecover: desc="Volume Recover";
                             break;
            case OpVolInitEna: desc="vxvol init enable";
                             break;
            case OpVolInitZero: desc="vxvol init zero";
                             break;
            case OpVolGrow: desc="Volume Grow";
                             break;
            case OpPlexAtt: desc="Plex attach";
                             break;
            case OpPlexCp: desc="Plex copy";
                             break;
            case OpPlexSnap: desc="Snapshot";
                             break;
            case OpPlexMv: desc="Plex move";
                             break;
            case OpSdAssoc: desc="Subdisk associate";
                             break;
            case OpSdMv: desc="Subdisk move";
                             break;

            case OpNone:
            default : desc = "";
                      break;
        }
        return desc;
    }


  /* Remove the -t 'taskid' from commands.
   * This allows us to store a command being executed in the
   * task.  And at the same time, we can also treat the command
   * in meta commands.
   */
    private String filterCommandTag(String command) {
	String ret_cmd = command;
	if (command != null) {
	    // Example: taskId "gui42" and command "vxvol -t gui42 start v1" give tag " -t gui42" at
	    // index 5, so the result is "vxvol" plus " start v1", i.e. "vxvol start v1"; only the
	    // first occurrence is removed.
	    String tag = new StringBuffer(" -t ").append(taskId).toString();
	    int tag_index = command.indexOf(tag);
	    if (tag_index != -1) {
		ret_cmd = new StringBuffer(command.substring(0, tag_index))
		    .append(command.substring(tag_index + tag.length())).toString();
	    }
	}
	return ret_cmd;
    }



    public void addCommand(String command) {
	// A null command is stored as null; toString skips null entries when listing.
	commands.addElement(filterCommandTag(command));
	return;
    }


    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("Description: ");
        buf.append(getDescription());
        buf.append("\n");

	buf.append("User: ");
	if (who != null && who.userId != null)
	    buf.append(who.userId);
	else
	    buf.append("-");
        buf.append("\n");

        buf.append("Started: ");
        // Missing dates print "-" here rather than the empty string used in the grid.
        buf.append((startDate == null) ? "-" : formattedStartDate);
        buf.append("\n");

        buf.append("Finished: ");
        buf.append((finishDate == null) ? "-" : formattedFinishDate);
        buf.append("\n");
        buf.append("State: ");

        // Unlike getStateString, these labels are untranslated English, and Paused and
        // Uninitialized print "-".
        switch (state) {
         case StateComplete:
               buf.append("Successful");
               break;
            case StateExecuting:
               buf.append("Executing");
               break;
         case StateFailed:
               buf.append("Failed");
               break;
            case StateAborting:
               buf.append("Aborted");
               break;
            case StateExited:
               buf.append("Exited");
               break;
            default:
               buf.append("-");
               break;
        }

        buf.append("\n");

	if (commands.size() > 0) {
	    buf.append("Executed Commands:\n");
	    // Lists commands up to and including failed_index; e.g. with three commands and
	    // failed_index 1, only the first two are printed.
	    for (int i = 0; i < commands.size(); ++i) {
		String cmd = (String) commands.elementAt(i);
		if (cmd != null) {
		    buf.append("\t");
		    buf.append(cmd);
		    buf.append("\n");
		}
		if (i == failed_index)
		    break;
	    }
	    // The failure section needs an index inside the Vector and a non-null command there; a
	    // null errorMessage prints "-".
	    if (failed_index > -1 && failed_index < commands.size()) {
		if (commands.elementAt(failed_index) != null) {
		    buf.append("Failed Command: ");
		    buf.append((String) commands.elementAt(failed_index));
		    buf.append("\n");
		    buf.append("Error Message: ");
		    buf.append((errorMessage == null)? "-" : errorMessage);
		    buf.append("\n");
		}
	    }

        }

        return buf.toString();
    }
}
