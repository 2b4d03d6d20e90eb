/*
 * Takes a second domain, dom2, through its whole life on one host, in name order. a_ creates dom2
 * and b_ to f_ use it. f_ unmounts fs2 before removing dom2. Two observers of the server's remote
 * tables back the checks. Tasks records the last state of each task by its description, so balance
 * and defragment can be waited on until complete. Added collects the rows the server adds to one
 * of dom1's tables, which shows that dom2's fileset and volume are never listed under dom1. Each
 * observer is built before the action it watches, so the first rows it must see are not missed.
 */
package jobs.advfs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.advfs.AddVolDlg;
import vrts.advfs.DefragDlg;
import vrts.advfs.NewDomainDlg;
import vrts.gui.dialogs.VQuestionDialog;
import vrts.remote.advfs.DomainProps;
import vrts.remote.advfs.FilesetProps;
import vrts.vxfw.services.tables.VxRemoteTable;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.services.tables.VxTableObserverImpl;
import vrts.vxfw.services.task.VxTaskProps;

/**
 * The AdvFS domain jobs, one after the other on one host, from the AdvFS Domains node and the
 * popup menus of its objects: a new domain with a fileset mounted at boot, a volume added,
 * balance, defragment, the volume removed, the domain removed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DomainJobsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /** The tasks of the server's task table (what the task monitor shows): description -> last state. */
    static class Tasks extends VxTableObserverImpl {
        final Map<String, Byte> states = new ConcurrentHashMap<>();

        Tasks() throws Exception {
            setTable(Program.start().vmServer.getVxTaskTable());
            observeChanges(Program.start().getId());
        }

        public void update(VxRemoteTable t, VxTableChanges c) {
            for (int i = 0; i < c.addedSize(); i++)
                states.put(((VxTaskProps) c.getAdded(i)).description, ((VxTaskProps) c.getAdded(i)).state);
            for (int i = 0; i < c.changedSize(); i++)
                states.put(((VxTaskProps) c.getChanged(i)).description, ((VxTaskProps) c.getChanged(i)).state);
        }

        /**
         * Polls until the named task's last recorded state is StateComplete and returns the wait's
         * result. The null check comes first, so a task that has not been seen yet does not reach
         * the comparison.
         */
        boolean completes(String description) throws Exception {
            return Program.waitFor(() -> states.get(description) != null
                                   && states.get(description) == VxTaskProps.StateComplete);
        }
    }

    /** The names of the rows that the server adds to one of a domain's tables (its Filesets or Volumes node). */
    static class Added extends VxTableObserverImpl {
        final Set<String> names = ConcurrentHashMap.newKeySet();

        Added(String domain, String node) throws Exception {
            VxTableChanges nodes = Program.start().services.advfsService.getDomainExplorerTable(domain).getRows();
            for (int i = 0; i < nodes.addedSize(); i++)
                if (node.equals(nodes.getAdded(i).getName()))
                    setTable((VxRemoteTable) nodes.getAdded(i).getObject());
            observeChanges(Program.start().getId());
        }

        /**
         * Only added rows are collected. Changed and removed rows are ignored, since the test asks
         * only whether a name was ever added.
         */
        public void update(VxRemoteTable t, VxTableChanges c) {
            for (int i = 0; i < c.addedSize(); i++)
                names.add(c.getAdded(i).getName());
        }
    }

    @Test
    public void a_newDomainWithAFilesetMountedAtBoot() throws Exception {
        // dom1's Filesets table is observed before dom2 exists, so a fileset row that reached dom1
        // by mistake would be caught in names.
        Added dom1 = new Added("dom1", "Filesets");
        Ui.pick(Ui.treePopup("AdvFS Domains"), "New Domain...");
        NewDomainDlg d = Ui.window(NewDomainDlg.class);
        Ui.type(d, 0, "dom2");
        // Fields 0 to 3 are the domain, volume, fileset and mount point.
        Ui.type(d, 1, "/dev/vol/rootdg/stripevol");
        Ui.type(d, 2, "fs2");
        Ui.type(d, 3, "/fs2");
        Ui.check(d, "Mount at Boot", true);
        Ui.press(d, "Ok");
        Ui.node("AdvFS Domains");
        // The new domain's size is the size of stripevol, 409600.
        assertTrue(Ui.rowBecomes("dom2", DomainProps.class, p -> p.size == 409600));
        Ui.node("AdvFS Domains", "dom2", "Filesets");
        assertTrue(Ui.rowBecomes("fs2", FilesetProps.class, f -> f.isMounted() && "/fs2".equals(f.getMountPoint())));
        // The boot table gets a line "dom2#fs2", then the mount point, then "advfs" as the type.
        assertTrue(Program.waitFor(() -> Ui.vfstab().lines().anyMatch(l -> l.matches("dom2#fs2\\s+/fs2\\s+advfs.*"))));
        assertFalse("dom1 lists the fileset of dom2", dom1.names.contains("fs2"));
    }

    @Test
    public void b_addVolume() throws Exception {
        Added dom1 = new Added("dom1", "Volumes");
        Ui.node("AdvFS Domains");
        Ui.pick(Ui.popup("dom2"), "Add volume...");
        AddVolDlg d = Ui.window(AddVolDlg.class);
        Ui.type(d, 0, "/dev/vol/rootdg/mirvol");
        Ui.press(d, "Ok");
        // Adding mirvol grows dom2 by mirvol's 204800, to 614400 in all.
        assertTrue(Ui.rowBecomes("dom2", DomainProps.class, p -> p.size == 409600 + 204800));
        Ui.node("AdvFS Domains", "dom2", "Volumes");
        assertTrue(Ui.row("/dev/vol/rootdg/mirvol") != null);
        assertFalse("dom1 lists the volume of dom2", dom1.names.contains("/dev/vol/rootdg/mirvol"));
    }

    @Test
    public void c_balance() throws Exception {
        // The observer is made before the menu is used, so the task's first row is recorded.
        Tasks tasks = new Tasks();
        Ui.node("AdvFS Domains");
        Ui.pick(Ui.popup("dom2"), "Balance...");
        Ui.answer(VQuestionDialog.class, "Yes");
        assertTrue(tasks.completes("Balance Domain"));
    }

    @Test
    public void d_defragment() throws Exception {
        Tasks tasks = new Tasks();
        Ui.node("AdvFS Domains");
        Ui.pick(Ui.popup("dom2"), "Defragment...");
        DefragDlg d = Ui.window(DefragDlg.class);
        Ui.type(d, 0, "5");
        Ui.press(d, "Ok");
        assertTrue(tasks.completes("Defragment Domain"));
    }

    @Test
    public void e_removeVolume() throws Exception {
        Ui.node("AdvFS Domains", "dom2", "Volumes");
        Ui.pick(Ui.popup("/dev/vol/rootdg/mirvol"), "Remove...");
        Ui.answer(VQuestionDialog.class, "Yes");
        assertTrue(Ui.rowGoes("/dev/vol/rootdg/mirvol"));
        // Removing mirvol leaves stripevol as dom2's only volume.
        assertTrue(Ui.row("/dev/vol/rootdg/stripevol") != null);
        // the menu's work is over: the main window no longer shows the wait cursor
        assertTrue(Program.waitFor(() -> Program.mainFrame().getCursor().getType() == Cursor.DEFAULT_CURSOR));
    }

    @Test
    public void f_unmountFilesetAndRemoveDomain() throws Exception {
        Ui.node("AdvFS Domains", "dom2", "Filesets");
        Ui.pick(Ui.popup("fs2"), "Unmount...");
        Ui.answer(VQuestionDialog.class, "Yes");
        // The fileset must be unmounted first, because a domain with a mounted fileset is not
        // removed. Removing dom2 must leave dom1 in place.
        assertTrue(Ui.rowBecomes("fs2", FilesetProps.class, f -> !f.isMounted()));
        Ui.node("AdvFS Domains");
        Ui.pick(Ui.popup("dom2"), "Remove domain...");
        Ui.answer(VQuestionDialog.class, "Yes");
        assertTrue(Ui.rowGoes("dom2"));
        assertTrue(Ui.row("dom1") != null);
    }
}
