/*
 * Describes one category node in a table of storage objects, such as disk groups, volumes, disks,
 * file systems or AdvFS domains, chosen by a byte type code that the constructor passes to the
 * superclass. The display label, the four icon file names and a type string are each worked out by
 * switching on that code, and any code without a case yields null. Both menu methods share the
 * objectMenu field: it is created once with the current session and pointed at the session again
 * on every later call. The grid methods describe a single column that holds the node's name,
 * sorted alphabetically and aligned left.
 */
package vrts.remote.table;

import java.awt.Component;
import java.io.Serializable;
import java.util.Vector;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VPopupMenu;
import vrts.gui.widgets.VFrame;
import vrts.vm.menus.TableMenu;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableProps;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

public class TableProps extends VxTableProps  implements Serializable
{

  /**
   * Keeping this value fixed keeps serialized instances readable after recompiling, as long as the
   * fields stay compatible.
   */
  static final long serialVersionUID = -7732442957851017610L;

  /**
   * Codes 1 to 19 must stay distinct, because every switch below matches on them; a code outside
   * that range falls through each switch and the method returns null.
   */
  public static final byte AllDiskGroups = 1;
  public static final byte AllVolumes = 2;
  public static final byte AllDisks = 3;
  public static final byte AllFileSystems = 4;
  public static final byte Controllers = 5;
  public static final byte UninitializedDisks = 6;

  //Free disks do not have partitions
  public static final byte FreeDisks = 7;

  public static final byte DGVolumes = 8;
  public static final byte DGDisks = 9;
  public static final byte DGFileSystems = 10;

  /**
   * Alerts has no case in any switch here, so every lookup returns null for it; Tasks has a case
   * only in getName.
   */
  public static final byte Alerts = 11;
  public static final byte Tasks = 12;

  public static final byte AllAdvfsDomains = 13;
  public static final byte AdvfsDomain = 14;
  public static final byte AdvfsFileSets = 15;
  public static final byte AdvfsFileSet = 16;
  
  //FreePartitions for partitions and pools.
  public static final byte FreePartitions = 17;
  public static final byte AdvfsVolumes = 18;
  public static final byte AdvfsVolume = 19;

  private static final String advfsDomainGroupIcon = "smsadvfsdomain_group.s.gif";
  private static final String advfsDomainGroupAlertIcon = "smsadvfsdomain_group_warn.s.gif";
  private static final String advfsDomainIcon = "smsadvfsdomain.s.gif";
  private static final String advfsDomainAlertIcon = "smsadvfsdomain_warn.s.gif";
  private static final String advfsFileSetGroupIcon = "smsadvfsfileset_group.s.gif";
  private static final String advfsFileSetGroupAlertIcon = "smsadvfsfileset_group_warn.s.gif";
  private static final String advfsFileSetIcon = "smsadvfsfileset.s.gif";
  private static final String advfsFileSetAlertIcon = "smsadvfsfileset_warn.s.gif";
  private static final String advfsVolumeIcon ="AdvfsVol.gif";

  private static final String volumeIcon = "volumeClosed.gif";
  private static final String dgIcon = "diskGroupClosed.gif";
  private static final String diskIcon = "diskClosed.gif";
  private static final String unitDiskIcon = "unitDiskClosed.gif";
  private static final String freeDiskIcon = "freeDiskClosed.gif";
  private static final String fsIcon = "fileSysClosed.gif";
  private static final String controllerIcon = "controllerClosed.gif";

  /**
   * The given name is what toString and grid column 0 show, while getName derives its label from
   * type alone, so the two can differ.
   */
  public TableProps( String name, VxRemoteTable remTable, byte type ) {
    super( name, remTable, type );
  }

