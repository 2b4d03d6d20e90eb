/*
 * Wraps a DetailWorkArea in a ScrollPane. The session comes from the parent sheet and the resource
 * bundle from VxClient. The second constructor also gives the work area the record id and the list
 * of field names. newValues, place and apply all pass straight through to the work area.
 */
package vrts.vm.propsheets;

import java.awt.ScrollPane;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.remote.vm.db.VxvmId;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxSessionClient;
import vrts.vxfw.widgets.VxPropertySheet;

/**
 * Used by the Properties dialogs to display contents of a database record
 * Gets information by sending getVxvmFields to server.
 */
public class DetailPanel
    extends ScrollPane
    implements VxSessionClient {

    private DetailWorkArea details;
    protected VxClientSession session;
    protected VGuiListResourceBundle resource;


    public DetailPanel(VxPropertySheet parent) {

        super();
        session = parent.getSession();
        resource = VxClient.resource;
        details = new DetailWorkArea(parent);

        add(details);
    }

    public DetailPanel(VxPropertySheet parent, VxvmId id, String[] fields) {

        this(parent);

        // The id and field names go onto the work area created by this(parent); place needs both
        // before it can query the server.
        details.id = id;
        details.fields = fields;
    }

    public void newValues() {
        details.newValues();
    }

    public void place() {
        details.place();
    }

    public void apply() {
        details.apply();
    }

    public VxClientSession getSession() {
        return session;
    }

}
