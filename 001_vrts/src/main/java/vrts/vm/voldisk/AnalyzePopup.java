package vrts.vm.voldisk;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VLabel;
import vrts.util.Bug;
import vrts.vm.analyze.AnalyzeStats;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxPropsGuiObject;

/**
 * Statistics popup of the disk/volume map: the I/O activity of one object under analysis
 * (reads, writes, blocks read and written, read and write time), fetched from the analysis
 * service when it opens and again every interval given to start, until it is closed.
 */
public class AnalyzePopup extends Dialog implements Runnable {

    private static VGuiListResourceBundle resource = VxClient.resource;

    private static final String[] labelStrings = {
	"Reads:", "Writes:", "Blocks Read:", "Blocks Written:",
	"Read Time (ms):", "Write Time (ms):" };

    private VxClientSession session;
    private String rid;
    private VLabel[] values = new VLabel[labelStrings.length];
    private int hz = 0;
    private int interval;
    private Thread thread;

    public AnalyzePopup(VxClientSession session, VxPropsGuiObject props, Frame parent) {
	super(parent, resource.getText("Statistics") + ": " + props.getFullName(), false);
	this.session = session;
	this.rid = props.getFullName();

	Panel p = new Panel(new GridLayout(labelStrings.length, 2, 10, 2));
	for (int i = 0; i < labelStrings.length; i++) {
	    p.add(new VLabel(resource.getText(labelStrings[i])));
	    values[i] = new VLabel("-");
	    p.add(values[i]);
	}
	setLayout(new BorderLayout());
	add(p, BorderLayout.CENTER);

	try {
	    hz = session.services.analysisService.getHZ();
	} catch (Exception e) {
	    Bug.stackTrace(e);
	}
	update();

	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    dispose();
		}
	    });
    }

    /**
     * Refreshes the figures every interval milliseconds while the popup is open.
     */
    public void start(int interval) {
	this.interval = interval;
	thread = new Thread(this, "AnalyzePopup");
	thread.setDaemon(true);
	thread.start();
    }

    public void run() {
	while (thread == Thread.currentThread()) {
	    try {
		Thread.sleep(interval);
	    } catch (InterruptedException e) {
		return;
	    }
	    if (thread == Thread.currentThread())
		update();
	}
    }

    /**
     * Fetches the object's statistics and shows them; an object no longer under analysis
     * stops the refreshing.
     */
    private void update() {
	AnalyzeStats s;
	try {
	    s = session.services.analysisService.getStats(rid);
	} catch (Exception e) {
	    Bug.stackTrace(e);
	    thread = null;
	    return;
	}
	values[0].setText(Long.toString(s.reads));
	values[1].setText(Long.toString(s.writes));
	values[2].setText(Long.toString(s.blocksRead));
	values[3].setText(Long.toString(s.blocksWritten));
	values[4].setText(ticksToMs(s.readTime));
	values[5].setText(ticksToMs(s.writeTime));
	validate();
    }

    /**
     * The times come in clock ticks of the server, hz a second.
     */
    private String ticksToMs(int ticks) {
	if (hz <= 0)
	    return Integer.toString(ticks);
	return Long.toString((long)ticks * 1000 / hz);
    }

    public void dispose() {
	thread = null;
	super.dispose();
    }
}