  /**
   * Several codes share one label: DGVolumes, AllVolumes, AdvfsVolumes and AdvfsVolume all give
   * "Volumes". UninitializedDisks gives "Free Disks", while FreeDisks gives "Free LSM Disk Pool".
   * Alerts or an unknown code leaves rtn null.
   */
  public String getName() {
    String rtn = null;
    switch( type ) {
    case AllDiskGroups:
      rtn = "Disk Groups";
      break;
    case DGVolumes:
    case AllVolumes:
      rtn = "Volumes";
      break;
    case DGDisks:
    case AllDisks:
      rtn = "Disks";
      break;
    case AllFileSystems:
      rtn = "File Systems";
      break;
    case DGFileSystems:
      rtn = "UFS File Systems";
      break;
    case UninitializedDisks:
      rtn = "Free Disks";
      break;
    case FreeDisks:
      rtn = "Free LSM Disk Pool";
      break;
    case Controllers:
      rtn = "Controllers";
      break;
    case Tasks:
      rtn = "Ongoing Tasks";
      break;
    case AllAdvfsDomains:
      rtn = "AdvFS Domains";
      break;
    case AdvfsDomain:
      rtn = "AdvFS Domain";
      break;
    case AdvfsFileSets:
      rtn = "Filesets";
      break;
    case AdvfsFileSet:
      rtn = "Filesets";
      break;
    case FreePartitions:
      rtn = "Free Partitions";
      break;			
    case AdvfsVolumes:
      rtn = "Volumes";
      break;
    case AdvfsVolume:
      rtn = "Volumes";
      break;
    } //switch

    return rtn;

  }

  /**
   * Returns the label derived from the type, not the name passed to the constructor.
   */
  public String getFullName() {
    return getName();
  }

  /**
   * Returns the constructor's name rather than the type-derived label, e.g. a node built with name
   * "x" and type AllDisks prints "x" but getName gives "Disks".
   */
  public String toString() {
    return name;
  }

  /**
   * Exposes the remote table kept by the superclass as this node's backing object.
   */
  public final Object getObject() { return (Object) table; }

  public byte getType() {
    return type;
  }

  /**
   * Grouped codes share an icon, e.g. DGDisks and AllDisks both get diskIcon, and FreePartitions
   * reuses freeDiskIcon. Tasks and Alerts have no case and return null.
   */
  public String getClosedIconFileName() {
    String rtn = null;

    switch( type ) {
    case AllDiskGroups :
      rtn = dgIcon;
      break;
    case DGVolumes :
    case AllVolumes:
      rtn = volumeIcon;
      break;
    case DGDisks :
    case AllDisks :
      rtn = diskIcon;
      break;
    case UninitializedDisks :
      rtn = unitDiskIcon;
      break;
    case AdvfsDomain :
      rtn = advfsDomainIcon;
      break;
    case AllAdvfsDomains :
	  rtn = advfsDomainGroupIcon;
      break;
    case AdvfsFileSet :
      rtn = advfsFileSetIcon;
      break;
    case AdvfsFileSets :
      rtn = advfsFileSetGroupIcon;
      break;
    case FreeDisks:
      rtn = freeDiskIcon;
      break;
    case FreePartitions:
        rtn = freeDiskIcon;
        break;
    case AllFileSystems :
    case DGFileSystems:
      rtn = fsIcon;
      break;
    case Controllers :
      rtn = controllerIcon;
      break;
    case AdvfsVolumes:
        rtn = advfsVolumeIcon;
        break;
    case AdvfsVolume:
      rtn =advfsVolumeIcon;
      break;
    }

    return rtn;
  }

