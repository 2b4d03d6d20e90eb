/*
 * Builds, once at class load, a table that maps each integer action code to one shared Action
 * handler, then dispatches a Solution to the handler for its code. The entries array pairs handler
 * classes, loaded by name, with codes from Advfs; the static block creates each class with its
 * no-argument constructor and stores it at its code's index. solve is called first to record the
 * work, and exec afterwards for any follow-up step; both wrap a handler's exception with that
 * handler's class name.
 */
package vrts.remote.advfs;

/**
 *  Maps action codes to the Action instances that handle them.
 */
class ActionTable
{
    static ActionTable instance;

    /**
     * These fields are still null when entries is built, so each ternary below takes its
     * classForName branch and caches the loaded class in its field.
     */
    static Class addFilesetGroupClass,
                 rmFilesetGroupClass,
                 addVolClass,
                 rmVolClass,
                 newDomainGroupClass,
                 newDomainClass,	  	 
        
                 mountClass,
                 unMountClass,
                 balanceClass,
                 defragClass,
                 rmDomainClass,
                 cloneFilesetClass,
                 addDiskClass,
                 chfsetsClass,
                 rmCloneGroupClass,
	    
	         rmFilesetClass,
             addFilesetClass,
	         renameFilesetClass;

    /**
     * Order here does not matter, because each handler lands in table at its code, not its
     * position. A class that cannot be found raises NoClassDefFoundError while this array is
     * built, before the static block runs.
     */
    static final TableEntry entries[] = {
	new TableEntry((addFilesetGroupClass!=null)      ? addFilesetGroupClass      : (addFilesetGroupClass      = classForName("vrts.remote.advfs.AddFilesetGroup")),      Advfs.ADD_FILESET),
	new TableEntry((rmFilesetGroupClass!=null)       ? rmFilesetGroupClass       : (rmFilesetGroupClass       = classForName("vrts.remote.advfs.RmFilesetGroup")),       Advfs.REMOVE_FILESET),
	new TableEntry((addVolClass!=null)               ? addVolClass               : (addVolClass               = classForName("vrts.remote.advfs.AddVol")),               Advfs.ADD_VOLUME),
	new TableEntry((rmVolClass!=null)                ? rmVolClass                : (rmVolClass                = classForName("vrts.remote.advfs.RmVol")),                Advfs.REMOVE_VOLUME),
	new TableEntry((newDomainGroupClass!=null)       ? newDomainGroupClass       : (newDomainGroupClass       = classForName("vrts.remote.advfs.NewDomainGroup")),       Advfs.NEW_DOMAIN),
	new TableEntry((newDomainClass!=null)            ? newDomainClass            : (newDomainClass            = classForName("vrts.remote.advfs.NewDomain")),            Advfs._NEW_DOMAIN),

	new TableEntry((mountClass!=null)                ? mountClass                : (mountClass                = classForName("vrts.remote.advfs.Mount")),                Advfs.MOUNT),	
	new TableEntry((unMountClass!=null)              ? unMountClass              : (unMountClass              = classForName("vrts.remote.advfs.UnMount")),              Advfs.UNMOUNT),
	new TableEntry((balanceClass!=null)              ? balanceClass              : (balanceClass              = classForName("vrts.remote.advfs.Balance")),              Advfs.BALANCE),
	new TableEntry((defragClass!=null)               ? defragClass               : (defragClass               = classForName("vrts.remote.advfs.Defrag")),               Advfs.DEFRAGMENT),
	new TableEntry((rmDomainClass!=null)             ? rmDomainClass             : (rmDomainClass             = classForName("vrts.remote.advfs.RmDomain")),             Advfs.REMOVE_DOMAIN),
	new TableEntry((cloneFilesetClass!=null)         ? cloneFilesetClass         : (cloneFilesetClass         = classForName("vrts.remote.advfs.CloneFileset")),         Advfs.CLONE_FILESET),
	new TableEntry((addDiskClass!=null)              ? addDiskClass              : (addDiskClass              = classForName("vrts.remote.advfs.AddDisk")),              Advfs.ADD_DISK),
	new TableEntry((chfsetsClass!=null)              ? chfsetsClass              : (chfsetsClass              = classForName("vrts.remote.advfs.Chfsets")),              Advfs.CHFSETS),
	new TableEntry((rmCloneGroupClass!=null)         ? rmCloneGroupClass         : (rmCloneGroupClass         = classForName("vrts.remote.advfs.RmCloneGroup")),         Advfs.REMOVE_CLONE),

	new TableEntry((rmFilesetClass!=null)            ? rmFilesetClass            : (rmFilesetClass            = classForName("vrts.remote.advfs.RmFileset")),            Advfs._REMOVE_FILESET),
	new TableEntry((addFilesetClass!=null)           ? addFilesetClass           : (addFilesetClass           = classForName("vrts.remote.advfs.AddFileset")),           Advfs._ADD_FILESET),
	new TableEntry((renameFilesetClass!=null)        ? renameFilesetClass        : (renameFilesetClass        = classForName("vrts.remote.advfs.RenameFileset")),        Advfs.RENAME_FILESET),
    };
    
    /**
     * Indexed directly by action code, so every code must be below Advfs.MAX_ACTION (32); codes
     * with no entry, such as 13, 16 and 19, leave a null slot.
     */
    static Action[] table = new Action [Advfs.MAX_ACTION];
    static
    {
	try {
	    instance     = new ActionTable();
	    // One instance per code is created and shared by every request for that code; a
	    // constructor that throws is printed and ends the loop, leaving later slots null.
	    for(int i=0; i<entries.length; i++) if(entries[i].clazz != null) table[entries[i].index] = (Action)entries[i].clazz.newInstance();
	} catch(Exception e) {
	    System.out.println("ActionTable " + e);
	}
    }
    
    ActionTable getInstance() {return instance;}
    private ActionTable() {}

    /**
     * Returns the handler's solve result; for a group this runs each child's solve in order and
     * stops at the first non-zero result.
     */
    static int solve(Solution sol)
    {
	try {
	    return table[sol.getAction()].solve(sol);
	} catch(Exception e) {
	    String msg = "\n"+table[sol.getAction()].getClass()+".solve " + e;
	    throw new RuntimeException(msg);
	}	    
    }
    
    /**
     * Runs after solve and after the recorded commands have run; the inherited Action.exec returns
     * 0, so only handlers that override it, such as groups, do work here.
     */
    static int exec(Solution sol)
    {
	try {
	    return table[sol.getAction()].exec(sol);
	} catch(Exception e) {
	    String msg = "\n"+table[sol.getAction()].getClass()+".exec " + e;
	    throw new RuntimeException(msg);
	}	    
    }

    static class TableEntry
    {
	Class clazz;
	int   index;
	
	TableEntry(Class clazz, int index) {this.clazz = clazz; this.index = index;}
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so this can be called
     * from a field initializer; it never returns null.
     */
    static Class classForName(String clazzName)
    {
	Class retval = null;
	try {
	    retval = Class.forName(clazzName);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
	return retval;
    }
}
