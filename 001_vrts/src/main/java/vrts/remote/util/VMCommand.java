/*
 * Builds and serves a lookup table from the vx* command names used by callers to full command
 * strings, each made by joining a directory prefix held by the server's OS object with a program
 * name. The table is a single static Hashtable that the first call to getCommand fills by creating
 * a throwaway instance; the private constructor picks one of two fill methods from
 * VxServerOS.ostype. Later calls only read the table, so the OS type, the prism flag and the
 * directory prefixes are read once and are never refreshed afterwards. Names with no entry come
 * back as null.
 */
package vrts.remote.util;

import java.util.Hashtable;

import vrts.vxfw.services.util.VxServer;
import vrts.vxfw.services.util.VxServerOS;

public class VMCommand {
	/**
	 * Synchronized on the class, so two threads making the first call at once cannot both build
	 * the table, and no caller can read it while it is half filled. A cmd with no entry returns
	 * null, and a null cmd throws NullPointerException from Hashtable.get. For example,
	 * getCommand("vxprint") returns os.vxbin + "vxprint" on most hosts, but os.vxbin + "volprint"
	 * when ostype is 4.
	 */
	public static synchronized String getCommand(String cmd) {
		if (VMCommand.commands == null) {
			// The new instance is dropped at once; its constructor assigns the static table as a
			// side effect, and that is all this call is for.
			new VMCommand();
		}
		return (String) commands.get(cmd);
	}
	
	/**
	 * Private, so only getCommand creates it. Creating another instance would replace the shared
	 * table with a freshly built one.
	 */
	private VMCommand() {
		// The empty table goes into the static field before either fill method runs. Within this
		// class it is read only inside synchronized getCommand, so callers never see the partial
		// table.
		commands = new Hashtable();
		// DEC hosts use the vol* command names
		if (VxServerOS.ostype == 4) {
			// The ostype 4 branch maps the same vx* keys to vol* program names, and some keys to
			// different prefixes, so one caller-side name works on both kinds of host.
			initDECCommands();
		} else {
			// Every other OS type gets the table where each value ends with the same program name
			// as its key.
			initCommands();
		}
	}
	