  /**
   * Holds the same table as getClosedIconFileName, so open and closed icons match for each type;
   * editing only one of the two makes them diverge.
   */
  public String getOpenIconFileName() {
    String rtn = null;

    switch( type ) {
    case AllDiskGroups :
      rtn = dgIcon;
      break;
    case DGVolumes :
    case AllVolumes:
      rtn = volumeIcon;
      break;
    case DGDisks :
    case AllDisks :
      rtn = diskIcon;
      break;
    case UninitializedDisks :
      rtn = unitDiskIcon;
      break;
    case AdvfsDomain :
      rtn = advfsDomainIcon;
      break;
    case AllAdvfsDomains :
	  rtn = advfsDomainGroupIcon;
      break;
    case AdvfsFileSet :
      rtn = advfsFileSetIcon;
      break;
    case AdvfsFileSets :
      rtn = advfsFileSetGroupIcon;
      break;
    case FreeDisks:
      rtn = freeDiskIcon;
      break;
    case FreePartitions:
        rtn = freeDiskIcon;
        break;
    case AllFileSystems :
    case DGFileSystems:
      rtn = fsIcon;
      break;
    case Controllers :
      rtn = controllerIcon;
      break;
    case AdvfsVolumes:
        rtn = advfsVolumeIcon;
        break;
    case AdvfsVolume:
      rtn =advfsVolumeIcon;
      break;
    }

    return rtn;
  }

  /**
   * Holds the same type-to-icon table as the closed and open icon methods.
   */
  public String getItemIconFileName() {
    String rtn = null;

    switch( type ) {
    case AllDiskGroups :
      rtn = dgIcon;
      break;
    case DGVolumes :
    case AllVolumes:
      rtn = volumeIcon;
      break;
    case DGDisks :
    case AllDisks :
      rtn = diskIcon;
      break;
    case UninitializedDisks :
      rtn = unitDiskIcon;
      break;
    case AdvfsDomain :
      rtn = advfsDomainIcon;
      break;
    case AllAdvfsDomains :
	  rtn = advfsDomainGroupIcon;
      break;
    case AdvfsFileSet :
      rtn = advfsFileSetIcon;
      break;
    case AdvfsFileSets :
      rtn = advfsFileSetGroupIcon;
      break;
    case FreeDisks:
      rtn = freeDiskIcon;
      break;
    case FreePartitions:
        rtn =  freeDiskIcon;
        break;
    case AllFileSystems :
    case DGFileSystems:
      rtn = fsIcon;
      break;
    case Controllers :
      rtn = controllerIcon;
      break;
    case AdvfsVolumes:
        rtn = advfsVolumeIcon;
        break;
    case AdvfsVolume:
      rtn =advfsVolumeIcon;
      break;
    }

    return rtn;
  }

  /**
   * The LVM-style categories get dedicated *Prop.gif files, while the AdvFS types reuse their
   * ordinary node icons.
   */
  public String getPropertyIconFileName() {
    String rtn = null;

    switch( type ) {
    case AllDiskGroups :
      rtn = "diskGroupProp.gif";
      break;
    case DGVolumes :
    case AllVolumes:
      rtn = "volumeProp.gif";
      break;
    case DGDisks :
    case AllDisks :
      rtn = "diskProp.gif";
      break;
    case UninitializedDisks :
      rtn = "unitDiskProp.gif";
      break;
     case AdvfsDomain :
      rtn = advfsDomainIcon;
      break;
    case AllAdvfsDomains :
 	  rtn = advfsDomainGroupIcon;
      break;
    case AdvfsFileSet :
      rtn = advfsFileSetIcon;
      break;
    case AdvfsFileSets :
      rtn = advfsFileSetGroupIcon;
      break;
    case FreeDisks:
      rtn = "freeDiskProp.gif";
      break;
    case FreePartitions:
	 rtn =       "freeDiskProp.gif";
	 break;
    case AllFileSystems :
    case DGFileSystems :
      rtn = "fileSysProp.gif";
      break;
    case Controllers :
      rtn = "controllerProp.gif";
      break;
     case AdvfsVolumes:
        rtn = advfsVolumeIcon;
        break;
    case AdvfsVolume:
      rtn =advfsVolumeIcon;
      break;
    }

    return rtn;
  }

  /**
   * Category nodes supply no property sheet and return null for any owner.
   */
  public VPropertySheet createPropertySheet( VFrame owner ) { return null; }

