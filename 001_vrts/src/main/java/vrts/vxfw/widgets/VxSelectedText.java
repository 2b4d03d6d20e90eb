/*
 * Text field that shows the full names of the selected objects, joined by a separator character,
 * and rewrites itself whenever the observed VxSelection changes. It registers as observer when
 * built and again on addNotify, and unregisters on removeNotify and finalize. The separator is
 * read from the owning selector at construction.
 */
package vrts.vxfw.widgets;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VTextField;
import vrts.util.Bug;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.util.VxSessionClient;

/**
 * a class which presents the objects in a selection as text, using their full names
 */
public class VxSelectedText extends VTextField implements Observer, KeyListener, VxSessionClient {
    boolean is_alive = false;

    Thread textThread;

    VxSelection selection;

    VxSelector parent;

    public boolean userKeyStroke = false;

    private char objectSeparator = ' ';

    public VxSelectedText(String s, int len, VxSelection selection, VxSelector parent) {
        super(s, len);
        buildVxSelectedText(selection, parent);
    }

    protected VxClientSession session = VxClient.getSession();

    protected VGuiListResourceBundle resource = VxClient.resource;

    public VxSelectedText(String s, VxSelection selection, VxSelector parent) {
        // request a width exactly suitable for holding the default string
        this(s, s.length(), selection, parent);
    }

    private void buildVxSelectedText(VxSelection selection, VxSelector parent) {
        this.selection = selection;
        this.parent = parent;
        // Starts with the parent selector's separator; setObjectSeparator can change it later.
        objectSeparator = this.parent.getObjectSeparator(); // hack to get
        // objectSeparator...
        addKeyListener(this);
        this.selection.addObserver(this);
        setEditable(true);
    }

    public void setObjectSeparator(char objectSeparator) {
        this.objectSeparator = objectSeparator;
    }

    public void addNotify() {
        super.addNotify();
        // The observer may already be registered from construction; java.util.Observable does not
        // add the same observer twice.
        selection.addObserver(this);
    }

    public void removeNotify() {
        // Stops updates while the field has no peer.
        selection.deleteObserver(this);
        super.removeNotify();
    }

    public void update(Observable o, Object param) {
        if (o == null)
            return;
        StringBuffer sb = new StringBuffer();
        VxSelection vxsel = (VxSelection) o;
        int ndx;
        int nel = vxsel.getNumSelected();
        for (ndx = 0; ndx < nel; ndx++) {
            // Each name is followed by the separator, e.g. names a and b with ' ' build "a b "
            // before trimming.
            sb.append(vxsel.getPropertyAt(ndx).getFullName());
            sb.append(objectSeparator);
        }

        // remove the trailing object separator (if any can be found)
        String buff = sb.toString();
        int n = buff.length();
        // An empty selection gives an empty string; otherwise the last character, the trailing
        // separator, is dropped, so "a b " becomes "a b".
        if (n == 0)
            setText(buff);
        else
            setText(buff.substring(0, n - 1));
    }

    public void keyPressed(KeyEvent e) {
        // F9 passes a long description of the selection to Bug.fail.
        if (e.getKeyCode() == KeyEvent.VK_F9) {
            Bug.fail(selection.toStringLonger());
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {

    }

    public VxClientSession getSession() {
        return session;
    }

    public void finalize() {
        if (Bug.DEBUGFINALIZE) {
            Bug.finalize("Finalize: "+ getClass().getName());
        }
        selection.deleteObserver(this);
        removeKeyListener(this);
    }
}
