package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vrts.remote.vm.VolumeProps;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.widgets.VxExplorer;

/** The server starts on the stand-in host, and the client's main window shows the host's objects. */
public class StartTest {
    @Test
    public void mainWindowShowsTheVolumesOfTheHost() throws Exception {
        Program.start();
        assertNotNull(Program.mainFrame());
        VxExplorer explorer = Program.mainFrame().getVxExplorer();
        assertTrue(Program.waitFor(() -> {
            Ui.clickTreeRow(explorer, 3);    // under the host: Disk Groups, Disks, Volumes
            VxTableChanges rows = explorer.getGridTable() == null ? null : explorer.getGridTable().getRows();
            if (rows == null)
                return false;
            for (int i = 0; i < rows.addedSize(); i++)
                if (rows.getAdded(i) instanceof VolumeProps && "vol01".equals(((VolumeProps) rows.getAdded(i)).name))
                    return true;
            return false;
        }));
    }
}
