/*
 * Opens the alert and task monitors from the main window's Window menu, the status area and the
 * toolbar. Their grids are checked against the host's alerts for oldvol and against the task of an
 * Add Mirror job. Helpers read a grid's rows as their row-data objects and pick alerts by name and
 * tasks by description. The program starts once and tests run in name order, so what one test
 * acknowledges or leaves open is seen by the next. Monitors are found again in each test by window
 * lookup.
 */
package jobs.monitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import org.junit.Test;

import jobs.Program;
import vrts.gui.dialogs.VYesNoDialog;
import vrts.remote.vm.VMAlertProps;
import vrts.vm.AlertMonitor;
import vrts.vm.RequestMonitor;
import vrts.vm.propsheets.PlexDialog;
import vrts.vm.propsheets.TaskDialog;
import vrts.vm.propsheets.VMAlertDialog;
import vrts.vm.propsheets.VolumeDialog;
import vrts.vm.voltasks.AddMirrorDialog;
import vrts.vm.widgets.VmStatusAreaInstance;
import vrts.vxfw.services.task.VxTaskProps;
import vrts.vxfw.widgets.VxTableGrid;

/**
 * The alert monitor and the task monitor, opened as a user opens them, listing what the host
 * reports (its stopped volume oldvol with the stale plex oldvol-01) and the commands the server
 * runs.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonitorsTest {

    @BeforeClass
    public static void start() throws Exception {
        Program.start();
    }

    /**
     * Waits for the frame to contain a VxTableGrid and returns the first one found.
     */
    static VxTableGrid grid(Frame f) throws Exception {
        Ui.waitFor("no grid in " + f, () -> !Ui.all(f, VxTableGrid.class).isEmpty());
        return Ui.all(f, VxTableGrid.class).get(0);
    }

    /** The rows of a monitor's grid. */
    static List<Object> rows(VxTableGrid g) {
        // Collects each row's data object in row order, so callers can match rows by type and
        // field.
        List<Object> l = new ArrayList<>();
        for (int r = 0; r < g.getNumRows(); r++)
            l.add(g.getRowData(r));
        return l;
    }

    /**
     * Returns the first alert row whose name matches exactly, or null; rows of other types are
     * skipped.
     */
    static VMAlertProps alert(VxTableGrid g, String name) {
        for (Object o : rows(g))
            if (o instanceof VMAlertProps && name.equals(((VMAlertProps) o).name))
                return (VMAlertProps) o;
        return null;
    }

    /**
     * Rows are matched by identity, so the object must be one of this grid's current row data; if
     * the grid has replaced it, no row ends up selected.
     */
    static void select(VxTableGrid g, Object row) throws Exception {
        Ui.onEvents(() -> {
            g.deselectAllRows(false);
            for (int r = 0; r < g.getNumRows(); r++)
                if (g.getRowData(r) == row)
                    g.selectRow(r, true);
        });
    }

    static AlertMonitor alertMonitor() throws Exception {
        AlertMonitor m = Ui.window(AlertMonitor.class);
        // A monitor that isn't found fails here with a message that says which window is missing.
        assertNotNull("the alert monitor is not shown", m);
        return m;
    }

    @Test
    public void alertMonitorListsTheAlertsOfTheHost() throws Exception {
        Ui.choose(Program.mainFrame(), "Window", "Alerts...");
        // Alerts can reach the monitor after it opens, hence the wait for oldvol-01's alert.
        VxTableGrid g = grid(alertMonitor());
        Ui.waitFor("no alert for oldvol-01", () -> alert(g, "datadg/oldvol-01") != null);
        assertEquals("datadg/oldvol-01: detached plex", alert(g, "datadg/oldvol-01").getDescription());
        assertEquals("Damaged Objects: oldvol, oldvol-01.", alert(g, "datadg/oldvol").getDescription());
        // Exactly two alerts: the plex's and the volume's.
        assertEquals(2, g.getNumRows());
    }

    /** First (names in order): opening the monitor clears the status area's alert. */
    @Test
    public void alertMonitorFromTheStatusAreaAndToolbar() throws Exception {
        VmStatusAreaInstance status = Ui.all(Program.mainFrame(), VmStatusAreaInstance.class).get(0);
        // The monitor and its grid are taken before the status cell is clicked. The wait needs
        // both alerts in the grid as well as status cell 1 lit.
        VxTableGrid g = grid(AlertMonitor.getAlertMonitor());
        Ui.waitFor("the status area shows no alert", () -> status.getStatusCell(1) && g.getNumRows() == 2);
        // a click on the alert cell opens the monitor, acknowledges the alerts and clears the cell
        Ui.onEvents(() -> status.selectCell(1));
        alertMonitor();
        assertFalse(status.getStatusCell(1));
        // The first row's cell in column 0 holds TRUE once the alerts are acknowledged.
        assertEquals(Boolean.TRUE, g.getCellData(0, 0));
        Ui.choose(alertMonitor(), "Alert", "Close");
        // Closed first, so the toolbar's Alert button below must open the monitor again.
        Ui.waitFor("the alert monitor stays", () -> Ui.showing(AlertMonitor.class) == null);

        Ui.toolbar("Alert");
        alertMonitor();
    }

    @Test
    public void objectAndAlertPropertiesOfAnAlert() throws Exception {
        Ui.choose(Program.mainFrame(), "Window", "Alerts...");
        AlertMonitor m = alertMonitor();
        VxTableGrid g = grid(m);
        Ui.waitFor("no alert for oldvol-01", () -> alert(g, "datadg/oldvol-01") != null);
        // With the plex's alert selected, Object Properties opens the plex's dialog.
        select(g, alert(g, "datadg/oldvol-01"));
        Ui.choose(m, "Alert", "Object Properties...");
        PlexDialog plex = Ui.window(PlexDialog.class);
        assertNotNull("no properties of the plex", plex);
        assertTrue(plex.getTitle(), plex.getTitle().contains("oldvol-01"));
        Ui.onEvents(() -> plex.dispose());

        // the Alerts tab of the volume's properties lists its alert; a double click opens it
        select(g, alert(g, "datadg/oldvol"));
        Ui.choose(m, "Alert", "Object Properties...");
        VolumeDialog vol = Ui.window(VolumeDialog.class);
        assertNotNull("no properties of the volume", vol);
        Ui.onEvents(() -> vol.showPage("alerts_tab", false));
        VxTableGrid alerts = null;
        // Keeps the last grid that is showing, which after the page switch is the Alerts tab's.
        for (VxTableGrid k : Ui.all(vol, VxTableGrid.class))
            if (k.isShowing())
                alerts = k;
        // An effectively final copy, so the wait's lambda can use it.
        VxTableGrid ag = alerts;
        Ui.waitFor("no alert in the volume's Alerts tab", () -> ag.getNumRows() > 0);
        VMAlertProps a = (VMAlertProps) ag.getRowData(0);
        assertEquals("datadg/oldvol", a.name);
        select(ag, a);
        // Posted rather than waited on; the alert dialog it opens is then found by Ui.window.
        EventQueue.invokeLater(() -> ag.selectActivated(Ui.activate(ag, 0)));
        VMAlertDialog d = Ui.window(VMAlertDialog.class);
        assertNotNull("no alert properties", d);
        Ui.onEvents(() -> { d.dispose(); vol.dispose(); });
    }

    /** Add Mirror of vol01 runs as a task: the host's volassist copies 200 Mbytes for 2 s. */
    @Test
    public void taskMonitorListsTheTasksOfTheServer() throws Exception {
        Ui.choose(Program.mainFrame(), "Window", "Tasks...");
        RequestMonitor m = Ui.window(RequestMonitor.class);
        assertNotNull("the task monitor is not shown", m);
        VxTableGrid g = grid(m);

        Ui.selectVolume("vol01");
        Ui.choose(Program.mainFrame(), "Volumes", "Mirror", "Add...");
        AddMirrorDialog add = Ui.window(AddMirrorDialog.class);
        assertNotNull(add);
        Ui.press(add, "Ok");
        // "Adding a mirror results in the resynchronization of the volume. This will take some time."
        Ui.press(Ui.window(VYesNoDialog.class), "Yes");
        // The task must be seen as executing, so the Remove Finished Tasks below meets a running
        // task.
        Ui.waitFor("no running task", () -> task(g, "Add Mirror") != null
                   && task(g, "Add Mirror").state == VxTaskProps.StateExecuting);
        // Remove Finished Tasks keeps the running task
        Ui.choose(m, "Console", "Remove Finished Tasks");
        // An empty run on the event queue lets events already queued by the menu item be handled
        // before the task list is checked.
        Ui.onEvents(() -> { });
        assertNotNull("the running task is removed", task(g, "Add Mirror"));
        Ui.waitFor("the task did not finish", () -> task(g, "Add Mirror").state == VxTaskProps.StateComplete);
        VxTaskProps t = task(g, "Add Mirror");
        // The task's recorded commands must include the mirror of vol01.
        assertTrue(t.commands.toString(), t.commands.toString().contains("mirror vol01"));

        // its properties; this host (below 3.0) has no vxtask, so no Abort, Pause or Resume
        select(g, t);
        Menu tasks = (Menu) Ui.item(m, "Tasks");
        // The Tasks menu becomes enabled once a task is selected; Properties... must be its only
        // item.
        Ui.waitFor("the Tasks menu stays disabled", tasks::isEnabled);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < tasks.getItemCount(); i++)
            items.add(tasks.getItem(i).getLabel());
        assertEquals("[Properties...]", items.toString());
        Ui.choose(m, "Tasks", "Properties...");
        TaskDialog d = Ui.window(TaskDialog.class);
        assertNotNull("no task properties", d);
        Ui.onEvents(() -> d.dispose());

        Ui.choose(m, "Console", "Remove Finished Tasks");
        // Now that the task is complete, the same menu item removes it.
        Ui.waitFor("the finished task stays", () -> task(g, "Add Mirror") == null);
        Ui.choose(m, "Console", "Close");
        Ui.waitFor("the task monitor stays", () -> Ui.showing(RequestMonitor.class) == null);
        Ui.toolbar("Task");
        // The toolbar's Task button opens the closed monitor again.
        assertNotNull("the toolbar shows no task monitor", Ui.window(RequestMonitor.class));
    }

    /**
     * Returns the first task row whose description matches exactly, or null.
     */
    static VxTaskProps task(VxTableGrid g, String description) {
        for (Object o : rows(g))
            if (o instanceof VxTaskProps && description.equals(((VxTaskProps) o).description))
                return (VxTaskProps) o;
        return null;
    }
}
