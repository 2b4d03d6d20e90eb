/*
 * Property sheet for one alert, titled with the brand's localized base product name. It keeps the
 * alert properties but adds no pages. OK and Apply go only through the base sheet, and Reset does
 * nothing.
 */
package vrts.vm.propsheets;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import vrts.gui.widgets.VFrame;
import vrts.remote.vm.VMAlertProps;
import vrts.vm.util.VmBrand;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.widgets.VxPropertySheet;

public final class VMAlertDialog extends VxPropertySheet {

    private VMAlertProps vmalertProps;
    /**
     * A single brand lookup shared by every instance and used only to build the title.
     */
    private static VmBrand brand = VmBrand.getVmBrand();

    public VMAlertDialog(VFrame parent, VMAlertProps vmalertProps) {
	super(parent, "Alert Properties", VxIconTable.getVxIconTable().getIcon(vmalertProps.getPropertyIconFileName(), vmalertProps.getPropertyIconFileName()));
	setTitle(MessageFormat.format(resource.getText("{0} Alert Properties"), new Object[] { brand.getLocalizedBrand("base_product_name") }));
	this.vmalertProps = vmalertProps;
    }

    protected void okAction(ActionEvent ae) {

	super.okAction(ae);
    }

    protected void applyAction(ActionEvent ae) {
	super.applyAction(ae);
    }

    protected void resetAction(ActionEvent ae) {
    }
}
