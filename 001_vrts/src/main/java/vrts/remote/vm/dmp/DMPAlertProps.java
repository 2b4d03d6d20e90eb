/*
 * Alert row describing disabled paths to a disk. It shows the same disk icon open, closed and as
 * an item, and builds its description from the two path counts.
 */
package vrts.remote.vm.dmp;

import java.io.Serializable;
import java.text.MessageFormat;

import vrts.gui.dialogs.VPropertySheet;
import vrts.gui.widgets.VFrame;
import vrts.remote.misc.AlertProps;
import vrts.vxfw.util.VxClient;

public final class DMPAlertProps extends AlertProps
    implements Serializable
{
    static final long serialVersionUID = 5019660760406135988L;
    /**
     * Total number of paths to the disk; the second figure in the description.
     */
    public int npaths;
    /**
     * How many of npaths are disabled; the first figure in the description.
     */
    public int ndisabled;

    private static final String diskIcon = "diskOpen.gif";
    
    public String getOpenIconFileName() { return diskIcon; }
    public String getItemIconFileName() { return diskIcon; }
    public String getClosedIconFileName() { return diskIcon; }
    
    public VPropertySheet createPropertySheet(VFrame parentframe)
    {
        System.out.println("FIXME");
        return null;
    }
    
    public String getDescription() {
        // For ndisabled 2 and npaths 4, a template returned unchanged by the resource lookup gives
        // "2 of 4 paths to disk are disabled".
        return MessageFormat.format(
        VxClient.resource.getText("{0} of {1} paths to disk are disabled"),
	new Integer(ndisabled),
	new Integer(npaths));
    }
    
}
