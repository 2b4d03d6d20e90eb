/*
 * Builds a modal support-contact dialog. It shows a branded logo beside a paragraph naming the
 * server's vendor abbreviation, then caption/value rows for email, telephone, fax and web address
 * taken from VmBrand, with a Close button. The constructor lays everything out with
 * GridBagConstraints and packs the dialog while the logo may still be loading. imageUpdate is
 * registered as the logo's observer, so it puts the finished image into the icon and repaints.
 */
package vrts.vm.client.mw;

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.image.ImageObserver;
import java.rmi.RemoteException;
import java.text.MessageFormat;

import vrts.gui.util.VException;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VBaseMultiLineLabel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VImageIcon;
import vrts.util.Bug;
import vrts.vm.util.VmBrand;
import vrts.vxfw.widgets.VxDialog;

public class VMSupportDialog extends VxDialog
{	    
    private Image vrtsImg;
    /**
     * Icon at the top left of the title panel; imageUpdate checks it for null because a load
     * callback can arrive before this field is assigned.
     */
    VImageIcon vrtsIcon;
    private VmBrand brand = VmBrand.getVmBrand();

    public VMSupportDialog(VFrame parent) {
	super(parent, "Storage Administrator Support", true /* isModal */, false /*showHelp*/);

	String bg_file = brand.getImageFileName("logo_name");
	vrtsImg = VxDialog.vmicon.getIcon(bg_file, bg_file);
	setTitle( MessageFormat.format(resource.getText("{0} Support"), new Object[] {brand.getLocalizedBrand("short_product_name")}));
	VContentPanel pnl = new VContentPanel();
	GridBagConstraints gbc = new GridBagConstraints();

	VContentPanel title_pnl = new VContentPanel();
	GridBagConstraints gbc_title = new GridBagConstraints();
	int w, h;
	// Passing this as observer means each size is -1 while the image is not yet loaded, and
	// imageUpdate is called as loading proceeds.
	w = vrtsImg.getWidth(this);
	h = vrtsImg.getHeight(this);
	
	vrtsIcon = new VImageIcon(vrtsImg, w, h, this);
	gbc_title.gridx = 0;
	gbc_title.gridy = 0;
	gbc_title.gridwidth = GridBagConstraints.RELATIVE;
	gbc_title.anchor = GridBagConstraints.WEST;
	title_pnl.add( vrtsIcon, gbc_title );

	// Placeholder kept when the server call fails: both exceptions are ignored, so the
	// untranslated text then reads "contact - Customer Support".
	String vendor_name = " - ";
	String article = resource.getText("For license information or information\nabout {0} service packages, contact\n{1} Customer Support.\n");
	try {
	    vendor_name = session.vmServer.getVendorNameAbbrev();
	} catch (VException ve) {
	} catch (RemoteException re) {
	}
	MessageFormat format = new MessageFormat(article);
	
	// The pattern uses {0} and {1}, and both get the same vendor abbreviation.
	Object args[] = {vendor_name, vendor_name};
	article = format.format(args);
	VBaseMultiLineLabel text = new VBaseMultiLineLabel( article );
	// The text sits in the second cell of row 0; REMAINDER ends the title row after the icon.
	gbc_title.gridwidth = GridBagConstraints.REMAINDER;
	gbc_title.gridy = 0;
	gbc_title.gridx = 1;
	title_pnl.add(text, gbc_title);

	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 2;
	gbc.anchor = GridBagConstraints.WEST;
	pnl.add( title_pnl, gbc );

	Label header = new Label(resource.getText("Email Address:"));
	gbc.gridx = 0;
	// Captions use RELATIVE gridy, which places each one below the last added component. Each
	// value sets its gridy explicitly so that it lands in its caption's row, and its REMAINDER
	// width closes that row. Example: the email caption drops below row 0 into row 1, and its
	// value sets gridy = 1.
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.anchor = GridBagConstraints.EAST;
	// Insets persist in gbc until they are reset, so this 20-pixel top gap also applies to the
	// email value beside the caption.
	gbc.insets = new Insets(20,0,0,0);
	pnl.add(header, gbc);

	Label content = new Label( brand.getBrand("supp_email_address"));
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 1;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.anchor = GridBagConstraints.WEST;
	pnl.add(content, gbc);

	Label support = new Label(resource.getText("Telephone:"));
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.gridx = 0;
	// Telephone sits alone in row 2 as a heading; the US, international and fax numbers follow at
	// explicit rows 3, 4 and 5.
	gbc.gridwidth = 1;
	gbc.anchor = GridBagConstraints.EAST;
	gbc.insets = new Insets(10,0,0,0);
	pnl.add(support, gbc);

	Label us_num = new Label(resource.getText("US Customers:"));
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.anchor = GridBagConstraints.EAST;
	gbc.insets = new Insets(2,0,0,0);
	pnl.add(us_num, gbc);

	Label usa = new Label( brand.getBrand("s_us_phone") );
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 3;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.anchor = GridBagConstraints.WEST;
	pnl.add(usa, gbc);

	Label interntl = new Label(resource.getText("International Customers:"));
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.anchor = GridBagConstraints.EAST;
	// Zeroing insets here also covers the fax row, which does not set its own.
	gbc.insets = new Insets(0,0,0,0);
	pnl.add(interntl, gbc);

	Label international = new Label( brand.getBrand("s_international_phone") );
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 4;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.anchor = GridBagConstraints.WEST;
	pnl.add(international, gbc);

	Label fax = new Label(resource.getText("Fax:"));
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.anchor = GridBagConstraints.EAST;
	pnl.add(fax, gbc);

	Label facsimile = new Label( brand.getBrand("s_fax_number") );
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 5;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.anchor = GridBagConstraints.WEST;
	pnl.add(facsimile, gbc);

	pnl.placeSeparator( 8, 8 ); 

	Label header3 = new Label(resource.getText("Web Address:"));
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.anchor = GridBagConstraints.EAST;
	gbc.insets = new Insets(2,0,0,0);
	pnl.add(header3, gbc);

	Label content3 = new Label( brand.getBrand("s_web_address") );
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 7;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.anchor = GridBagConstraints.WEST;
	pnl.add(content3, gbc);


	// Add an action panel with a Close button
	VActionPanel actionPanel =
	    new VActionPanel(false, false, false, true, false);
	actionPanel.setCancelLabel(resource.getText("Close"));

	setVActionPanel(actionPanel);
	setVContentPanel(pnl);
	// Packing sizes the dialog from both panels, so it has to run after they are set.
	this.pack();
    }
    
    
    /**
     * Observer callback for the logo. On ALLBITS the finished image goes into the icon and the
     * dialog repaints; ERROR is only reported through Bug.test. Returning false on either flag
     * tells AWT to stop sending updates, and true keeps partial-load callbacks coming.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
			       int width, int height) {
	if ((infoflags & ImageObserver.ALLBITS) != 0) {
	    // Call for new image in corner box
	    if (vrtsIcon != null) {
		vrtsIcon.setImage(img);
		vrtsIcon.repaint();
	    }
	    repaint();
	}

	if ((infoflags & ImageObserver.ERROR) != 0) {
	    Bug.test("**** Failed in loading image(VMSupportDialog) "+img+" ****");
	}

	// No further updates once the image is complete or failed
	if ((infoflags & (ImageObserver.ERROR | ImageObserver.ALLBITS)) != 0) {
	    return false;
	} 

	return true;
    }
    
}
