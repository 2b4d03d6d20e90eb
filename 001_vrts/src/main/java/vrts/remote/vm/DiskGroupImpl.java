/*
 * Serves remote disk-group requests on the server host: property lookups, table handles, and
 * administrative actions that become lists of vxdg, vxdisk, vxdisksetup, vxrecover and vxvol
 * command strings. Each action method first authorizes the caller with VxServerUtil.authorizeUser
 * and, where needed, checks the group against the VxvmDB singleton. It then hands its commands to
 * a VxTaskThread. The table getters load their table class by name on first use and cache it in
 * static fields shared by all instances. Exceptions raised inside every method except the table
 * getters, classForName and invoke go to VxServerUtil.reportException instead of leaving the
 * method directly.
 */
package vrts.remote.vm;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmDiskAccess;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.services.util.VxServerOS;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

/**
 * Extending UnicastRemoteObject exports each instance for RMI. Incoming calls reach it through
 * DiskGroupImpl_Skel, which casts the exported object to this class.
 */
public class DiskGroupImpl extends UnicastRemoteObject implements DiskGroup
{
  static final long serialVersionUID = 7413598612427890054L;
  /**
   * Each of these fields is null until its getter first runs, then holds the loaded Class for all
   * later calls. volumeTableClass is filled by whichever of getVolumeTable or getFSVolumeTable
   * runs first and is shared by both.
   */
  static Class volumeTableClass;
  static Class dgDiskTableClass;
  static Class vmAlertTableClass;
  static Class dgExplorerTableClass;

  public DiskGroupProps getProps(VxvmId id)
    throws VException
  {
    try {
      // The cast assumes VxvmDB returns a DiskGroupProps for this id. A ClassCastException is
      // handled like any other failure: it is reported, and if reportException returns, the caller
      // receives null.
      return (DiskGroupProps) VxvmDB.getProps(id);
    } catch (Exception e) {
      VxServerUtil.reportException(e);
      return null;
    }
  }

  public VxRemoteTable getVolumeTable(VxvmId id)
    throws RemoteException
  {
    if (volumeTableClass == null) {
      volumeTableClass = classForName("vrts.remote.vm.table.VolumeTable");
    }
    return VxTableRegistrar.getTable(volumeTableClass, id);
  }
  

  public VxRemoteTable getFSVolumeTable(VxvmId id)
    throws RemoteException
  {
    if (volumeTableClass == null) {
      volumeTableClass = classForName("vrts.remote.vm.table.VolumeTable");
    }
    // Takes the same table getVolumeTable returns and wraps it with createFilter and a
    // VolumeFSFilter. A client therefore gets a filtered view rather than a second table class.
    return VxTableRegistrar.getTable(volumeTableClass, id).createFilter(new VolumeFSFilter());
  }
  

  public VxRemoteTable getDiskTable(VxvmId id)
    throws RemoteException
  {
    if (dgDiskTableClass == null) {
      dgDiskTableClass = classForName("vrts.remote.vm.table.DGDiskTable");
    }
    return VxTableRegistrar.getTable(dgDiskTableClass, id);
  }


  public VxRemoteTable getAlertTable(VxvmId id)
    throws RemoteException
  {
    if (vmAlertTableClass == null) {
      vmAlertTableClass = classForName("vrts.remote.vm.table.VMAlertTable");
    }
    return VxTableRegistrar.getTable(vmAlertTableClass, id);
  }

  public VxRemoteTable getDGExplorerTable(VxvmId id)
    throws RemoteException
  {
    if (dgExplorerTableClass == null) {
      dgExplorerTableClass = classForName("vrts.remote.vm.table.DGExplorerTable");
    }
    return VxTableRegistrar.getTable(dgExplorerTableClass, id);
  }

