/*
 * Runs the storage-management server as one RMI remote object. Clients open sessions, fetch shared
 * property tables, look up storage objects by name or id, start administrative commands as
 * background tasks, and read or write per-user preference files. main sets the brand, handles the
 * -V and -q options, requires root, installs the socket factory and security manager, binds the
 * single instance under "vrts.remote." plus the server name, then builds the databases and starts
 * GC. Table getters share static Class fields that are loaded by name on first use and passed to
 * VxTableRegistrar. Many remote methods pass any exception to VxServerUtil.reportException and
 * return null or false, and those that change state first call authorizeUser with the caller's
 * VxUserId.
 */
package vrts.remote;

import authentication.server.AuthConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RMISocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VException;
import vrts.remote.advfs.DomainDB;
import vrts.remote.advfs.PartitionDB;
import vrts.remote.disk.ControllerProps;
import vrts.remote.disk.FileSystemDB;
import vrts.remote.misc.VMExplorerHier;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.MakeVMName;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.VxvmServices;
import vrts.remote.vm.db.VxvmDAId;
import vrts.remote.vm.db.VxvmDB;
import vrts.remote.vm.db.VxvmDGId;
import vrts.remote.vm.db.VxvmDiskGroup;
import vrts.remote.vm.db.VxvmId;
import vrts.remote.vm.db.VxvmLib;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.remote.vm.task.VMTaskJoinTable;
import vrts.remote.vm.task.VMTaskProps;
import vrts.util.Bug;
import vrts.util.NumUtil;
import vrts.util.OS;
import vrts.util.StringUtil;
import vrts.util.VRTSProperties;
import vrts.vm.util.VmBrand;
import vrts.vm.util.VmVersion;
import vrts.vxfw.security.VxAuthenticationException;
import vrts.vxfw.security.VxSecureSocketFactory;
import vrts.vxfw.security.VxSession;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableRegistrar;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.services.task.VxTaskTable;
import vrts.vxfw.services.task.VxTaskThread;
import vrts.vxfw.services.util.VxAsyncMesg;
import vrts.vxfw.services.util.VxExec;
import vrts.vxfw.services.util.VxRequestException;
import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;
import vrts.vxfw.services.util.VxServerSession;
import vrts.vxfw.services.util.VxServerUtil;
import vrts.vxfw.services.util.VxSessionRef;
import vrts.vxfw.services.util.VxSessionRefImpl;
import vrts.vxfw.services.util.VxSystemUtil;
import vrts.vxfw.util.VxBaseServer;
import vrts.vxfw.util.VxGC;
import vrts.vxfw.util.VxHelpUtil;
import vrts.vxfw.util.VxHierarchy;
import vrts.vxfw.util.VxNameNotUniqueException;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSessionId;
import vrts.vxfw.util.VxUserId;
import vrts.vxfw.version.VxVersion;
import vrts.vxfw.version.VxVersionMismatchException;

/**
 * Only main constructs an instance, through the private constructor. Clients reach it through the
 * RMI binding, and SmsAuth calls initialize on it directly.
 */
public class VMServerImpl extends UnicastRemoteObject implements VMServer {
    static final long serialVersionUID = -8318548268166935216L;

    /**
     * Both names are filled in by main, or by -q handling in parseCommandLineOptions. serverName
     * forms the last part of the registry name "vrts.remote." + serverName.
     */
    static String serverName;
    static String packageName;
    /**
     * initialize compares its major number with the client's version, and the -V option prints its
     * release string.
     */
    private static VxVersion vxversion = VmVersion.getVmVersion();
    /**
     * Created on the first getConnectionMonitor call and handed to every later caller.
     */
    private static ConnMonitorImpl connectionMonitor = null;
    /**
     * Stays null until main assigns it, which happens before option parsing because -q and
     * writeUserPreferences both read it.
     */
    private static VmBrand brand;

    /**
     * Each field is null until loadClass first resolves its table class. getVxTaskProps also fills
     * vmTaskJoinTableClass and vxTaskTableClass, and findObjectProps also fills
     * controllerTableClass and deportDGTableClass. The getters and those methods therefore share
     * the cached classes.
     */
    private static Class<?> partitionTableClass, topTableClass, topSpaceAllocationTableClass,
	vmTaskJoinTableClass, vxTaskTableClass, controllerTableClass, 
	alertTableClass, deportDGTableClass, controllerFDPTableClass,
	dgAndDiskTableClass, dgAndVolumeTableClass, fileSystemTableClass,
	diskGroupFDPTableClass, volumeTableClass, allDiskTable2Class, allSubdiskTableClass,
	allDiskTableClass, diskGroupTableClass, fdpDiskTableClass,
	unDiskTableClass, disDiskTableClass;

    public boolean isAdvfsInstalled() throws RemoteException {
	return VxServerUtil.isAdvfsInstalled();
    }

    /**
     * voldActive is set in main from whether VxvmDB.getVxvmDB() returned a database.
     */
    public boolean isVoldActive() {
	VxServer server = VxServer.getVxServer();
	return server.voldActive;
    }

    /**
     * An unresolvable hostname gives null, the same result a failed login gives, so the caller
     * cannot tell the two cases apart.
     */
    public VxSessionId initialize(VxVersion ver, String hostname, String userId, 
				  String encryptedPassword, VxAsyncMesg asyncMesg,
				  Locale l, boolean newOS)
	throws RemoteException, VxVersionMismatchException {
	InetAddress host;
	try {
	    host = InetAddress.getByName(hostname);
	} catch (UnknownHostException e) {
	    return null;
	}
	return initialize(ver, host, userId, encryptedPassword, asyncMesg, l, newOS);
    }

    public VxSessionId initialize(VxVersion ver, InetAddress host,
				  String userId, String encryptedPassword,
				  VxAsyncMesg asyncMesg, Locale l, boolean newOS)
	throws RemoteException, VxVersionMismatchException {

	// A null version skips the check, as the SmsAuth path does. Only the major numbers must match:
	// a server at major 3 accepts any 3.x client and throws for 2.x. The exception is thrown
	// before the try block, so it reaches the client, unlike the failures below.
	if(ver != null) 
	    if (vxversion.getMajor() != ver.getMajor())
		throw new VxVersionMismatchException(vxversion, ver);
	
	VxServerSession session = null;
	try {
	    try {
		// An authentication failure is reported to the caller only as a null session id.
		session = VxServer.getVxServer().getNewSession(host, userId, encryptedPassword, newOS); 
	    } catch(VxAuthenticationException e) {
		return null;
	    }

	    // The outer catch turns this RemoteException, and any error from initSession, into a null
	    // return.
	    if(session.initialized)
		throw new RemoteException("session " + session.id + "is already initialized.");
	    else
		initSession(session, asyncMesg, l);

	} catch(Exception e) {
	    return null;
	}

	return session.id;
    }

