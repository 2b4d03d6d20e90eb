/*
 * Runs subdisk jobs through rootdg's disk/volume map and the command launcher, and checks each
 * result by the rows the map shows, written as name (offset : length). Setup opens the map and
 * expands disk01 to disk03 so that their subdisks and gaps appear as rows. All tests share the map
 * and its grid g, and name order fixes the run order, so each test sees the host as earlier tests
 * left it. Split-then-join ends with disk01-01 back at 409600 blocks, its starting length.
 * Refusals are checked by their message text and by the row that stays unchanged.
 */
package jobs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jobs.Program;
import jobs.Ui;
import vrts.gui.dialogs.VBaseDialog;
import vrts.vm.propsheets.SubdiskDialog;
import vrts.vm.sdtasks.JoinSubdisksDialog;
import vrts.vm.sdtasks.MoveSubdisksDialog;
import vrts.vm.sdtasks.RemoveSubdisksDialog;
import vrts.vm.sdtasks.SplitSubdiskDialog;
import vrts.vm.voldisk.VolDiskGrid;
import vrts.vm.voldisk.VolDiskView;
import vrts.vxfw.util.VxClientSession;

/**
 * The subdisk jobs, started from the Subdisks menu of the disk/volume map and from the command
 * launcher, run on the stand-in host and show in the map; the mistakes the dialogs, the server
 * and the host refuse are refused with their messages.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SubdiskJobsTest {
    /**
     * Used to read subdisk props and fields from the server, so results are checked on the host as
     * well as in the map.
     */
    static VxClientSession s;
    static VolDiskView map;
    /**
     * The grid of rootdg's map, used by every helper here; the datadg test works on a grid of its
     * own.
     */
    static VolDiskGrid g;

    @BeforeClass
    public static void openMap() throws Exception {
        s = Program.start();
        map = MapView.openMap("rootdg");
        g = MapView.grid(map);
        // Each disk is clicked once; the arrow both expands and collapses, so a second click would
        // hide the rows again.
        for (String d : new String[] {"disk01", "disk02", "disk03"})
            MapView.clickArrow(g, d);
    }

    /** Chooses an item of the map's Selected menu for the subdisks named (shift-clicking the rest). */
    static void menu(String item, String... sds) throws Exception {
        // Only the first subdisk gets a plain click; each later one is shift-clicked, so the
        // selection starts from the first subdisk named.
        for (int i = 0; i < sds.length; i++)
            MapView.clickRow(g, sds[i], i > 0);
        // Picked only after the clicks, so the item applies to the subdisks just selected.
        Ui.pick(MapView.selected(map), item);
    }

    static void mapShows(String row) throws Exception {
        // Rows are compared whole after trimming, so name, offset and length must all match, e.g.
        // "disk01-01 (0 : 204800)".
        assertTrue(row + " not in " + MapView.rows(g), Program.waitFor(() -> MapView.rows(g).contains(row)));
    }

    static void mapDrops(String subdisk) throws Exception {
        // Passes once no row starts with the name. Because this is a prefix test, a row such as
        // "disk01-030" would also block disk01-03.
        assertTrue(subdisk + " still in " + MapView.rows(g),
                   Program.waitFor(() -> MapView.rows(g).stream().noneMatch(r -> r.startsWith(subdisk))));
    }

    @Test
    public void splitThenJoinInTheMap() throws Exception {
        // With the dialog's defaults, the 409600-block disk01-01 becomes two subdisks of 204800:
        // one at 0 and disk01-03 at 204800.
        menu("Split...", "disk01-01");
        SplitSubdiskDialog d = Ui.window(SplitSubdiskDialog.class);
        assertEquals("rootdg/disk01-01", Ui.field(d, "Subdisk Name:").getText());
        Ui.press(d, "Ok");
        mapShows("disk01-01 (0 : 204800)");
        mapShows("disk01-03 (204800 : 204800)");

        menu("Join...", "disk01-01", "disk01-03");
        JoinSubdisksDialog j = Ui.window(JoinSubdisksDialog.class);
        // The first subdisk selected is proposed as the join's target.
        assertEquals("disk01-01", Ui.field(j, "Target Subdisk Name:").getText());
        Ui.press(j, "Ok");
        mapShows("disk01-01 (0 : 409600)");
        // the joined subdisk's change and the other's removal reach the map one after the other
        mapDrops("disk01-03");
    }

    @Test
    public void moveToAnotherDiskAtAnOffset() throws Exception {
        menu("Move...", "disk02-02");
        MoveSubdisksDialog d = Ui.window(MoveSubdisksDialog.class);
        // The offset is typed with a unit suffix; 1g shows in the map as offset 2097152, which is
        // 1 GiB counted in 512-byte blocks.
        Ui.type(d, "Target Disk Name:", "disk03");
        Ui.type(d, "Starting Offset for Gap Search:", "1g");
        Ui.press(d, "Ok");
        // the new subdisk on disk03 at 1 GB takes the place of disk02-02 in mirror mirvol-02
        mapShows("disk03-03 (2097152 : 204800)");
        mapDrops("disk02-02");
        // disk03-03's id is found with object type 4, and its pl_name is read from the host to
        // show that it took disk02-02's place in the plex.
        assertEquals("mirvol-02", s.vmServer.getVxvmFields(
            ((vrts.remote.vm.SubdiskProps) s.vmServer.findObjectProps("rootdg", "disk03-03", 4)).id,
            new String[] {"pl_name"}).get("pl_name"));

        // an offset inside disk03-03: the gap search starts at its end, not inside it
        menu("Move...", "disk02-01");
        d = Ui.window(MoveSubdisksDialog.class);
        Ui.type(d, "Target Disk Name:", "disk03");
        // 1100m is 2252800 blocks, which lies inside disk03-03 (2097152 up to 2097152 + 204800 =
        // 2301952). The new subdisk therefore starts at 2301952.
        Ui.type(d, "Starting Offset for Gap Search:", "1100m");
        Ui.press(d, "Ok");
        mapShows("disk03-04 (2301952 : 204800)");
    }

    @Test
    public void removeAFreeSubdiskFromTheCommandLauncher() throws Exception {
        // A second map, of datadg, opened next to rootdg's; it is closed through its Console menu
        // at the end of the test.
        VolDiskView data = MapView.openMap("datadg");
        VolDiskGrid dg = MapView.grid(data);
        MapView.clickArrow(dg, "data02");
        assertTrue(Program.waitFor(() -> MapView.rows(dg).contains("data02-02 (204800 : 20480)")));
        // The launcher's dialog names the group and subdisk by typed text, so the map's selection
        // plays no part.
        Ui.launch("Subdisk", "Remove");
        RemoveSubdisksDialog d = Ui.window(RemoveSubdisksDialog.class);
        Ui.type(d, "Disk Group Name:", "datadg");
        Ui.type(d, "Subdisks:", "data02-02");
        Ui.press(d, "Ok");
        VBaseDialog q = Ui.messageBox();
        assertEquals("Are you sure you want to delete subdisk datadg/data02-02 ?", Ui.text(q));
        Ui.close(q, "Yes");
        // The freed 20480 blocks at 204800 merge with the free space after them into one gap of
        // 3985408 starting at 204800.
        assertTrue(Program.waitFor(() -> MapView.rows(dg).contains("<gap> (204800 : 3985408)")));
        Ui.pick(Ui.menu(data, "Console"), "Close");
    }

    @Test
    public void removingASubdiskOfAMirrorIsRefusedByTheHost() throws Exception {
        // Remove asks a question first; the host refuses only after that Yes.
        menu("Remove", "disk01-01");
        Ui.close(Ui.messageBox(), "Yes");
        VBaseDialog e = Ui.messageBox();
        assertEquals("voledit: ERROR: Subdisk disk01-01 is associated with plex vol01-01", Ui.text(e).trim());
        Ui.close(e, "Close");
        // Read once with no wait: the refused removal leaves the row as it was.
        assertTrue(MapView.rows(g).contains("disk01-01 (0 : 409600)"));
    }

    @Test
    public void joinOfSubdisksOnTwoDisksIsRefused() throws Exception {
        // disk01-01 and disk02-01 lie on different disks. The join dialog stays open after its
        // error box, so it is cancelled at the end.
        menu("Join...", "disk01-01", "disk02-01");
        JoinSubdisksDialog j = Ui.window(JoinSubdisksDialog.class);
        Ui.press(j, "Ok");
        VBaseDialog e = Ui.messageBox();
        // Checked with contains rather than equals; the double space is part of the expected text.
        assertTrue(Ui.text(e), Ui.text(e).contains("Selected subdisks should  be part of the same physical disk."));
        Ui.close(e, "Close");
        Ui.close(j, "Cancel");
    }

    @Test
    public void splitsThatCannotBeMadeAreRefused() throws Exception {
        menu("Split...", "disk03-02");
        SplitSubdiskDialog d = Ui.window(SplitSubdiskDialog.class);
        // A count of 1 is refused with a warning, and the dialog stays open for the second attempt
        // below.
        Ui.type(d, "Number of Target Subdisks:", "1");
        Ui.press(d, "Ok");
        VBaseDialog w = Ui.messageBox();
        assertEquals("Number to split into must be at least 2", Ui.text(w));
        Ui.close(w, "Close");
        // 99 pieces of the 64-block log subdisk would be empty: the host refuses the split
        Ui.type(d, "Number of Target Subdisks:", "99");
        Ui.press(d, "Ok");
        VBaseDialog e = Ui.messageBox(w);
        assertEquals("volsd: ERROR: Invalid split length 0 for subdisk disk03-02", Ui.text(e).trim());
        Ui.close(e, "Close");
        // The log subdisk still has 64 blocks at 204800 after both refusals.
        assertTrue(MapView.rows(g).contains("disk03-02 (204800 : 64)"));
    }

    @Test
    public void propertiesShowTheSubdiskAndKeepItsComment() throws Exception {
        menu("Properties...", "disk03-01");
        SubdiskDialog d = Ui.window(SubdiskDialog.class);
        String t = Ui.edt(() -> Ui.texts(d));
        // Each value must be a whole line of the dialog's texts: the subdisk, its disk, its group,
        // dsk3 and its plex stripevol-01.
        for (String v : new String[] {"disk03-01", "disk03", "rootdg", "dsk3", "stripevol-01"})
            assertTrue(v + " in " + t, t.contains("\n" + v + "\n"));
        Ui.onEvents(() -> d.showPage("alerts_tab", false));
        Ui.type(d, "Comment:", "second column");
        Ui.close(d, "Ok");
        // The id is looked up once, outside the wait; the comment is then read from the host until
        // Ok's change shows.
        vrts.remote.vm.db.VxvmId id = ((vrts.remote.vm.SubdiskProps) s.vmServer.findObjectProps("rootdg", "disk03-01", 4)).id;
        assertTrue(Program.waitFor(() -> "second column".equals(s.vmServer.getVxvmFields(id, new String[] {"comment"}).get("comment"))));
        menu("Properties...", "disk03-01");
        // The filter skips the dialog just closed, so the comment comes from a newly opened one.
        SubdiskDialog again = Ui.window(SubdiskDialog.class, x -> x != d);
        assertEquals("second column", Ui.field(again, "Comment:").getText());
        Ui.close(again, "Cancel");
    }
}