  //
  // Destroy a disk group
  //
  public void destroy(VxvmId id, VxUserId ui) throws VException {
    // The full command list is built before anything runs, so a VxRequestException thrown during
    // the checks leaves every disk untouched. The group is either not imported here, in which case
    // its disks are found through the host's disk-access records, or imported, in which case the
    // VxVM version picks the commands.
    try {
      VxServerUtil.authorizeUser(ui);

      VxTaskThread task;
      VxvmDiskGroup dg;
      Vector cmds = new Vector();
      StringBuffer cmd;
      
      //
      // Do the desiredOS check once.
      //
      boolean desiredOSEQsolaris;
      // The flag is computed once and reused in both paths. It chooses between an unsetup plus
      // vxdisksetup -i pair and a single forced vxdisk init per disk.
      desiredOSEQsolaris =  (VxServerOS.ostype == 4);
      
      dg = VxvmDB.getVxvmDB().findDiskGroup(id);
      if ( dg == null ) {
      	/*
            Disk group is not imported here ==> re-initialize its disks on this machine
         */
      	
        VxvmDB db = VxvmDB.getVxvmDB();

        // The VxvmDB monitor is held for the whole scan of allDiskAccess, including every state
        // check and the empty-list test after the loop.
        synchronized (db) {
          
          // destroy each of the disk areas on this host
          for (Enumeration it = db.allDiskAccess.elements(); it.hasMoreElements(); ) {
            VxvmDiskAccess da = (VxvmDiskAccess) it.nextElement();
            // Only disk-access records whose disk-group id equals id are considered. Records of
            // other groups are skipped without checking their state.
            if (!id.equals(VxvmLib.diskAccessDGId(da))) {
              continue;
            }

            int diskstate = db.vxvmlib.getDiskState(da);
            
            // A single locked disk aborts the whole destroy, even if other disks of the group
            // would qualify.
            if (diskstate == DiskProps.StateLocked)
              throw new VxRequestException("Disk group cannot be destroyed. It is imported on another host.");
      	  // Example: two deported disks with the flag false give two 'vxdisk -f init <da>'
      	  // commands. With the flag true they give four: the unsetup command then 'vxdisksetup -i
      	  // <da>' for each disk in turn.
      	  if( (diskstate == DiskProps.StateImportFailed ) || (diskstate == DiskProps.StateDeported) ) { 
              if (desiredOSEQsolaris) {
                //
                //  Since we are going to uninitiabilize the disks, we must
		//  unsetup the disks first (so that VM can clear the
		//  private regions/disk header information).
		//
		cmd = VxServerUtil.makeDiskUnsetupCmd(da.id.toString());
		cmds.addElement(cmd.toString());

		cmd = VxServerUtil.mkCmd("vxdisksetup");
		cmd.append(" -i ").append(da.id.toString());
		cmds.addElement(cmd.toString());
              }
              else {
                //
                // finally un-initialize disk
                //
                cmd = VxServerUtil.mkCmd("vxdisk");
                cmd.append(" -f init ");
                cmd.append(da.id.toString());
                cmds.addElement(cmd.toString());
              }
      	  }
      	  else {
   	    // Any state other than locked, import-failed or deported also aborts, and no commands run.
   	    throw new VxRequestException("Disk group cannot be destroyed.");
      	  }
      	  
          } // for
          
          // An empty list means no disk-access record on this host belongs to the group, so there
          // is nothing to re-initialize.
          if( cmds.size() == 0 )
              throw new VxRequestException("Disk group cannot be destroyed.");
        } // synchronized
	
      } else {
        // before 3.0: deport the dg and re-initialize its disks
        if (VxvmDB.getVxvmServices().VxvmVersion.compareTo("3.0") < 0) {
          cmd = VxServerUtil.mkCmd("vxdg");
          cmd.append(" deport "); cmd.append(id.toString());
          cmds.addElement(cmd.toString());

          for (int i = 0; i < dg.diskMedia.size(); i++) {
            VxvmObjectId mId = (VxvmObjectId) dg.diskMedia.elementAt(i);
            // Each disk-media id is mapped to its disk-access id. Media with no access id get no
            // commands, while the deport still runs.
            VxvmDAId daId = VxvmLib.getDiskAccessId(dg, mId);

            if (daId != null) {
              if (desiredOSEQsolaris) {
		cmd = VxServerUtil.makeDiskUnsetupCmd(daId.toString());
		cmds.addElement(cmd.toString());

		cmd = VxServerUtil.mkCmd("vxdisksetup");
		cmd.append(" -i ").append(daId.toString());
		cmds.addElement(cmd.toString());
              }
              else {
                // finally un-initialize disk
                cmd = VxServerUtil.mkCmd("vxdisk");
                cmd.append(" -f init ");
                cmd.append(daId.toString());
                cmds.addElement(cmd.toString());
              }
            }
          }
        } else {
          cmd = VxServerUtil.mkCmd("vxdg");
          cmd.append(" destroy "); cmd.append(id.toString());
          cmds.addElement(cmd.toString());
        }
      }

      // A single task runs the collected list. Unlike upgrade and recover, continueOnError is not
      // set here.
      task = new VxTaskThread("Destroy Disk Group", ui);
      task.execute(cmds);
    } catch (Exception e) {
      VxServerUtil.reportException(e);
    }
  }

