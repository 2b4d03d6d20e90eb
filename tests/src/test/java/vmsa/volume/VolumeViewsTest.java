package vmsa.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.Menu;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Vmsa;
import vmsa.Program;
import vrts.gui.dialogs.VBaseTabDialog;
import vrts.remote.vm.VolumeProps;
import vrts.vm.dex.DexFrame;
import vrts.vm.propsheets.PlexDialog;
import vrts.vm.propsheets.VolumeDialog;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.widgets.VxTableGrid;

/**
 * The views of a volume: the layout window (from "Vmsa -volume vol01 disk01-01", which starts this
 * client, and from Show Layout), its View and Selected menus, and the property sheet with each of
 * its tabs and the edits of its General tab. The tests run in name order on one host.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VolumeViewsTest {
    static VxClientSession session;

    @BeforeClass
    public static void start() throws Exception {
        Program.startServer();
        System.setProperty("non-interactive", "true");
        System.setProperty("password", "rootpw");
        Vmsa.main(new String[] {"-volume", "vol01", "disk01-01"});
        session = VxClient.getSession();
    }

    static boolean selects(DexFrame dex, String name) throws Exception {
        boolean[] found = new boolean[1];
        Ui.onEvents(() -> found[0] = dex.dw.select(name));
        return found[0];
    }

    /** The objects the tables of a property sheet's tab show. */
    static List<String> tab(VBaseTabDialog sheet, String tab) throws Exception {
        Ui.onEvents(() -> sheet.showPage(tab));
        List<String> l = new ArrayList<>();
        Program.waitFor(() -> {
            l.clear();
            for (VxTableGrid g : Ui.all(sheet, VxTableGrid.class))
                for (int i = 0; i < g.getNumRows(); i++)
                    l.add(((VxPropsGuiObject) g.getRowData(i)).getName());
            return !l.isEmpty();
        });
        return l;
    }

    @Test
    public void a_volumeOptionShowsTheLayoutWithTheObjectSelected() throws Exception {
        DexFrame dex = Ui.dex("vol01");
        Menu selected = dex.getMenuBar().getMenu(1);
        assertTrue(Program.waitFor(() -> selected.isEnabled() && "Subdisks".equals(selected.getLabel())));
        assertTrue(Ui.item(selected, "Split...") != null);
        Ui.onEvents(dex::dispose);
    }

    @Test
    public void b_showLayoutFromTheVolumeMenu() throws Exception {
        Ui.selected("Show Layout...", "mirvol");
        DexFrame dex = Ui.dex("mirvol");
        assertTrue(selects(dex, "mirvol-01") && selects(dex, "mirvol-03") && selects(dex, "disk03-02"));
    }

    @Test
    public void c_openAnotherVolumeInTheWindow() throws Exception {
        DexFrame dex = Ui.dex("mirvol");
        Ui.pick(dex.getMenuBar().getMenu(0), "Open...");
        java.awt.Window open = Ui.window(java.awt.Dialog.class, w -> w.getClass().getSimpleName().equals("OpenVolumeDialog"));
        Ui.field(open, "Volume Name:", "rootdg/stripevol");
        Ui.press(open, "Ok");
        assertTrue(Program.waitFor(() -> dex.getTitle().indexOf("'stripevol'") >= 0));
        assertTrue(selects(dex, "stripevol-01"));
        assertFalse(selects(dex, "mirvol-01"));
    }

    @Test
    public void d_updateShowsWhatChanged() throws Exception {
        DexFrame dex = Ui.dex("stripevol");
        assertFalse(selects(dex, "stripevol-02"));
        // a log is added to stripevol meanwhile (through the server, as another user would)
        Ui.node("Volumes");
        session.services.volumeService.addLog(Ui.volume("stripevol").id, null, session.getVxUserId());
        assertTrue(Ui.becomes("stripevol", v -> v.haslog));
        Ui.pick(dex.getMenuBar().getMenu(0), "Update");
        assertTrue(Program.waitFor(() -> selects(dex, "stripevol-02")));
    }

    @Test
    public void e_viewTogglesChangeTheDisplay() throws Exception {
        DexFrame dex = Ui.dex("stripevol");
        boolean compressed = dex.dw.compressed, projection = dex.dw.projection, sdProjection = dex.dw.subdisk_projection;
        Ui.pick(dex.getMenuBar().getMenu(0), "Compress Display");
        Ui.pick(dex.getMenuBar().getMenu(0), "Project on Selection");
        Ui.pick(dex.getMenuBar().getMenu(0), "Subdisk Projection");
        assertTrue(Program.waitFor(() -> dex.dw.compressed != compressed && dex.dw.projection != projection
                                   && dex.dw.subdisk_projection != sdProjection));
    }

    @Test
    public void f_selectedMenuActsOnTheSelectedPlex() throws Exception {
        DexFrame dex = Ui.dex("stripevol");
        assertTrue(selects(dex, "stripevol-01"));
        Menu selected = dex.getMenuBar().getMenu(1);
        assertTrue(Program.waitFor(() -> selected.isEnabled() && "Mirrors".equals(selected.getLabel())));
        Ui.pick(selected, "Properties...");
        PlexDialog sheet = Ui.window(PlexDialog.class);
        assertTrue(sheet.getTitle(), sheet.getTitle().indexOf("stripevol-01") >= 0);
        Ui.press(sheet, "Cancel");
        assertTrue(Ui.gone(sheet));
        Ui.onEvents(dex::dispose);
    }

    @Test
    public void g_propertiesShowEveryTab() throws Exception {
        Ui.selected("Properties...", "mirvol");
        VolumeDialog sheet = Ui.window(VolumeDialog.class);
        assertEquals("mirrored test volume", Ui.text(sheet, "Comment:"));
        assertTrue(tab(sheet, "layout_tab").containsAll(java.util.Arrays.asList("mirvol-01", "mirvol-02", "mirvol-03")));
        assertTrue(tab(sheet, "disks_tab").containsAll(java.util.Arrays.asList("disk01", "disk02", "disk03")));
        Ui.onEvents(() -> sheet.showPage("alerts_tab"));
        Ui.press(sheet, "Cancel");
        assertTrue(Ui.gone(sheet));

        // a volume with a file system has its tab
        Ui.selected("Properties...", "vol01");
        VolumeDialog fsSheet = Ui.window(VolumeDialog.class);
        Ui.onEvents(() -> fsSheet.showPage("fs_tab"));
        assertTrue(Program.waitFor(() -> {
            for (java.awt.Label l : Ui.all(fsSheet, java.awt.Label.class))
                if ("/vol01".equals(l.getText()))
                    return true;
            return false;
        }));
        Ui.press(fsSheet, "Cancel");
        assertTrue(Ui.gone(fsSheet));
    }

    @Test
    public void h_propertyEditsAreApplied() throws Exception {
        Ui.selected("Properties...", "mirvol");
        VolumeDialog sheet = Ui.window(VolumeDialog.class);
        Ui.field(sheet, "Comment:", "edited");
        Ui.field(sheet, "Start Options:", "norecov");
        Ui.field(sheet, "User:", "vmadmin");
        Ui.field(sheet, "Group:", "users");
        Ui.field(sheet, "Mode:", "u=rw,g=r,o=");
        Choice policy = Ui.all(sheet, Choice.class).get(0);
        Ui.onEvents(() -> policy.select("Prefer: mirvol-01"));
        Ui.press(sheet, "Ok");
        assertTrue(Ui.gone(sheet));

        // the sheet runs its commands as tasks: once the host has them all, a new sheet shows them
        VolumeProps mirvol = Ui.volume("mirvol");
        String[] names = {"comment", "startopts", "user", "group", "mode", "readpol", "prefname"};
        String want = "[edited, norecov, vmadmin, users, u=rw,g=r,o=, PREFER, mirvol-01]";
        assertTrue(Program.waitFor(() -> {
            java.util.Hashtable f = session.vmServer.getVxvmFields(mirvol.id, names);
            List<Object> got = new ArrayList<>();
            for (String n : names)
                got.add(f.get(n));
            return want.equals(got.toString());
        }));
        Ui.selected("Properties...", "mirvol");
        VolumeDialog again = Ui.window(VolumeDialog.class);
        assertEquals("edited", Ui.text(again, "Comment:"));
        assertEquals("Prefer: mirvol-01", Ui.all(again, Choice.class).get(0).getSelectedItem());
        Ui.press(again, "Cancel");
        assertTrue(Ui.gone(again));
    }
}
