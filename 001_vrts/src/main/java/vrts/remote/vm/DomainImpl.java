/*
 * Serves the Domain remote interface on the server. The query methods forward straight to
 * VxServerUtil. addFileSet authorizes the caller, resolves the volume, and runs one task that puts
 * the volume into a domain, creates the fileset and mounts it. The UnicastRemoteObject constructor
 * exports the object, so creating an instance makes it reachable by remote calls.
 */
package vrts.remote.vm;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import vrts.gui.util.VException;
import vrts.remote.disk.FileSystemDB;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.util.VxUserId;

public class DomainImpl extends UnicastRemoteObject implements Domain {

    static final long serialVersionUID = 4336220910150461491L;
    
    public DomainImpl ()
	throws RemoteException {
    }

    public boolean
	isFsetInDomain(String diskgroup, String fsetName)
	throws RemoteException {
	return VxServerUtil.isFsetInDomain(diskgroup, fsetName);
    }

    public Vector
	getDomains() throws RemoteException {
	return VxServerUtil.getDomains();
    }

    public boolean
	isInAdvfsDomain(String diskgroup)
	throws RemoteException {
	return VxServerUtil.isInAdvfsDomain(diskgroup);
    }

    public boolean
	isInAdvfsDomain(String diskgroup, String volume)
	throws RemoteException {
	return VxServerUtil.isInAdvfsDomain(diskgroup, volume);
    }

    public boolean
	domainExists(String dgName)
	throws RemoteException {
	return VxServerUtil.domainExists(dgName);
    }

    /**
     * Builds three commands in order and runs them as one task: mkdomain when the domain is
     * missing or addvolume when it exists, then mkfset, then mount. The vfstab entry and
     * FileSystemDB.check follow only if the task succeeds.
     */
    public void
	addFileSet(String domainName, String filesetName, VxvmId volumeId, String mountPoint,
		   boolean addToVFstab, String options, VxUserId userID)
	throws RemoteException, VException {
	try {
            // Checked before the volume is looked up or any command is built.
            VxServerUtil.authorizeUser(userID);
	    VxvmDiskGroup vxvmDiskGroup = VolumeImpl.checkVolume(volumeId);
	    // A null group ends the call quietly with no commands run.
	    if (vxvmDiskGroup == null) {
		return ;
	    }
	    int ii = 0;
	    String[] cmdargs = new String[3];
	    cmdargs[2] = null;
	    VxServerOS os = VxServer.getVxServer().os;
	    String dgName = vxvmDiskGroup.getName();
	    String volumeName = VolumeImpl.getVolumeName(vxvmDiskGroup, volumeId);
	    // Device path with a leading space. For example, group dg1 and volume vol1 give a space,
	    // vxrdevdir, then dg1/vol1 where the separator is a slash.
	    volumeName = " " + os.vxrdevdir +
		dgName + File.separator + volumeName;
	    /*
	     * A domain doesnot exist, we have to create, which involves mkdomain
	     */
	    if (!VxServerUtil.domainExists(domainName)) {
		cmdargs[ii++] = VxServerUtil.makeMkdomainCmd(domainName, volumeName);
	    }
	    /**
	     * domain exists, only do addvolume
	     */
	    else {
		cmdargs[ii++] = VxServerUtil.makeAddVolCmd(domainName, volumeName);
	    }
	    cmdargs[ii++] = VxServerUtil.makeMkfsetCmd(domainName, filesetName);
	    
	    // Creates the mount directory and any missing parents; skipped when no mount point is
	    // given.
	    if (mountPoint != null && !mountPoint.equals("")) {
		File mnt = new File(mountPoint);
		mnt.mkdirs();
	    }
	    // Fileset specifier domain#fileset, e.g. dom1#fs1, used as the mount source and later as
	    // both vfstab device fields.
	    String fsetSpec = domainName + "#" + filesetName;
	    String fsType = "advfs";
	    String mntOptions = options;
	    String mntPt = mountPoint;
	    String blockSrc = fsetSpec;
	    cmdargs[ii++] = VxServerUtil.makeMountCmd(fsType, blockSrc, mntOptions, mntPt);
	    // A failed task returns without touching vfstab or rescanning file systems.
	    if (!(new VxTaskThread("New Fileset", userID)).execute_wait(cmdargs))
		return;
	    if (addToVFstab) {
		String fsDevice = fsetSpec;
		String fsFsckDevice = fsetSpec;
		String fsMountPoint = mountPoint;
		String fsMountOptions = options;
		VxServerUtil.update_vfstab(fsDevice, fsFsckDevice, fsMountPoint, fsMountOptions);
	    }
	    FileSystemDB.check();
	}
	catch (Exception exception1) {
	    // Any exception from the steps above, authorization included, leads to restore_vfstab and
	    // then reportException.
	    VxServerUtil.restore_vfstab();
	    VxServerUtil.reportException(exception1);
	    return;
	}
    }
}