  //
  // Upgrade disk group versions
  //
  public void upgrade(Vector dgNameList, VxUserId ui)
    throws VException
  {
    // Queues one 'vxdg upgrade <name>' per entry in the given order. For example, ["dgA","dgB"]
    // gives two commands, and an empty list reaches execute with an empty vector. The names are
    // not checked against VxvmDB.
    try {
      String dg;
      StringBuffer cmd = null;

      VxServerUtil.authorizeUser(ui);

      VxTaskThread task = new VxTaskThread("Disk Group Upgrade", ui);

      Vector cmds = new Vector();
      for (int i = 0, n = dgNameList.size(); i < n; i++) {
        dg = (String) dgNameList.elementAt(i);
        cmd = new StringBuffer();
        cmd = VxServerUtil.mkCmd("vxdg");
        cmd.append(" upgrade ").append(dg);
        cmds.addElement(cmd.toString());
      }

      task.continueOnError(true);
      task.execute(cmds);
    } catch (Exception e) {
      VxServerUtil.reportException(e);
    }
  }

  //
  // Deport a disk group.
  //
  public void deport(VxvmId id, String newname, String hostName, VxUserId ui)
    throws VException
  {
    // The method fails with "Disk group not available." when the group is not imported here.
    // Otherwise it builds one vxdg command.
    try {
      VxServerUtil.authorizeUser(ui);

      // check the disk group is available
      VxvmDiskGroup dg;
      StringBuffer cmd;

      dg = VxvmDB.getVxvmDB().findDiskGroup(id);
      if (dg == null) {
        throw new VxRequestException("Disk group not available.");
      }

      cmd = VxServerUtil.mkCmd("vxdg");

      // Options are added only for non-null, non-empty values. For example, newname "dg2" with
      // hostName "" gives 'vxdg -n dg2 deport <id>'.
      if (newname != null && newname.length() > 0) {
        cmd.append(" -n ");
        cmd.append(newname);
      }

      if (hostName != null && hostName.length() > 0) {
        cmd.append(" -h ");
        cmd.append(hostName);
      }

      // deport
      cmd.append(" deport "); cmd.append(id.toString());

      // The command is passed to the three-argument VxTaskThread constructor as one string, unlike
      // the Vector given to execute elsewhere.
      VxTaskThread task = new VxTaskThread("Deport Disk Group", ui, cmd.toString());
    } catch (Exception e) {
      VxServerUtil.reportException(e);
    }
  }


  //
  // Recover a disk group.
  //
  public void recover(Vector dgNameList, VxUserId ui)
    throws VException
  {
    // Builds one vxrecover command per name using the two-argument mkCmd, followed by -s and this
    // task's getTaskOpt. Every command therefore carries the same task's options, and the names
    // are not looked up in VxvmDB.
    try {
      VxServerUtil.authorizeUser(ui);

      VxTaskThread task = new VxTaskThread("Disk Group Recover", ui);

      Vector cmds = new Vector();
      for (int i = 0, n = dgNameList.size(); i < n; i++) {
        StringBuffer cmd = VxServerUtil.mkCmd("vxrecover", (String)dgNameList.elementAt(i));
        //
        // Use taskOption to set redirection and output options.
        //
        cmd.append(" -s ");
        cmd.append(task.getTaskOpt());
        cmds.addElement(cmd.toString());
      }

      task.continueOnError(true);
      task.execute(cmds);
    } catch (Exception e) {
      VxServerUtil.reportException(e);
    }
  }