	/**
	 * Fills the general table in groups by prefix: os.vxbin first, then os.vxetcbin, then
	 * os.vxfsbin, then os.vxldbin. Hashtable.put replaces an existing value, so the order of these
	 * groups matters. vxedquota, vxquot, vxquota, vxquotaoff, vxquotaon, vxrepquota and vxtunefs
	 * are first put with os.vxbin and later put again with os.vxfsbin. The later puts win, so
	 * getCommand("vxtunefs") returns os.vxfsbin + "vxtunefs".
	 */
	private void initCommands() {
		commands.put("vxassist", new StringBuffer(String.valueOf(os.vxbin)).append("vxassist").toString());
		commands.put("vxconfigd", new StringBuffer(String.valueOf(os.vxbin)).append("vxconfigd").toString());
		commands.put("vxdctl", new StringBuffer(String.valueOf(os.vxbin)).append("vxdctl").toString());
		// vxlun is only added when the server's prism flag is set at the time of the first lookup.
		// Otherwise getCommand("vxlun") returns null for the life of the table, even if the flag
		// changes later.
		if (VxServer.getVxServer().prism) {
			commands.put("vxlun", new StringBuffer(String.valueOf(os.vxbin)).append("vxlun").toString());
		}
		commands.put("vxdg", new StringBuffer(String.valueOf(os.vxbin)).append("vxdg").toString());
		commands.put("vxdisk", new StringBuffer(String.valueOf(os.vxbin)).append("vxdisk").toString());
		commands.put("vxdiskadd", new StringBuffer(String.valueOf(os.vxbin)).append("vxdiskadd").toString());
		commands.put("vxedit", new StringBuffer(String.valueOf(os.vxbin)).append("vxedit").toString());
		commands.put("vxedquota", new StringBuffer(String.valueOf(os.vxbin)).append("vxedquota").toString());
		commands.put("vxfmt", new StringBuffer(String.valueOf(os.vxbin)).append("vxfmt").toString());
		commands.put("vxfsserial", new StringBuffer(String.valueOf(os.vxbin)).append("vxfsserial").toString());
		commands.put("vxinfo", new StringBuffer(String.valueOf(os.vxbin)).append("vxinfo").toString());
		commands.put("vxiod", new StringBuffer(String.valueOf(os.vxbin)).append("vxiod").toString());
		commands.put("vxlicense", new StringBuffer(String.valueOf(os.vxbin)).append("vxlicense").toString());
		commands.put("vxmake", new StringBuffer(String.valueOf(os.vxbin)).append("vxmake").toString());
		commands.put("vxmend", new StringBuffer(String.valueOf(os.vxbin)).append("vxmend").toString());
		commands.put("vxnotify", new StringBuffer(String.valueOf(os.vxbin)).append("vxnotify").toString());
		commands.put("vxplex", new StringBuffer(String.valueOf(os.vxbin)).append("vxplex").toString());
		commands.put("vxprint", new StringBuffer(String.valueOf(os.vxbin)).append("vxprint").toString());
		commands.put("vxquot", new StringBuffer(String.valueOf(os.vxbin)).append("vxquot").toString());
		commands.put("vxquota", new StringBuffer(String.valueOf(os.vxbin)).append("vxquota").toString());
		commands.put("vxquotaoff", new StringBuffer(String.valueOf(os.vxbin)).append("vxquotaoff").toString());
		commands.put("vxquotaon", new StringBuffer(String.valueOf(os.vxbin)).append("vxquotaon").toString());
		commands.put("vxrecover", new StringBuffer(String.valueOf(os.vxbin)).append("vxrecover").toString());
		commands.put("vxrelayout", new StringBuffer(String.valueOf(os.vxbin)).append("vxrelayout").toString());
		commands.put("vxrepquota", new StringBuffer(String.valueOf(os.vxbin)).append("vxrepquota").toString());
		commands.put("vxsd", new StringBuffer(String.valueOf(os.vxbin)).append("vxsd").toString());
		commands.put("vxserial", new StringBuffer(String.valueOf(os.vxbin)).append("vxserial").toString());
		commands.put("vxstat", new StringBuffer(String.valueOf(os.vxbin)).append("vxstat").toString());
		commands.put("vxtask", new StringBuffer(String.valueOf(os.vxbin)).append("vxtask").toString());
		commands.put("vxtrace", new StringBuffer(String.valueOf(os.vxbin)).append("vxtrace").toString());
		commands.put("vxtunefs", new StringBuffer(String.valueOf(os.vxbin)).append("vxtunefs").toString());
		commands.put("vxvol", new StringBuffer(String.valueOf(os.vxbin)).append("vxvol").toString());
		// From here down to vxunroot, the values use the os.vxetcbin prefix instead of os.vxbin.
		commands.put("vxapslice", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxapslice").toString());
		commands.put("vxbootsetup", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxbootsetup").toString());
		commands.put("vxcheckda", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxcheckda").toString());
		commands.put("vxchksundev", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxchksundev").toString());
		commands.put("vxckdiskrm", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxckdiskrm").toString());
		commands.put("vxcntrllist", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxcntrllist").toString());
		commands.put("vxdevlist", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxdevlist").toString());
		commands.put("vxdiskrm", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxdiskrm").toString());
		commands.put("vxdisksetup", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxdisksetup").toString());
		commands.put("vxdiskunsetup", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxdiskunsetup").toString());
		commands.put("vxdmpadm", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxdmpadm").toString());
		commands.put("vxedvtoc", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxedvtoc").toString());
		commands.put("vxeeprom", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxeeprom").toString());
		commands.put("vxencap", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxencap").toString());
		commands.put("vxevac", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxevac").toString());
		commands.put("vxmirror", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxmirror").toString());
		commands.put("vxmkboot", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxmkboot").toString());
		commands.put("vxmksdpart", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxmksdpart").toString());
		commands.put("vxnewdmname", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxnewdmname").toString());
		commands.put("vxparms", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxparms").toString());
		commands.put("vxpartadd", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxpartadd").toString());
		commands.put("vxpartinfo", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxpartinfo").toString());
		commands.put("vxpartrm", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxpartrm").toString());
		commands.put("vxpartrmall", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxpartrmall").toString());
		commands.put("vxprtvtoc", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxprtvtoc").toString());
		commands.put("vxr5check", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxr5check").toString());
		commands.put("vxr5vrfy", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxr5vrfy").toString());
		commands.put("vxreattach", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxreattach").toString());
		commands.put("vxrelocd", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxrelocd").toString());
		commands.put("vxresize", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxresize").toString());
		commands.put("vxroot", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxroot").toString());
		commands.put("vxrootmir", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxrootmir").toString());
		commands.put("vxslicer", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxslicer").toString());
		commands.put("vxspare", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxspare").toString());
		commands.put("vxsparecheck", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxsparecheck").toString());
		commands.put("vxswapreloc", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxswapreloc").toString());
		commands.put("vxtaginfo", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxtaginfo").toString());
		commands.put("vxunroot", new StringBuffer(String.valueOf(os.vxetcbin)).append("vxunroot").toString());
		// VXFS Commands
		commands.put("df", new StringBuffer(String.valueOf(os.vxfsbin)).append("df").toString());
		// Keys in this group take the os.vxfsbin prefix. The keys that already exist above are
		// overwritten here rather than added a second time, so the table keeps one entry per key.
		commands.put("ff", new StringBuffer(String.valueOf(os.vxfsbin)).append("ff").toString());
		commands.put("fsadm", new StringBuffer(String.valueOf(os.vxfsbin)).append("fsadm").toString());
		commands.put("ncheck", new StringBuffer(String.valueOf(os.vxfsbin)).append("ncheck").toString());
		commands.put("volcopy", new StringBuffer(String.valueOf(os.vxfsbin)).append("volcopy").toString());
		commands.put("vxdump", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxdump").toString());
		// This put and the ones down to vxtunefs replace the os.vxbin values stored earlier under
		// the same keys. Moving this group above those puts would flip which path callers get.
		commands.put("vxedquota", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxedquota").toString());
		commands.put("vxquot", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxquot").toString());
		commands.put("vxquota", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxquota").toString());
		commands.put("vxquotaoff", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxquotaoff").toString());
		commands.put("vxquotaon", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxquotaon").toString());
		commands.put("vxrepquota", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxrepquota").toString());
		commands.put("vxrestore", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxrestore").toString());
		commands.put("vxtunefs", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxtunefs").toString());
		commands.put("vxupgrade", new StringBuffer(String.valueOf(os.vxfsbin)).append("vxupgrade").toString());
		// VxLDisk Commands
		commands.put("vxld_mklog", new StringBuffer(String.valueOf(os.vxldbin)).append("vxld_mklog").toString());
		// The vxld_* keys use the os.vxldbin prefix and have no entry in the ostype 4 table, so on
		// those hosts they return null.
		commands.put("vxld_rmlog", new StringBuffer(String.valueOf(os.vxldbin)).append("vxld_rmlog").toString());
		commands.put("vxld_mntlog", new StringBuffer(String.valueOf(os.vxldbin)).append("vxld_mntlog").toString());
		commands.put("vxld_umntlog", new StringBuffer(String.valueOf(os.vxldbin)).append("vxld_umntlog").toString());
		commands.put("vxld_mntfs", new StringBuffer(String.valueOf(os.vxldbin)).append("vxld_mntfs").toString());
		commands.put("vxld_umntfs", new StringBuffer(String.valueOf(os.vxldbin)).append("vxld_umntfs").toString());
		commands.put("vxld_print", new StringBuffer(String.valueOf(os.vxldbin)).append("vxld_print").toString());
	}
	
	/**
	 * Fills the table used when ostype is 4, keyed by the same vx* names so callers need not know
	 * the host type. It covers fewer keys than initCommands: vxlun, vxapslice, vxfsserial, the
	 * quota commands, the file-system group and the vxld_* group are absent and return null.
	 * vxreconfig exists only here. Several keys use a different prefix than in initCommands.
	 * vxdiskadd, vxinfo, vxmend, vxnotify, vxstat and vxtrace use os.vxetcbin here but os.vxbin
	 * there, and vxrestore uses os.vxetcbin here but os.vxfsbin there.
	 */
	private void initDECCommands() {
		commands.put("vxassist", new StringBuffer(String.valueOf(os.vxbin)).append("volassist").toString());
		commands.put("vxconfigd", new StringBuffer(String.valueOf(os.vxbin)).append("vold").toString());
		commands.put("vxdctl", new StringBuffer(String.valueOf(os.vxbin)).append("voldctl").toString());
		commands.put("vxdg", new StringBuffer(String.valueOf(os.vxbin)).append("voldg").toString());
		commands.put("vxdisk", new StringBuffer(String.valueOf(os.vxbin)).append("voldisk").toString());
		commands.put("vxedit", new StringBuffer(String.valueOf(os.vxbin)).append("voledit").toString());
		commands.put("vxiod", new StringBuffer(String.valueOf(os.vxbin)).append("voliod").toString());
		commands.put("vxmake", new StringBuffer(String.valueOf(os.vxbin)).append("volmake").toString());
		commands.put("vxplex", new StringBuffer(String.valueOf(os.vxbin)).append("volplex").toString());
		commands.put("vxprint", new StringBuffer(String.valueOf(os.vxbin)).append("volprint").toString());
		commands.put("vxrecover", new StringBuffer(String.valueOf(os.vxbin)).append("volrecover").toString());
		commands.put("vxsd", new StringBuffer(String.valueOf(os.vxbin)).append("volsd").toString());
		commands.put("vxvol", new StringBuffer(String.valueOf(os.vxbin)).append("volume").toString());
		// The value is the program followed by its rm argument, not a bare path. A caller gets
		// os.vxbin + "voldisk rm" as one string.
		commands.put("vxdiskunsetup", new StringBuffer(String.valueOf(os.vxbin)).append("voldisk rm").toString());
		commands.put("vxreconfig", new StringBuffer(String.valueOf(os.vxbin)).append("volreconfig").toString());
		commands.put("vxbootsetup", new StringBuffer(String.valueOf(os.vxetcbin)).append("volbootsetup").toString());
		commands.put("vxcheckda", new StringBuffer(String.valueOf(os.vxetcbin)).append("volcheckda").toString());
		commands.put("vxcntrllist", new StringBuffer(String.valueOf(os.vxetcbin)).append("volcntrllist").toString());
		commands.put("vxdevlist", new StringBuffer(String.valueOf(os.vxetcbin)).append("voldevlist").toString());
		// In initCommands this key uses the os.vxbin prefix; here it uses os.vxetcbin.
		commands.put("vxdiskadd", new StringBuffer(String.valueOf(os.vxetcbin)).append("voldiskadd").toString());
		commands.put("vxdiskrm", new StringBuffer(String.valueOf(os.vxetcbin)).append("voldiskrm").toString());
		// As with vxdiskunsetup, the flags are stored in the value. A caller asking for
		// vxdisksetup gets os.vxetcbin + "voldisksetup -q -F" and should not add those flags
		// again.
		commands.put("vxdisksetup", new StringBuffer(String.valueOf(os.vxetcbin)).append("voldisksetup -q -F").toString());
		commands.put("vxedvtoc", new StringBuffer(String.valueOf(os.vxetcbin)).append("voledvtoc").toString());
		commands.put("vxeeprom", new StringBuffer(String.valueOf(os.vxetcbin)).append("voleeprom").toString());
		commands.put("vxencap", new StringBuffer(String.valueOf(os.vxetcbin)).append("volencap").toString());
		commands.put("vxevac", new StringBuffer(String.valueOf(os.vxetcbin)).append("volevac").toString());
		// vxinfo, and below it vxmend, vxnotify, vxstat and vxtrace, sit under os.vxetcbin in this
		// table even though initCommands puts them under os.vxbin.
		commands.put("vxinfo", new StringBuffer(String.valueOf(os.vxetcbin)).append("volinfo").toString());
		commands.put("vxmend", new StringBuffer(String.valueOf(os.vxetcbin)).append("volmend").toString());
		commands.put("vxmirror", new StringBuffer(String.valueOf(os.vxetcbin)).append("volmirror").toString());
		commands.put("vxmkboot", new StringBuffer(String.valueOf(os.vxetcbin)).append("volmkboot").toString());
		commands.put("vxmksdpart", new StringBuffer(String.valueOf(os.vxetcbin)).append("volmksdpart").toString());
		commands.put("vxnewdmname", new StringBuffer(String.valueOf(os.vxetcbin)).append("volnewdmname").toString());
		commands.put("vxnotify", new StringBuffer(String.valueOf(os.vxetcbin)).append("volnotify").toString());
		commands.put("vxparms", new StringBuffer(String.valueOf(os.vxetcbin)).append("volparms").toString());
		commands.put("vxpartadd", new StringBuffer(String.valueOf(os.vxetcbin)).append("volpartadd").toString());
		commands.put("vxpartinfo", new StringBuffer(String.valueOf(os.vxetcbin)).append("volpartinfo").toString());
		commands.put("vxpartrm", new StringBuffer(String.valueOf(os.vxetcbin)).append("volpartrm").toString());
		commands.put("vxpartrmall", new StringBuffer(String.valueOf(os.vxetcbin)).append("volpartrmall").toString());
		commands.put("vxprtvtoc", new StringBuffer(String.valueOf(os.vxetcbin)).append("volprtvtoc").toString());
		commands.put("vxreattach", new StringBuffer(String.valueOf(os.vxetcbin)).append("volreattach").toString());
		commands.put("vxrelocd", new StringBuffer(String.valueOf(os.vxetcbin)).append("volrelocd").toString());
		commands.put("vxresize", new StringBuffer(String.valueOf(os.vxetcbin)).append("volresize").toString());
		// vxrestore is under os.vxetcbin here, while initCommands ends with it under os.vxfsbin.
		commands.put("vxrestore", new StringBuffer(String.valueOf(os.vxetcbin)).append("volrestore").toString());
		commands.put("vxroot", new StringBuffer(String.valueOf(os.vxetcbin)).append("volroot").toString());
		commands.put("vxrootmir", new StringBuffer(String.valueOf(os.vxetcbin)).append("volrootmir").toString());
		commands.put("vxslicer", new StringBuffer(String.valueOf(os.vxetcbin)).append("volslicer").toString());
		commands.put("vxspare", new StringBuffer(String.valueOf(os.vxetcbin)).append("volspare").toString());
		commands.put("vxstat", new StringBuffer(String.valueOf(os.vxetcbin)).append("volstat").toString());
		commands.put("vxswapreloc", new StringBuffer(String.valueOf(os.vxetcbin)).append("volswapreloc").toString());
		commands.put("vxtaginfo", new StringBuffer(String.valueOf(os.vxetcbin)).append("voltaginfo").toString());
		commands.put("vxtrace", new StringBuffer(String.valueOf(os.vxetcbin)).append("voltrace").toString());
		commands.put("vxunroot", new StringBuffer(String.valueOf(os.vxetcbin)).append("volunroot").toString());
	}
	
	/**
	 * Shared by every caller and null until the first getCommand call. Nothing in this class sets
	 * it back to null, so it is built at most once per loaded class.
	 */
	private static Hashtable commands = null;
	/**
	 * An instance field initializer, so it runs before the constructor body and is already set
	 * when the fill methods read the prefixes. It also means VxServer.getVxServer() must return a
	 * server whose os is set by the time of the first getCommand call.
	 */
	private VxServerOS os = VxServer.getVxServer().os;
}
