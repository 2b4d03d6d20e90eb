package jobs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VBaseDialog;
import vrts.gui.widgets.VSlider;
import vrts.vm.propsheets.DiskDialog;
import vrts.vm.voldisk.AnalyzePopup;
import vrts.vm.voldisk.VolDiskGrid;
import vrts.vm.voldisk.VolDiskView;
import vrts.vm.voltasks.DisableMirrorDialog;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;

/**
 * The disk/volume map of rootdg shows its disks, subdisks, gaps and volumes, its Selected menus
 * reach the jobs of what is selected, and its Analyze menu runs the analysis statistics of the
 * stand-in host, shown as colours and in the statistics popup.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTest {
    static final Color NORMAL = new Color(10, 202, 120), HIGH = new Color(255, 0, 0), OFF = new Color(192, 192, 192);
    static final File PARAMS = new File(Program.ROOT, "001_vrts/analyzeParams.ser");
    static boolean hadParams = PARAMS.exists();
    static VxClientSession s;
    static VolDiskView map;
    static VolDiskGrid g;

    @BeforeClass
    public static void openMap() throws Exception {
        s = Program.start();
        map = MapView.openMap("rootdg");
        g = MapView.grid(map);
    }

    /** The parameters the server saves beside its code go when this test made them. */
    @AfterClass
    public static void forgetParameters() {
        if (!hadParams)
            PARAMS.delete();
    }

    /** Whether the cell shows the mark, and the mark can be seen (its middle is not transparent). */
    static boolean marked(String row, String vol) throws Exception {
        Image bullet = VxIconTable.getVxIconTable().getIcon("greenbullet.gif");
        int[] middle = new int[1];
        new PixelGrabber(bullet, 8, 8, 1, 1, middle, 0, 1).grabPixels();
        assertTrue("the mark can not be seen", middle[0] >>> 24 != 0);
        int r = MapView.row(g, row);
        return Ui.edt(() -> g.getCellValue(1, r, 1, MapView.column(vol), "cellImage") == bullet);
    }

    static Color volumeColour(String vol) throws Exception {
        return Ui.edt(() -> (Color) g.getCellValue(0, 0, 1, MapView.column(vol), "cellBackground"));
    }

    static Color rowColour(String row) throws Exception {
        int r = MapView.row(g, row);
        return Ui.edt(() -> (Color) g.getCellValue(1, r, 0, 1, "cellBackground"));
    }

    /**
     * Whether every volume and disk shows this colour (the server reports each change of state
     * on a thread of its own, in no fixed order: a test waits for all of them).
     */
    static boolean all(Color c) throws Exception {
        for (String v : new String[] {"mirvol", "stripevol", "vol01"})
            if (!c.equals(volumeColour(v)))
                return false;
        for (String d : new String[] {"disk01", "disk02", "disk03"})
            if (!c.equals(rowColour(d)))
                return false;
        return true;
    }

    static void analyze(String item) throws Exception {
        Ui.pick(Ui.menu(map, "Analyze"), item);
    }

    @Test
    public void a_theMapShowsDisksSubdisksGapsAndVolumes() throws Exception {
        assertEquals(Arrays.asList("disk01", "disk02", "disk03"), MapView.rows(g));
        assertTrue(marked("disk01", "vol01") && marked("disk01", "mirvol") && !marked("disk01", "stripevol"));
        assertTrue(marked("disk02", "stripevol") && marked("disk02", "mirvol") && !marked("disk02", "vol01"));
        MapView.clickArrow(g, "disk01");
        assertEquals(Arrays.asList("disk01", "disk01-01 (0 : 409600)", "disk01-02 (409600 : 204800)",
                                   "<gap> (614400 : 3575808)", "disk02", "disk03"), MapView.rows(g));
        assertTrue(marked("disk01-01", "vol01") && !marked("disk01-01", "mirvol"));
        assertTrue(marked("disk01-02", "mirvol") && !marked("disk01-02", "vol01"));
        MapView.clickArrow(g, "disk01");
        assertEquals(Arrays.asList("disk01", "disk02", "disk03"), MapView.rows(g));
    }

    @Test
    public void b_theSelectedMenusReachTheJobsOfDisksAndVolumes() throws Exception {
        MapView.clickRow(g, "disk02", false);
        Ui.pick(MapView.selected(map), "Properties...");
        DiskDialog d = Ui.window(DiskDialog.class);
        assertTrue(d.getTitle().contains("disk02"));
        Ui.close(d, "Cancel");

        MapView.clickVolume(g, "mirvol");
        Ui.pick(MapView.selected(map), "Mirror > Disable...");
        DisableMirrorDialog m = Ui.window(DisableMirrorDialog.class);
        assertTrue(Program.waitFor(() -> Ui.edt(() -> Ui.find(m, vrts.vxfw.widgets.VxTableGrid.class,
            x -> x.getNumRows() == 2) != null)));
        Ui.close(m, "Cancel");
    }

    @Test
    public void c_analyzeAllColoursEveryObjectAndThePopupShowsItsCounts() throws Exception {
        analyze("Analyze All");
        assertTrue(Program.waitFor(() -> all(NORMAL)));
        MapView.rightClick(g, 0, 0, 1, MapView.column("stripevol"));
        AnalyzePopup p = Ui.window(AnalyzePopup.class);
        assertEquals("Statistics: rootdg/stripevol", p.getTitle());
        String[] t = Ui.edt(() -> Ui.texts(p)).split("\n");
        // the host counts 40 reads and 25 writes a second of 16 blocks each
        long reads = Long.parseLong(t[Arrays.asList(t).indexOf("Reads:") + 1]);
        long blocks = Long.parseLong(t[Arrays.asList(t).indexOf("Blocks Read:") + 1]);
        assertTrue(reads > 0 && blocks == 16 * reads);
        Ui.onEvents(p::dispose);
        analyze("Stop All");
        assertTrue(Program.waitFor(() -> all(OFF)));
    }

    @Test
    public void d_startAndStopTheAnalysisOfASelectedVolume() throws Exception {
        MapView.clickVolume(g, "stripevol");
        analyze("Start Analysis");
        assertTrue(Program.waitFor(() -> NORMAL.equals(volumeColour("stripevol"))));
        assertEquals(OFF, volumeColour("mirvol"));
        assertEquals(OFF, rowColour("disk02"));
        assertTrue(s.services.analysisService.isOn("rootdg/stripevol"));
        MapView.clickVolume(g, "stripevol");
        analyze("Stop Analysis");
        assertTrue(Program.waitFor(() -> OFF.equals(volumeColour("stripevol"))));
        assertTrue(!s.services.analysisService.isDgOn("rootdg"));
    }

    @Test
    public void e_parametersSetTheLimitsOfTheLoadStates() throws Exception {
        analyze("Analyze All");
        assertTrue(Program.waitFor(() -> all(NORMAL)));
        analyze("Parameters");
        JDialog d = Ui.window(JDialog.class, x -> "Analysis Parameters".equals(x.getTitle()));
        Ui.type(d, "Volume Parameters: High", "10");
        Ui.type(d, "Low", "20");
        Ui.press(d, "Ok");
        VBaseDialog e = Ui.messageBox();
        assertEquals("High limit must be greater than Low limit", Ui.text(e));
        Ui.close(e, "Close");
        // a volume doing more than 60 I/O a second is loaded high
        Ui.type(d, "Volume Parameters: High", "60");
        Ui.type(d, "Low", "10");
        Ui.onEvents(() -> Ui.find(d, VSlider.class, x -> true).setValue(1));
        Ui.close(d, "Ok");
        assertEquals(60, s.services.analysisService.getParams().getVolHighLimit());
        assertTrue(Program.waitFor(() -> HIGH.equals(volumeColour("mirvol")) && HIGH.equals(volumeColour("vol01"))));
        assertEquals(NORMAL, rowColour("disk01"));
    }

    @Test
    public void f_aSecondMapCannotAnalyzeWhileTheFirstDoes() throws Exception {
        VolDiskView data = MapView.openMap("datadg");
        Ui.pick(Ui.menu(data, "Analyze"), "Analyze All");
        JDialog d = Ui.window(JDialog.class, x -> Ui.find(x, JOptionPane.class, o -> true) != null);
        assertEquals("Another analysis session is active", Ui.find(d, JOptionPane.class, o -> true).getMessage());
        JButton ok = Ui.find(d, JButton.class, b -> true);
        Ui.onEvents(() -> ok.doClick());
        assertTrue(!s.services.analysisService.isDgOn("datadg"));
        Ui.pick(Ui.menu(data, "Console"), "Close");
    }
}