  /**
   * UnicastRemoteObject's constructor exports the object, which is why this constructor can throw
   * RemoteException.
   */
  public DiskGroupImpl()
    throws RemoteException
  {
  }

  //
  // Rename a disk group.
  //
  public void rename(VxvmId id, String newname, VxUserId ui)
    throws VException
  {
    // Checks that the group is imported here before starting. Its current name from dg.getName()
    // becomes the old name that the task uses for the vfstab update.
    try {
      VxServerUtil.authorizeUser(ui);

      // check the disk group is  available
      VxvmDiskGroup dg;
      dg = VxvmDB.getVxvmDB().findDiskGroup(id);
      if (dg == null) {
        throw new VxRequestException("Disk group not available.");
      }
      // The cast requires id to be a VxvmDGId, and a ClassCastException is reported like any other
      // failure. The task's constructor builds and executes the commands itself, so creating it
      // starts the rename.
      RenameDiskGroupTask task = new RenameDiskGroupTask (this,
                                                          ui,
                                                          (VxvmDGId)id,
                                                          newname,
                                                          dg.getName());
    } catch (Exception e) {
      VxServerUtil.reportException(e);
    }
  }

  public Hashtable invoke(Hashtable args)
    throws VException
  {
    return null;
  }

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError with the same message. Being an Error,
   * it passes through the table getters without being declared and is not caught by them.
   */
  static Class classForName(String className) {
    Class vc = null;
    try {
      vc = Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return vc;
  }

  //
  // class extending VxTaskThread to implement rename
  // disk group task
  //
  static class RenameDiskGroupTask extends VxTaskThread {
    private DiskGroupImpl diskGroupImpl;
    /**
     * Both names are kept for done, which rewrites vfstab entries from oldname to newname after a
     * successful run.
     */
    String oldname;
    String newname;

    public RenameDiskGroupTask (DiskGroupImpl impl,
				VxUserId ui,
				VxvmDGId id,
				String newname,
				String oldname) {
      // super gets only the title and user. The three commands are built afterwards and passed to
      // execute as the constructor's last step.
      super("Rename Disk Group", ui);
      this.diskGroupImpl = impl;
      this.oldname = oldname;
      this.newname = newname;
      Vector cmds = new Vector();
      StringBuffer cmd;

      // deport with new name
      cmd = VxServerUtil.mkCmd("vxdg");
      cmd.append(" -n ").append(newname);
      cmd.append(" deport ").append(id.toString());
      cmds.addElement(cmd.toString());

      // now import with the unique id and the new name
      cmd = VxServerUtil.mkCmd("vxdg");
      cmd.append(" -n ").append(newname);
      // The import addresses the group by its id rather than a name, because the preceding deport
      // has already given it newname.
      cmd.append(" import ").append(id.toString());
      cmds.addElement(cmd.toString());

      // now start all the volumes in that disk group
      // passing the new name of the disk group to vxvol command
      cmd = VxServerUtil.mkCmd("vxvol", newname);
      // The task's options are appended before startall, after the group name that the
      // two-argument mkCmd takes from newname.
      cmd.append(getTaskOpt());
      cmd.append(" startall ");
      cmds.addElement(cmd.toString());
	  execute(cmds);

    }

    //
    // Updates the vfstab entries once the rename has succeeded.
    //
    @Override
	protected void done(boolean succeeded) {
      // super.done runs whatever the outcome. vfstab is touched only on success, so a failed
      // rename leaves the entries under the old name.
      super.done(succeeded);
      if (!succeeded) {
        // do nothing, just return
        return;
      }
      VxServerUtil.update_vfstab_dg (oldname,newname);
    }

  }

}