  /**
   * The first call builds a TableMenu bound to the current session. Later calls reuse that
   * instance but reset its session, so the menu always acts on the session current at call time.
   */
  public VxObjectMenu changeSelectedMenu( VMenu vsmb, VxSelection vxsel, Component comp ) {
      if( objectMenu == null ) objectMenu = new TableMenu( getSession() );
      else objectMenu.setSession(getSession());

      // changeMenu updates the caller's menu bar for the current selection before the shared menu
      // object is returned.
      objectMenu.changeMenu( vsmb, vxsel, comp );
      return objectMenu;
  }

  /**
   * Uses the same lazy creation and session refresh as changeSelectedMenu, so both methods work
   * through one TableMenu instance.
   */
  public VPopupMenu getPopupMenu( VxSelection vxsel, Component comp ) {
      if( objectMenu == null ) objectMenu = new TableMenu( getSession() );
      else objectMenu.setSession(getSession());
      return objectMenu.getPopupMenu( vxsel, comp );
  }



    /////////////
    //
    // VxGridViewable
    //
    /////////////

    /**
     * Returns the name for the first column and null for any
     * other index.
     * @return - info string.
     */
    public String getGridInfo(byte objType, int infoIndex) {
        String rtn = null;

	// objType is ignored. Index 0 gives the constructor name and any other index gives null,
	// matching the single column declared by getTitles.
	switch(infoIndex){
		case 0:
	   	 rtn = name;
	   	 break;
		default:
	   	 rtn = null;
       }

        return rtn;
    }

    /**
     * Returns a Vector with the single column title.
     */
    public Vector getTitles() {
        // The title, sort-policy and alignment vectors line up by column index, so each holds
        // exactly one entry for the one column.
        Vector titles = new Vector();
        titles.addElement("Obj: Category");
        return titles;
    }

    /**
     * Returns a Vector with the sort policy class name per column.
     */
    public Vector getSortPolicy() {
        Vector sortPolicies = new Vector();
        // The sort policy is named by a fully qualified class-name string rather than by a class
        // reference.
        sortPolicies.addElement( "vrts.gui.util.VAlphaColumnList" );
        return sortPolicies;
    }

    /**
     * Returns a Vector with the alignment name per column.
     */
    public Vector getColumnAlignment() {
        Vector colAligns = new Vector();
        colAligns.addElement( "ALIGNMENT_LEFT" );
        return colAligns;
    }

    /**
     * Always reports no alert, whatever the state of the backing table.
     */
    public boolean hasAlert() { return false; }

    /**
     * Returns the constant's own identifier, e.g. code 17 gives "FreePartitions". Tasks, Alerts
     * and unknown codes fall through and return null.
     */
    public String propsTypeString(){

	switch( type ) {
    		case     AllDiskGroups :
		     	return "AllDiskGroups";
    		case     AllVolumes :
		     	return "AllVolumes";
    		case     AllDisks :
		     	return "AllDisks";
    		case     AllFileSystems :
		     	return "AllFileSystems";
    		case     Controllers :
		     	return "Controllers";
    		case     UninitializedDisks :
		     	return "UninitializedDisks";
    		case     FreeDisks :
		     	return "FreeDisks";

    		case     DGVolumes :
		     	return "DGVolumes";
    		case     DGDisks :
		     	return "DGDisks";
    		case     DGFileSystems :
		     	return "DGFileSystems";

    		case     AllAdvfsDomains :
		     	return "AllAdvfsDomains";
    		case     AdvfsDomain :
		     	return "AdvfsDomain";
    		case     AdvfsFileSets :
		     	return "AdvfsFileSets";
    		case     AdvfsFileSet :
		     	return "AdvfsFileSet";
			
			case 	FreePartitions:
				return "FreePartitions";
				
			case 	AdvfsVolumes:
				return "AdvfsVolumes";
							
			case 	AdvfsVolume:
				return "AdvfsVolume";
			
		} 
	    return null;	
    }
	
}//end class TableProps