    /**
     * The callback is stored before the session is added to the server. The initialized flag is
     * set last, so a second initialize for the same session is refused by the check in initialize.
     */
    private void initSession(VxServerSession session, VxAsyncMesg asyncMesg,
			     Locale l) {
	VxServer server = VxServer.getVxServer();

	session.asyncMesg = asyncMesg;
	server.addSession(session);
	session.initialized = true;
    }

    /**
     * Replaces the callback on a session that already exists. The id must name a session the
     * server holds.
     */
    public void setAsyncMesg(VxSessionId id, VxAsyncMesg asyncMesg) {
	VxServer server = VxServer.getVxServer();
	server.getSession(id).asyncMesg = asyncMesg;
    }

    public void exitSession(VxSessionId id) throws VException {
	try {
	    // A null id is ignored. Any other failure is reported rather than thrown back to the
	    // client.
	    if(id == null) return;

	    Bug.net("exiting session with id " + id);
	    
	    VxServer server = VxServer.getVxServer();
	    server.exitSession(id);
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return;
	}
    }

    /**
     * This method returns a VxSessionRef for the given
     * session number.
     */
    public VxSessionRef getSessionRef(VxSessionId sessId)
	throws VException {
	try {
	    return new VxSessionRefImpl(sessId);
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    public VxHierarchy getExplorerVxHierarchy() throws RemoteException {
	return new VMExplorerHier();
    }

    /**
     * Every table getter follows one pattern: resolve the class name once into its static field,
     * then ask VxTableRegistrar for the table of that class, passing null as the second argument.
     */
    public VxRemoteTable getPartitionTable() {
        if (partitionTableClass == null)
	    partitionTableClass = loadClass("vrts.remote.advfs.PartitionTable");
	return VxTableRegistrar.getTable( partitionTableClass, null );
    }
 
    public VxRemoteTable getTopTable() throws RemoteException {
        if (topTableClass == null)
	    topTableClass = loadClass("vrts.remote.misc.TopTable");						  
	return VxTableRegistrar.getTable( topTableClass, null );
    }

    public VxRemoteTable getTopSpaceAllocationTable() throws RemoteException {
	if (topSpaceAllocationTableClass == null)
	    topSpaceAllocationTableClass = 
		loadClass("vrts.remote.misc.TopSpaceAllocationTable");
	return VxTableRegistrar.getTable( topSpaceAllocationTableClass, null );
    }

    /**
     * The table depends on whether the services support tasks. getVxTaskProps makes the same
     * choice, so task lookups search the table that clients were given.
     */
    public VxRemoteTable getVxTaskTable() throws RemoteException {
	VxvmServices vs = VxvmDB.getVxvmServices();
	if(vs.supportsTasks) {
	    if (vmTaskJoinTableClass == null)
		vmTaskJoinTableClass = 
		    loadClass("vrts.remote.vm.task.VMTaskJoinTable");
	    return VxTableRegistrar.getTable( vmTaskJoinTableClass, null );
	} else {
	    if(vxTaskTableClass == null)
		vxTaskTableClass =
		    loadClass("vrts.vxfw.services.task.VxTaskTable");
	    return VxTableRegistrar.getTable( vxTaskTableClass, null );
	}
    }    

    /** Get VxvmServices of the server */
    public VxvmServices getVxvmServices() throws VException {
	try {
	    return VxvmDB.getVxvmServices();
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    public Remote findVxvmService(VxvmId id) throws VException {
	try {
	    return VxvmDB.getService(id);
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    /**
     * Same as the four-argument form with no parent, so each token is looked up by its bare name.
     */
    public Vector findObjectPropsMulti(String names, int type,
				       VGuiListResourceBundle bundle)
	throws VException, VxNameNotUniqueException {
	try {
	    return findObjectPropsMulti(null, names, type, bundle);
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	    return null;
	}
    }

    /** Return a VxPropsGuiObject corresponding
     * to the specified name and type.
     *
     * @param parent    the name of the parent, prefixed to the
     * name. It is ignored for controllers.
     * @param name the name or unique id of an object.
     */

    public VxPropsGuiObject findObjectProps(String parent, String name,
					    int type)
	throws VException, VxNameNotUniqueException {
	// A null or blank parent leaves the name as given, and the later lookup trims it. Type 9
	// ignores the parent because that case matches controller numbers alone. Otherwise parent "
	// dg1 " and name "vol01 " become "dg1/vol01".
	try {
	    String fullname = name;
	    if(parent != null) {
		parent = parent.trim();
		if(parent.length() == 0)
		    fullname = name;
		else if(type == 9)
		    fullname = name;
		else
		    fullname = parent + "/" + name.trim();
	    }
	    return findObjectProps(fullname, type);
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	    return null;
	}
    }

    //calls findObjectProps and finds multiple objects
    // that are separated by spaces
    public Vector findObjectPropsMulti(String parent, String names, 
				       int type, VGuiListResourceBundle bundle)
	throws VException, VxNameNotUniqueException {
	// Tokens are split on whitespace, and each must resolve to a distinct object. For "vol01 vol02
	// vol01" the third token resolves to an object already found and raises "Duplicate vol01".
	// Each token goes through the three-argument findObjectProps, which reports its own errors and
	// returns null. A blank names string yields no tokens and raises "No objects were found".
	// Every exception thrown here is caught below and reported, so the method returns null unless
	// reporting rethrows.
	try {
	    VxPropsGuiObject obj;
	    Vector v = new Vector();

	    // Each object is stored as both key and value. contains therefore finds duplicates by the
	    // objects' equals, so a name and an id that resolve to the same object also count as a
	    // duplicate.
	    Hashtable found = new Hashtable();

	    // One argument array is reused for every MessageFormat call in this method.
	    Object args[] = new Object[1];
	    // allow for more than one object
	    StringTokenizer stf = new StringTokenizer(names);
	    while(stf.hasMoreTokens()) {
		String name = stf.nextToken();

                obj = findObjectProps(parent, name, type);
                if(obj == null) {
		    String message = bundle.getText("Cannot find {0}");
		    args[0] = name;
		    throw new VxNameNotUniqueException(MessageFormat.format(message, args));
                }

		if(found.contains(obj)) {
		    String message = bundle.getText("Duplicate {0}");
		    args[0] = name;
		    throw new VxNameNotUniqueException(MessageFormat.format(message, args));
		}
		found.put(obj, obj);
		v.addElement(obj);
	    }
	    String message = "No objects were found for {0}";
	    args[0] = names;
	    if(v.size() == 0) {
		throw new VxNameNotUniqueException(MessageFormat.format(message, args));
	    }
	    return v;
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	    return null;
	}
    }

    public VxPropsGuiObject findObjectProps(String name, int type)
	throws VException, VxNameNotUniqueException {
	try {
	    VxPropsGuiObject obj;
	    // A null name fails here, and the failure is reported below as a null result.
	    name = name.trim();
	    switch(type) {
	    case 6:
                return VxvmDB.getProps(VxvmDB.getVxvmDB().findDGByName(name));

	    // The name is tried first as an id. If that finds nothing, it is looked up by name and
	    // kept only if it is a DiskProps.
	    case 7:
		// try getting by id first
		obj = VxvmDB.getProps(new VxvmDAId(name));
		if(obj != null)
		    return obj;

                obj = VxvmDB.getProps(VxvmDB.getVxvmDB().findByName(name));
                return (obj instanceof DiskProps) ? obj : null;

	    // Type 1 returns whatever object has the name, of any kind.
	    case 1:
                return VxvmDB.getProps(VxvmDB.getVxvmDB().findByName(name));

	    // Types 2 to 5 use the same name lookup but return null when the object found is of
	    // another props class.
	    case 2:
                obj = VxvmDB.getProps(VxvmDB.getVxvmDB().findByName(name));
                return (obj instanceof VolumeProps) ? obj : null;

	    case 3:
                obj = VxvmDB.getProps(VxvmDB.getVxvmDB().findByName(name));
                return (obj instanceof PlexProps) ? obj : null;

	    case 4:
                obj = VxvmDB.getProps(VxvmDB.getVxvmDB().findByName(name));
                return (obj instanceof SubdiskProps) ? obj : null;

	    case 5:
                obj = VxvmDB.getProps(VxvmDB.getVxvmDB().findByName(name));
                return (obj instanceof DiskProps) ? obj : null;

	    case 8:
		return FileSystemDB.findFileSystem(name);

	    case 9:
		VxTableChanges tc;
		VxRemoteTable ct; 

		// Scans the added rows from the controller table and returns the first ControllerProps
		// whose cnum equals the name exactly. A case-different spelling does not match.
		if( controllerTableClass == null )
		    controllerTableClass =
			loadClass("vrts.remote.disk.ControllerTable");

		ct = VxTableRegistrar.getTable(controllerTableClass, null);

		tc = ct.getRows();
		for(int i = 0; i < tc.addedSize(); i++) {
		    ControllerProps cp = (ControllerProps)tc.getAdded(i);
		    if(name.equals(cp.cnum))
			return cp;
		}
		return null;

	    // A deported group matches by name or by the string form of its id. A second match throws
	    // VxNameNotUniqueException, which the catch below reports, so two deported groups both
	    // called "dg1" give null.
	    case 10:
		tc = VxTableRegistrar.getTable(
								deportDGTableClass != null ? deportDGTableClass :
							    (deportDGTableClass = loadClass("vrts.remote.vm.table.DeportDGTable")),
							    null).getRows();
		DiskGroupProps found_dg = null;
		for(int i = 0; i < tc.addedSize(); i++) {
		    DiskGroupProps dg = (DiskGroupProps)tc.getAdded(i);
		    if (name.equals(dg.name) || name.equals(dg.id.toString()))
			if (found_dg != null) throw new VxNameNotUniqueException();
			else found_dg = dg;
		}
		return found_dg;

	    // Looks the name up as type 7 first and falls back to a type 9 controller match. Both
	    // lookups go through this same method and its error handling.
	    case 11:
		obj = findObjectProps(name, 7);
                if(obj == null)
                    obj = findObjectProps(name, 9);
		return obj;

	    case 12:
		return VxvmDB.getProps(new VxvmDAId(name));

	    // Types 20 to 22 and unlisted types never resolve to an object.
	    case 20:
	    case 21:
	    case 22:
		return null;

	    default:
		return null;
	    }
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	    return null;
	}
    }

    public VxPropsGuiObject findObjectProps(VxvmId id) throws VException {
	try {
	    return VxvmDB.getProps(id);
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	    return null;
	}
    }

    public VxRemoteTable getAlertTable() throws RemoteException {
	if(alertTableClass == null)
	    alertTableClass = loadClass("vrts.remote.misc.AlertTable");
	return VxTableRegistrar.getTable(alertTableClass, null);
    }

    public VxRemoteTable getControllerTable() throws RemoteException {
	if(controllerTableClass == null)
	    controllerTableClass = loadClass("vrts.remote.disk.ControllerTable");
	return VxTableRegistrar.getTable(controllerTableClass, null);
    }

    public VxRemoteTable getControllerFDPTable() throws RemoteException {
	if(controllerFDPTableClass == null)
	    controllerFDPTableClass = loadClass("vrts.remote.misc.ControllerFDPTable");
	return VxTableRegistrar.getTable(controllerFDPTableClass, null);
    }

    public VxRemoteTable getDGAndDiskTable() throws RemoteException {
	if(dgAndDiskTableClass == null)
	    dgAndDiskTableClass = loadClass("vrts.remote.misc.DGAndDiskTable");
	return VxTableRegistrar.getTable(dgAndDiskTableClass , null);
    }

    public VxRemoteTable getDGAndVolumeTable() throws RemoteException {
	if(dgAndVolumeTableClass == null)
	    dgAndVolumeTableClass = 
		loadClass("vrts.remote.misc.DGAndVolumeTable");
	return VxTableRegistrar.getTable(dgAndVolumeTableClass, null);
    }

    public VxRemoteTable getFileSystemTable() throws RemoteException {
	if(fileSystemTableClass == null)
	    fileSystemTableClass = 
		loadClass("vrts.remote.disk.FileSystemTable");
	return VxTableRegistrar.getTable(fileSystemTableClass, null);
    }

    public VxRemoteTable getDiskGroupFDPTable() throws RemoteException {
	if(diskGroupFDPTableClass == null)
	    diskGroupFDPTableClass = 
		loadClass("vrts.remote.misc.DiskGroupFDPTable");
	return VxTableRegistrar.getTable(diskGroupFDPTableClass, null);
    }

    public VxRemoteTable getVolumeTable() throws RemoteException {
	if(volumeTableClass == null)
	    volumeTableClass = loadClass("vrts.remote.vm.table.VolumeTable");
	return VxTableRegistrar.getTable(volumeTableClass, null);
    }

    public VxRemoteTable getAllDiskTable2() throws RemoteException {
	if(allDiskTable2Class == null)
	    allDiskTable2Class = 
		loadClass("vrts.remote.vm.table.AllDiskTable2");
	return VxTableRegistrar.getTable(allDiskTable2Class, null);
    }

    public VxRemoteTable getAllSubdiskTable() throws RemoteException {
	if(allSubdiskTableClass == null)
	    allSubdiskTableClass = 
		loadClass("vrts.remote.vm.table.AllSubdiskTable");
	return VxTableRegistrar.getTable(allSubdiskTableClass, null);
    }

    public VxRemoteTable getAllDiskTable() throws RemoteException {
	if(allDiskTableClass == null)
	    allDiskTableClass = 
		loadClass("vrts.remote.vm.table.AllDiskTable");
	return VxTableRegistrar.getTable(allDiskTableClass, null);
    }
    public VxRemoteTable getDiskGroupTable() throws RemoteException {
	if(diskGroupTableClass == null)
	    diskGroupTableClass = loadClass("vrts.remote.vm.table.DiskGroupTable");
	return VxTableRegistrar.getTable(diskGroupTableClass, null);
    }
    public VxRemoteTable getDeportDGTable() throws RemoteException {
	if(deportDGTableClass == null)
	    deportDGTableClass = loadClass("vrts.remote.vm.table.DeportDGTable");
	return VxTableRegistrar.getTable(deportDGTableClass, null);
    }
    public VxRemoteTable getFDPDiskTable() throws RemoteException {
	if(fdpDiskTableClass == null)
	    fdpDiskTableClass = loadClass("vrts.remote.vm.table.FDPDiskTable");
	return VxTableRegistrar.getTable(fdpDiskTableClass, null);
    }
    public VxRemoteTable getUnDiskTable() throws RemoteException {
	if(unDiskTableClass == null)
	    unDiskTableClass = loadClass("vrts.remote.vm.table.UnDiskTable");
	return VxTableRegistrar.getTable(unDiskTableClass, null);
    }
    public VxRemoteTable getDisDiskTable() throws RemoteException {
	if(disDiskTableClass == null)
	    disDiskTableClass = loadClass("vrts.remote.vm.table.DisDiskTable");
	return VxTableRegistrar.getTable(disDiskTableClass, null);
    }

    public String getVxvmField(VxvmId id, String field) throws VException {
	try {
	    return VxvmDB.getField(id, field);
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	    return null;
	}
    }

    /**
     * Builds a map from field name to value, skipping null names and fields whose value comes back
     * null. getVxvmField reports its own failures and returns null, so one failing field is simply
     * left out. For example, {"name", null, "state"} with no state value gives {name=...}.
     */
    public Hashtable getVxvmFields(VxvmId id, String[] fields)
	throws VException {
	try {
	    Hashtable h = new Hashtable();
	    for(int i = 0; i < fields.length; i++) {
		String f = fields[i];
		if(f == null) continue;
		String value = getVxvmField(id, f);
		if(value != null)
		    h.put(f, value);
	    }
	    return h;
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	    return null;
	}
    }

    /**
     * Delegates to getUniqueNames with a count of 1 and takes the first entry. An invalid type
     * reaches the catch here as the array is null.
     */
    public String getUniqueName(String nameSpace, int objectType) throws VException {
	try {
	    return getUniqueNames(nameSpace, objectType, 1)[0];
	} catch(Exception ex){
	    VxServerUtil.reportException(ex);
	    return null;
	}
    }

    /**
     * Only object types 2 and 5 are accepted. Any other type raises a VxRequestException, which is
     * reported, and the method returns null.
     */
    public String[] getUniqueNames(String nameSpace, int objectType, int count) throws VException {
	try {
	    switch (objectType) {
	    case 2:
	    case 5:
		return MakeVMName.getUniqueNames(nameSpace, objectType, null, count);
	    default:
		throw new VxRequestException("Invalid namespace for getting unique name");
	    }
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	    return null;
	}
    }

    /**
     * Authorizes the caller, then builds one vxedit set command whose "field=value" argument is
     * escaped and wrapped in double quotes. A disk-group id names the group itself. Any other id
     * must be a VxvmObjectId, whose group and name are resolved first. A missing group or empty
     * name returns without running anything. The command is handed to a VxTaskThread, so the
     * caller gets no result from it.
     */
    public void setVxvmField(VxvmId id, String fieldName, String value,
			     VxUserId uid) throws VException {
	try {
	    VxServerUtil.authorizeUser(uid);

	    StringBuffer sb = new StringBuffer();
	    if(id instanceof VxvmDGId) {
		VxvmDiskGroup dg = VxvmDB.getVxvmDB().findDiskGroup(id);
		if(dg == null) return;

		sb.append(VxServerUtil.mkCmd("vxedit"));
		sb.append(" set \"");
		sb.append(VxServerUtil.escapeQuoted(fieldName));
		sb.append("=");
		sb.append(VxServerUtil.escapeQuoted(value));
		sb.append("\" ");
		sb.append(dg.getName());
	    } else {
		// The cast means a non-group id of any other VxvmId type raises ClassCastException, which
		// is reported below.
		VxvmDiskGroup dg = VxvmDB.getVxvmDB().findDiskGroup(((VxvmObjectId)id).diskgroupid);
		if(dg == null) return;

		String dgname = dg.getName();
		String vxvmname = VxvmLib.getFieldFromId(dg, (VxvmObjectId)id, "name");
		if("".equals(vxvmname)) return;

		// This branch passes the group name to mkCmd as well, unlike the disk-group branch above.
		sb.append(VxServerUtil.mkCmd("vxedit", dgname));
		sb.append(" set \"");
		sb.append(VxServerUtil.escapeQuoted(fieldName));
		sb.append("=");
		sb.append(VxServerUtil.escapeQuoted(value));
		sb.append("\" ");
		sb.append(vxvmname);
	    }

	    new VxTaskThread("Set Field", uid, sb.toString());
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	}
    }

    public void rescanDisks(VxUserId uid) throws VException {
	try {
	    VxServerUtil.authorizeUser(uid);

	    Vector v = VxServerUtil.makeScanDisksCmd(uid);
	    // Overrides done so the disk state is rechecked only after a successful scan. super.done
	    // runs first so the base task bookkeeping still happens on failure.
	    new VxTaskThread("Rescan Disks", uid, v) {
		    public void done(boolean succeeded) {
			super.done(succeeded);
			if(!succeeded) return;
			VxvmDB db = VxvmDB.getVxvmDB();
			db.checkEnableDisks();
		    }
		};
	} catch(Exception ex) {
	    VxServerUtil.reportException(ex);
	}
    }

    public String getHelp(String tag) throws VException {
	try {
	    return VxHelpUtil.getHtmlHelp(tag);
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    /**
     * Created on the first call and returned to every caller afterwards.
     */
    public ConnMonitor getConnectionMonitor() throws VException {
	try {
	    if(connectionMonitor == null)
		connectionMonitor = new ConnMonitorImpl();
	    return connectionMonitor;
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    public boolean hasVxFSLicense() throws VException {
	try {
	    return VxServerUtil.hasVxFSLicense();
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return false;
	}
    }

    public boolean hasVxvmLicense() throws VException {
	try {
	    return VxServerUtil.hasVxvmLicense();
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return false;
	}
    }	

    public boolean hasRaidLicense() throws VException {
	try {
	    return VxServerUtil.hasRaidLicense();
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return false;
	}
    }

    public String getCVMMode() throws VException {
	try {
	    return VxServerUtil.getCVMMode();
	} catch(Exception e){
	    VxServerUtil.reportException(e);
	    return (String)null;
	}
    }

    /**
     * A mode of "inactive", a null mode, or an exception all give false. Any other non-null mode
     * string gives true.
     */
    public boolean hasActiveCluster() throws VException {
	String mode = null;
	try {
	    mode = VxServerUtil.getCVMMode();
	    if (mode != null && !(mode.equals("inactive"))){
		return true;
	    }
	} catch(Exception e){
	    VxServerUtil.reportException(e);
	}
	return false;
    }

    public OS getOS() throws VException {
	try {
	    return OS.getLocalOS();
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    public int getNumberOfConnectedClients() throws VException {
	VxServer server = VxServer.getVxServer();
	return server.sessions.size();
    }

    /**
     * Uses the same supportsTasks branch as getVxTaskTable. The join table's generic find result
     * is cast, while the other table has a typed lookup. An unknown id leaves the result to the
     * table's own lookup.
     */
    public VxTaskProps getVxTaskProps(String taskId) throws VException {
	try {
	    VxvmServices vs = VxvmDB.getVxvmServices();

	    if(vs.supportsTasks) {
		if(vmTaskJoinTableClass == null)
		    vmTaskJoinTableClass = 
			loadClass("vrts.remote.vm.task.VMTaskJoinTable");
		VMTaskJoinTable table = (VMTaskJoinTable)
		    VxTableRegistrar.getTable(vmTaskJoinTableClass, null);
		return (VxTaskProps)table.find(taskId);
	    } else {
		if(vxTaskTableClass == null)
		    vxTaskTableClass = 
			loadClass("vrts.vxfw.services.task.VxTaskTable");
		VxTaskTable table = (VxTaskTable)
		    VxTableRegistrar.getTable(vxTaskTableClass, null);
		return table.findVxTaskProps(taskId);
	    }
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    /**
     * Tasks known to the VM layer are aborted with "vxtask abort <id>". Other tasks are killed
     * through the OS kill command using their process id, and a pid below 1 is refused so 0 or
     * negative values never reach kill. A nonzero exit code becomes a VxRequestException, which is
     * reported like every other failure here.
     */
    public void abort(VxUserId uid, String taskId)
	throws VException, VxRequestException {
	try {
	    VxServerUtil.authorizeUser(uid);

	    VxTaskProps props = getVxTaskProps(taskId);

	    if(props == null)
		throw new VxRequestException("Can not abort task.");

	    StringBuffer sb = new StringBuffer();

	    if(props instanceof VMTaskProps) {
		sb.append(VxServerUtil.mkCmd("vxtask"));
		sb.append(" abort ");
		sb.append(props.taskId);
	    } else {
		if(props.pid < 1)
		    throw new VxRequestException("Can not abort task.");

		VxServerOS os = VxServer.getVxServer().os;
		sb.append(os.killCmd);
		sb.append(" ");
		sb.append((Integer.toString(props.pid)));
	    }

	    if(VxExec.execOutput(sb.toString()).rc != 0)
		throw new VxRequestException("Can not abort task.");
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Only tasks for which isVmTask is true can be paused. Other tasks, and unknown ids, raise a
     * VxRequestException.
     */
    public void pause(VxUserId uid, String taskId)
	throws VException, VxRequestException {
	try {
	    VxServerUtil.authorizeUser(uid);

	    VxTaskProps props = getVxTaskProps(taskId);

	    if(props == null || !(props.isVmTask()))
		throw new VxRequestException("Can not pause task.");

	    StringBuffer sb = new StringBuffer();
	    sb.append(VxServerUtil.mkCmd("vxtask"));
	    sb.append(" pause ");
	    sb.append(props.taskId);

	    if(VxExec.execOutput(sb.toString()).rc != 0)
		throw new VxRequestException("Can not pause task.");
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    public void resume(VxUserId uid, String taskId)
	throws VException, VxRequestException {
	try {
	    VxServerUtil.authorizeUser(uid);

	    VxTaskProps props = getVxTaskProps(taskId);

	    if(props == null || !(props.isVmTask()))
		throw new VxRequestException("Can not resume task.");

	    StringBuffer sb = new StringBuffer();
	    sb.append(VxServerUtil.mkCmd("vxtask"));
	    sb.append(" resume ");
	    sb.append(props.taskId);

	    if(VxExec.execOutput(sb.toString()).rc != 0)
		throw new VxRequestException("Can not resume task.");
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }
    
    /**
     * Negative values are refused. After "set slow=" succeeds, a task whose state was paused when
     * its props were fetched is also resumed. For a paused task and value 500, two commands run:
     * the vxtask set command with "slow=500" and the id, then vxtask resume with the id. Here
     * mkCmd's buffer is appended to directly.
     */
    public void throttle(VxUserId uid, String taskId, int value)
	throws VException, VxRequestException {
	try {
	    VxServerUtil.authorizeUser(uid);

	    VxTaskProps props = getVxTaskProps(taskId);

	    if(props == null || !(props.isVmTask()) || value < 0)
		throw new VxRequestException("Can not set throttle value of that task.");

	    StringBuffer sb = VxServerUtil.mkCmd("vxtask");
	    sb.append(" set slow=");
	    sb.append(Integer.toString(value));
	    sb.append(" ");
	    sb.append(props.taskId);

	    if(VxExec.execOutput(sb.toString()).rc != 0)
		throw new VxRequestException("Can not throttle task.");

	    if(props.state == VxTaskProps.StatePaused) {
		sb = VxServerUtil.mkCmd("vxtask");
		sb.append(" resume ");
		sb.append(props.taskId);
		if(VxExec.execOutput(sb.toString()).rc != 0)
		    throw new VxRequestException("Can not resume task.");
	    }
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	}
    }

    /**
     * Resolves base directory / user id / preference directory / fileName. With create set, every
     * missing level is made, each level is set to 0755, and the user and preference directories
     * are also given to the session user's uid and gid. Without create, nothing is made, so the
     * file may not exist. The last check rejects names that point outside the preference
     * directory.
     */
    private File getUserPreferencePath(VxUserId uid, String fileName,
				       boolean create)
	throws VxRequestException {
	VxSessionId sessId = uid.sessId;
	VxServer server = VxServer.getVxServer();
	VxSession session = server.getSession(sessId);

	StringBuffer userBaseDir = new StringBuffer();
	String s = server.userBaseDir;

	String userPreferenceDir = server.userPreferenceDir;
	s = StringUtil.stripExtraSeparators(s);
	File base = new File(s);

	// The base directory's mode is set only when it is newly created. The per-user levels below
	// are fixed on every call.
	if(create && !base.isDirectory()) {
	    if(!base.mkdirs())
		throw new VxRequestException("Cannot create base directory ", base.toString());
	    VxSystemUtil.chmod(base.toString(), 0755);
	}
	File subDir = new File(base, uid.userId);
	if(create) {
	    // isDirectory is tested before mkdirs so an existing directory still counts as success and
	    // is re-chmodded and re-chowned.
	    if(subDir.isDirectory() || subDir.mkdirs()) {
		VxSystemUtil.chmod(subDir.toString(), 0755);
		// change the ownership of the directory to the user's id
		// and group id
		VxSystemUtil.chown(subDir.toString(), session.user.getUid(),
				   session.user.getGid());
	    } 
	    else
		throw new VxRequestException("Cannot create user's directory ", 
					     subDir.toString());
	}
	File dir = new File(subDir, userPreferenceDir);
	if(create) {
	    if(dir.isDirectory() || dir.mkdirs()) {
		VxSystemUtil.chmod(dir.toString(), 0755);
		// change the ownership of the directory to the user's id
		// and group id
		VxSystemUtil.chown(dir.toString(), session.user.getUid(),
				   session.user.getGid());
	    } 
	    else
		throw new VxRequestException("Cannot create user's preference directory ",
					     dir.toString());
	}
	File settings = new File(dir, fileName);
	// A fileName such as "../../x" resolves above the preference directory and is rejected here.
	if(!isInside(dir, settings))
	    throw new VxRequestException("Invalid preference file name ", fileName);
	return settings;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
     * is added to the directory so that "/base/prefs2/f" does not count as inside "/base/prefs".
     * If either path cannot be resolved, the answer is false.
     */
    private static boolean isInside(File dir, File f) {
	try {
	    String d = dir.getCanonicalPath();
	    if(!d.endsWith(File.separator)) d += File.separator;
	    return f.getCanonicalPath().startsWith(d);
	} catch(IOException e) {
	    return false;
	}
    }

    /**
     * Builds the same base/user/preference/file path as getUserPreferencePath by joining strings
     * with the platform separator, and reports whether that path exists. No directory is created.
     */
    public boolean preferenceFileExists(VxUserId uid, Properties prefs,
					String fileName)
      throws RemoteException{
	VxServer server = VxServer.getVxServer();
	StringBuffer userBaseDir = new StringBuffer(); 
	String s = server.userBaseDir;
	String userPreferenceDir = server.userPreferenceDir;
	s = StringUtil.stripExtraSeparators(s);
	char sep = File.separatorChar;
	userBaseDir.append(s).append(sep);
	userBaseDir.append(uid.userId).append(sep);
	userBaseDir.append(userPreferenceDir).append(sep);
	userBaseDir.append(fileName);
	
	return ( (new File(userBaseDir.toString())).exists());
    }

      /**
       * Authorizes the caller, creates the directory chain, and writes the properties under a
       * branded header naming the release. The file is then set to 0644 and given to the session
       * user's uid and gid, so it belongs to that user rather than the server process. Failures
       * are reported, and the stream is closed in finally even after an error.
       */
      public void writeUserPreferences(VxUserId uid, Properties prefs,
				     String fileName,
				     String releaseVersion)
	throws VException, IOException {
	FileOutputStream out = null;

	try {
	    VxServerUtil.authorizeUser(uid);

	    // add the VERSION key to the preferences
	    prefs.put("VERSION",releaseVersion);

	    File settings = getUserPreferencePath(uid, fileName, true);
	    out = new FileOutputStream(settings);
	    StringBuffer header = new StringBuffer();
	    header.append(brand.getLocalizedBrand("short_product_name"));
	    header.append(" User Preferences: ");
	    header.append("<Release ").append(releaseVersion).append(">");
	    prefs.save(out, header.toString());

	    //change the ownership of the file to the user's id and
	    //group id since server runs as root.
	    VxSessionId sessId = uid.sessId;
	    VxServer server = VxServer.getVxServer();
	    VxSession session = server.getSession(sessId);
	    //using the mode bits 0644.
	    VxSystemUtil.chmod(settings.toString(), 0644);
	    VxSystemUtil.chown(settings.toString(), session.user.getUid(),
			       session.user.getGid());
	}
	catch(Exception e) {
	    VxServerUtil.reportException(e);
	}
	finally {
	    try {
		if(out != null) {
		    out.close();
		    out = null;
		}
	    } catch(IOException e) {
	    }
	}
    }
    
    /**
     * Calls getUserPreferencePath with create false, so reading never makes directories. A missing
     * file returns null without a report. Other failures are reported and also return null, so
     * null means either no saved preferences or an error.
     */
    public Properties readUserPreferences(VxUserId uid, String fileName)
	throws VException, IOException {
	FileInputStream in = null;

	try {
	    VxServerUtil.authorizeUser(uid);
	    File settings = getUserPreferencePath(uid, fileName, false);
	    in = new FileInputStream(settings);
	    Properties props = new Properties();
	    props.load(in);
	    return props;
	    
	} catch (FileNotFoundException fnf) {
	    // no saved preferences
	    return null;
	} catch (Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
	    
	finally {
	    try {
		if(in != null) {
		    in.close();
		    in = null;
		}
	    } catch(IOException e) {
	    }
	}   
    }

    /**
     * The base directory is the vrts.codebase system property plus "/../". When the property is
     * unset, the base is "." and that value is also stored in the VRTSProperties table. For
     * example, "/opt/app/java" becomes "/opt/app/java/../" before extra separators are stripped. A
     * missing base directory is created, and its mode is set to 0755 on every call. File names
     * that escape it are rejected, and a missing file returns null.
     */
    public Properties readClientDefaultPreferences(String fileName)
	throws VException, IOException {
	try {
	    VxServer server = VxServer.getVxServer();	    
	    String codeBase = server.userBaseDir;
	    Hashtable env = VRTSProperties.getProperties();
	    String base = codeBase;
	    try {
		base = System.getProperty("vrts.codebase");
	    } catch (Exception e) {}
	    if (base == null) {
		base = "."; 
		env.put("vrts.codebase", base);
	    } else { 
		base += "/../";
	    }
	    base = StringUtil.stripExtraSeparators(base);
	    File basedir = new File(base);
	    if(!basedir.isDirectory()) {
		if(!basedir.mkdirs())
		    throw new VxRequestException("Cannot create base directory ", basedir.toString());
	    }	    
	    VxSystemUtil.chmod(basedir.toString(), 0755);

	    File settings = new File(basedir, fileName);
	    if(!isInside(basedir, settings))
		throw new VxRequestException("Invalid preference file name ", fileName);
	    FileInputStream in = new FileInputStream(settings);
	    try {
		Properties props = new Properties();
		props.load(in);
		return props;
	    } finally {
		try {
		    in.close();
		} catch(IOException e) {
		}
	    }
	} catch (FileNotFoundException fnf) {
	    return null;
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return null;
	}
    }

    public void mountTask(VxUserId uid, String specialDevice, String directory,
			  boolean createDir, String mountOptions)
	throws VException {
	try {
	    VxServerUtil.authorizeUser(uid);
	    VxServer server = VxServer.getVxServer();

	    String type = "ufs";
	    // A "#" after the first character selects "advfs", as in "dom#fset". A name starting with
	    // "#" has index 0 and stays "ufs".
	    if(specialDevice.indexOf("#") > 0)
		type = "advfs";

	    if(createDir) {
		File mountDir = new File(directory);
		if(!mountDir.isDirectory() && !mountDir.mkdirs())
		    throw new VxRequestException("Cannot create directory ", directory);
	    }

	    String mountCmd = VxServerUtil.makeMountCmd(type, specialDevice,
							mountOptions, directory);

	    VxTaskThread task = new VxTaskThread("Mount File System", uid);
	    // execute_wait runs the mount and returns its outcome. The file-system database is
	    // refreshed only after a successful mount.
	    if(!task.execute_wait(mountCmd)) return;
	    FileSystemDB.check();
	} catch(Exception e) {
	    VxServerUtil.reportException(e);
	    return;
	}
    }

    public Hashtable invoke(Hashtable params) throws VException {
	return null;
    }


    /**
     * Switches to uid 0. Any nonzero result ends the process with status 1. main calls this after
     * option parsing, so -V and -q work without root.
     */
    private static void setupSystemEnv() {
	int err = 0;
	err = VxSystemUtil.setuid(0);
	if (err != 0) {
	    System.err.println("VMServer:  Not root, permission denied");
	    System.exit(1);
	}
    }
      
    /**
     * Only the first -V or -q in the arguments takes effect, since both exit. Other arguments are
     * ignored. -V prints the release and kernel version. -q lists the registry at host:port and
     * reports the server running if any bound name contains serverName. Any lookup error counts as
     * not running. Both options exit with status 0.
     */
    public static void parseCommandLineOptions(String args[]) {
	if (args.length > 0) {
	    for(int i = 0; i < args.length; i++) {
		if(args[i].equals("-V")) {
		    System.out.println(vxversion.getRelease());
		    System.out.println("VxVM kernel version " + VxvmLib.getVxvmVersion());
		    System.exit(0);
		} else if(args[i].equals("-q")) {
		    VxServer server = VxServer.getVxServer();
		    serverName = VxBaseServer.getName();
		    packageName = server.pkgname;
		    String hostname = server.getHostName();
		    String port = Integer.toString(VxBaseServer.getRegistryPort());
		    try {
			String s[] = Naming.list("//" + hostname + ":" + port 
						 + "/" + "vrts.remote." 
						 + serverName);
			for(int j = 0; j < s.length; j++) {
			    if (s[j].indexOf(serverName) > -1) {
				System.out.println(brand.getLocalizedBrand("product_name") + " Server: running");
				System.exit(0);
			    } 
			}
		    } catch(Exception e) {
		    }
		    System.out.println(brand.getLocalizedBrand("product_name") + " Server: not running");
		    System.exit(0);
		}
	    }
	}
    }

    public void unreferenced() {
	System.out.println("No references...\n");
    }


    /**
     * Tries ports downward from 32000 until a ServerSocket binds, stopping above 1024. If 32000
     * and 31999 are taken, 31998 is returned. Bind and I/O failures move on to the next port,
     * while any other exception ends the search. With no port bound, -1 is returned. Otherwise one
     * SmsAuth thread is started on the socket before the port goes back to the caller.
     */
    public int getSmauthPort() {
	ServerSocket listen = null;
	int port = 32000;
	while(listen == null && port > 1024) {
	    try {
		listen = new ServerSocket(port);
	    } catch (BindException be) {
		port--;
	    } catch (IOException ioe) {
		port--;
	    } catch (Exception e) {
		break;
	    }
	}
	if (listen == null) {
	    System.out.println("getSmauthPort: can't find a port");
	    return -1;
	}
	new SmsAuth(this, listen).start();

	return port;
    }

    public String getVendorNameAbbrev() throws VException {
 	return VxServerUtil.getVendorNameAbbrev();
    }

    public String getCompanyProductName() throws VException {
        return VxServerUtil.getCompanyProductName();
    }

    public String getCompanyBaseProductName() throws VException {
	return VxServerUtil.getCompanyBaseProductName();
    }
 
    /**
     * Order matters. The brand must exist before option parsing, and root is checked only after -V
     * or -q have had a chance to exit. The socket factory and security manager are installed
     * before the object is created and bound. The databases are built only after binding succeeds.
     */
    public static void main(String[] args) {

	String port;
	VMServerImpl server = null;

	VxServer vxServer = VxServer.getVxServer();
	brand = VmBrand.getVmBrand(null, vxServer.pkgname);

	parseCommandLineOptions(args);
	setupSystemEnv();

	port = Integer.toString(VxBaseServer.getRegistryPort());
	try {
	    if(vxServer.security) {
		System.out.println("security enabled");
		// The secure factory is set only when the server's security flag is on. Otherwise RMI
		// keeps its default sockets.
		RMISocketFactory.setSocketFactory(new VxSecureSocketFactory(1));
	    } else
		System.out.println("security disabled");

	    System.setSecurityManager(new RMISecurityManager());

	    server = new VMServerImpl();

	    serverName = VxBaseServer.getName();
	    packageName = vxServer.pkgname;
	    String hostname = vxServer.getHostName();
	    // "localhost" is replaced by the machine's host name so the bound and printed URL carry
	    // the real host.
	    if(hostname.equals("localhost"))
		hostname = VxSystemUtil.gethostname();
	    if(VRTSProperties.getBoolProperty("vrts.server.readonly", false))
		System.out.println("read only mode");

	    System.out.println("rebinding .... ");
	    // rebind replaces any object already bound under this name instead of failing.
	    Naming.rebind("//"
			  + hostname + ":" 
			  + port + "/"  
			  + "vrts.remote."
			  + serverName, server);
	    System.out.println("rebound  //" + hostname + ":" 
			       + port + "/"  
			       + "vrts.remote."
			       + serverName);
	} catch(Exception e) {
	    e.printStackTrace();
	    System.exit(1);
	}

	//Create the static instance of VxvmDB.
	try {
	    // voldActive records whether the database could be created, and isVoldActive reads it
	    // later.
	    vxServer.voldActive = (VxvmDB.getVxvmDB() != null);

	    // The domain database is built only when advfs is installed. The partition database is
	    // always built, and any failure here exits with status 1.
	    if(VxServerUtil.isAdvfsInstalled())
		DomainDB.getDB();
	    PartitionDB.getDB();
	} catch(Exception e) {
	    System.out.println(e);
	    System.exit(1);
	}
	// The block size is taken from the library so NumUtil's block-based conversions use the
	// server's real block size.
	NumUtil.setBytesPerBlock(VxvmLib.getBlockSize());

	//Start GC.
	VxGC.startGC(0);
    }

    /**
     * ClassNotFoundException is turned into NoClassDefFoundError, an Error rather than an
     * Exception. It therefore passes through the catch(Exception) blocks of callers such as
     * findObjectProps and getVxTaskProps.
     */
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    private VMServerImpl() throws RemoteException {
	super();
    }

    /**
     * Serves exactly one connection on the socket chosen by getSmauthPort. Both the accepted
     * socket and the listening socket are closed in finally, so each call to getSmauthPort serves
     * one client.
     */
    private static class SmsAuth extends Thread {
	private VMServerImpl server;
	ServerSocket listen;

	SmsAuth(VMServerImpl s, ServerSocket l) {
	    server = s;
	    listen = l;
	}

	public void run() {
	    Socket sock = null;
	    try {
		// accept gives up after 10 seconds. The timeout exception is caught and logged, and both
		// sockets are still closed.
		listen.setSoTimeout(10000);
		sock = listen.accept();
		AuthConnection ac =
		    new AuthConnection(sock);
		if (ac.isAuthenticated()) {
		    System.out.println("authenticated user "
			+ ac.getUserNameString() + " req "
			+ ac.getRequestString());
		    String passwd = VxSystemUtil.getEncryptedPassword(ac.getUserNameString());

		    VxVersion   ver = null;
		    String      userId = ac.getUserNameString ();
		    String      encryptedPassword = VxSystemUtil.getEncryptedPassword (userId);
		    InetAddress host = InetAddress.getLocalHost ();
		    // The version is null, so the major-version check in initialize is skipped. There is
		    // no async callback, and the session is opened for the authenticated user on the local
		    // host.
		    VxSessionId id = server.initialize(ver, host, userId, encryptedPassword, null, Locale.getDefault(), true);

		    OutputStream outs = sock.getOutputStream ();
		    ObjectOutputStream objout = new ObjectOutputStream (outs);
		    // The session id is written as one serialized object, and it is null if initialize
		    // refused the session.
		    objout.writeObject (id);
		    objout.flush ();
		    objout.close ();
		} else {
		    System.out.println(" NOT authenticated");
		}
	    } catch (Exception e) {
		System.out.println("auth " + e);
	    } finally {
		try {
		    if(sock != null) sock.close();
		    if(listen != null) listen.close();
		} catch(IOException ioe) {
		    System.out.println("closing socket " + ioe);
		}
	    }
	}
    }
}
