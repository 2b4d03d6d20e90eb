package vrts.vm.widgets;

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.text.MessageFormat;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VIconTable;
import vrts.gui.widgets.VBaseMultiLineLabel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VImageIcon;
import vrts.util.GraphicsUtil;
import vrts.vm.util.VmBrand;
import vrts.vm.util.VmVersion;

/**
 * Content of the start-up banner for the packages that show a logo: the brand's logo and, to
 * its right, the product's release and the version of the server, which setVersion fills in
 * once it is known.
 */
public class BannerCP extends VContentPanel {

    private VGuiListResourceBundle resource;
    private VmBrand brand = VmBrand.getVmBrand();
    private VBaseMultiLineLabel label;

    public BannerCP(VGuiListResourceBundle resource) {
	this.resource = resource;
	GridBagConstraints c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	c.anchor = GridBagConstraints.WEST;

	String fileName = brand.getImageFileName("logo_name");
	Image logo = VIconTable.getVIconTable().getIcon(fileName, fileName);
	if (logo != null) {
	    GraphicsUtil.waitForImage(this, logo);
	    add(new VImageIcon(logo, logo.getWidth(this), logo.getHeight(this), this), c);
	    c.gridx = GridBagConstraints.RELATIVE;
	}
	label = new VBaseMultiLineLabel(versionText("-----"), 20, 0, 0);
	add(label, c);
    }

    /**
     * Shows the version of the server's volume manager.
     */
    public void setVersion(String version) {
	label.setText(versionText(version));
	label.setSize(label.getPreferredSize());
	validate();
    }

    private String versionText(String version) {
	return MessageFormat.format(
	    resource.getText("{0} version {1} \n{2} version {3}"),
	    new Object[] {
		brand.getLocalizedBrand("product_name"),
		VmVersion.getVmVersion().getRelease(),
		brand.getLocalizedBrand("base_product_name"),
		version });
    }
}
