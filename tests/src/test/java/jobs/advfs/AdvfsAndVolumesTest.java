/*
 * Checks where AdvFS touches the volume manager in the running program: the search window's AdvFS
 * tab, a free partition joining a disk group, which volume menu entries stay off for a volume held
 * by a domain, and a new AdvFS file system that puts a volume into a domain. The tests run in name
 * order as one session, so order matters. c_ expects stripevol's menu entries to be on. d_ then
 * gives stripevol a file system in dom1 and expects Resize to be off afterwards. choose and search
 * drive AWT widgets from the event thread through Ui.onEvents.
 */
package jobs.advfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.PopupMenu;
import java.awt.TextComponent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.advfs.AddDiskDlg;
import vrts.advfs.AdvfsSearchPanel;
import vrts.remote.advfs.FilesetProps;
import vrts.remote.vm.DiskProps;
import vrts.vm.tools.VMObjectSearch;
import vrts.vm.voltasks.AddFSDialog;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxTableGrid;

/**
 * Where AdvFS meets the rest of the program: the AdvFS tab of the search window, a free
 * partition added as a disk to a disk group, the volume menu's guards for a volume of a domain,
 * and a new AdvFS file system on a volume, which goes into a domain.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdvfsAndVolumesTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /** Picks an entry of a choice as a user does (its listeners hear of it). */
    static void choose(Choice c, String item) throws Exception {
        // Choice.select changes the selection without delivering item events, so the same
        // ItemEvent is passed by hand to every registered listener. Without it, the panel would
        // not react to the new criterion.
        Ui.onEvents(() -> {
            c.select(item);
            ItemEvent e = new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED);
            for (ItemListener l : c.getItemListeners())
                l.itemStateChanged(e);
        });
    }

    /**
     * Resets every choice to entry 0, so criteria from an earlier search do not carry over. It
     * then picks item in choice number choice and types text into the field of the same index.
     * After pressing Search Now, it polls the result grid until at least one row is there and
     * returns each row as "SimpleClassName name", for example "FilesetProps fs1". found is cleared
     * on each poll, so rows from a partial read are not counted twice.
     */
    static List<String> search(AdvfsSearchPanel p, int choice, String item, String text) throws Exception {
        List<Choice> choices = Ui.shown(p, Choice.class);
        for (Choice c : choices)
            if (c.getSelectedIndex() != 0)
                choose(c, c.getItem(0));
        choose(choices.get(choice), item);
        Ui.type(p, choice, text);
        VxTableGrid grid = Ui.find(Ui.showing(VMObjectSearch.class), VxTableGrid.class);
        // The grid keeps rows from the previous search. If they were not cleared, the first
        // search's "FilesetProps fs1" would end the wait at once and the domain search would
        // return the wrong list.
        Ui.onEvents(() -> grid.deleteAllRows());
        Ui.press(p, "Search Now");
        List<String> found = new ArrayList<>();
        Program.waitFor(() -> {
            found.clear();
            // Grid rows are read on the event thread, and rows whose data is null are skipped.
            Ui.onEvents(() -> {
                for (int i = 0; i < grid.getNumRows(); i++)
                    if (grid.getRowData(i) != null)
                        found.add(((VxPropsGuiObject) grid.getRowData(i)).getClass().getSimpleName() + " "
                                  + ((VxPropsGuiObject) grid.getRowData(i)).getName());
            });
            return !found.isEmpty();
        });
        return found;
    }

    @Test
    public void a_searchTheAdvfsTab() throws Exception {
        Ui.choose("Window", "Search...");
        VMObjectSearch w = Ui.window(VMObjectSearch.class);
        // The tab's panel is looked up only after the page is shown, and the wait gives it time to
        // appear.
        Ui.onEvents(() -> Ui.find(w, vrts.gui.widgets.VTab.class).showPage("AdvFS", false));
        Ui.waitFor("no AdvFS tab", () -> Ui.find(w, AdvfsSearchPanel.class) != null);
        AdvfsSearchPanel p = Ui.find(w, AdvfsSearchPanel.class);
        // Choice 2 holds the fileset criterion and choice 0 the domain criterion. Each search
        // expects exactly one match.
        assertEquals(List.of("FilesetProps fs1"), search(p, 2, "Fileset Starts With:", "fs"));
        assertEquals(List.of("DomainProps dom1"), search(p, 0, "Domain Is:", "dom1"));
        Ui.onEvents(w::dispose);
    }

    @Test
    public void b_addAFreePartitionAsADiskOfADiskGroup() throws Exception {
        Ui.node("Free Partitions");
        Ui.pick(Ui.popup("dsk8h"), "Add...");
        AddDiskDlg d = Ui.window(AddDiskDlg.class);
        Ui.type(d, 0, "rootdg");
        Ui.press(d, "Ok");
        // Once the partition has been added, its row leaves the Free Partitions list.
        assertTrue(Ui.rowGoes("dsk8h"));
        Ui.node("Disks");
        // a disk of the partition's own name and size (512 M, its private region of 2 M aside)
        assertTrue(Program.waitFor(() -> Ui.rows().stream().anyMatch(p -> p instanceof DiskProps
                   && "dsk8h".equals(((DiskProps) p).getDAname()) && "rootdg".equals(((DiskProps) p).getDGname())
                   && ((DiskProps) p).publen == 1048576 - 4096)));
    }

    /**
     * Reads the enabled state of the named item in a popup menu built for a row.
     */
    static boolean enabled(PopupMenu m, String item) {
        return Ui.item(m, item).isEnabled();
    }

    @Test
    public void c_aVolumeOfADomainCanNotBeResizedOrRenamed() throws Exception {
        // advvol is a volume of dom1, so the entries that would change it must be off. stripevol
        // is in no domain yet and shows the same entries on.
        Ui.node("Volumes");
        PopupMenu m = Ui.popup("advvol");
        assertFalse(enabled(m, "Resize..."));
        assertFalse(enabled(m, "Rename..."));
        assertFalse(enabled(m, "New File System..."));
        m = Ui.popup("stripevol");
        assertTrue(enabled(m, "Resize..."));
        assertTrue(enabled(m, "Rename..."));
        assertTrue(enabled(m, "New File System..."));
    }

    @Test
    public void d_aNewAdvfsFileSystemOnAVolumeGoesIntoADomain() throws Exception {
        // The mount point lies under the JVM's temporary directory, and File joins the parts with
        // the platform's separator.
        String mp = new File(System.getProperty("java.io.tmpdir"), "program-advfs/fs5").getPath();
        Ui.node("Volumes");
        Ui.pick(Ui.popup("stripevol"), "New File System...");
        AddFSDialog d = Ui.window(AddFSDialog.class);
        // Checking advfs makes the dialog ask for a domain and a fileset. The field indices in the
        // next lines follow that layout.
        Ui.check(d, "advfs", true);
        List<TextComponent> t = Ui.fields(d);     // volume, mount point, domain, fileset
        Ui.type(d, 1, mp);
        Ui.type(d, 3, "fs5");
        assertEquals("dom1", t.get(2).getText());     // the domain it offers: the first one
        Ui.press(d, "Ok");
        Ui.node("AdvFS Domains", "dom1", "Filesets");
        // The fileset appears in dom1, mounted at the path typed in field 1.
        assertTrue(Ui.rowBecomes("fs5", FilesetProps.class, f -> f.isMounted() && mp.equals(f.getMountPoint())));
        Ui.node("AdvFS Domains", "dom1", "Volumes");
        // stripevol now appears as one of dom1's volumes, under its device path.
        assertTrue(Ui.row("/dev/vol/rootdg/stripevol") != null);
        Ui.node("Volumes");
        // Now that stripevol is held by a domain, it gets the same guard c_ found on advvol.
        assertFalse(enabled(Ui.popup("stripevol"), "Resize..."));
    }
}
