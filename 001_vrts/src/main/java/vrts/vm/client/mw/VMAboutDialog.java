package vrts.vm.client.mw;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.rmi.RemoteException;
import java.text.MessageFormat;

import vrts.gui.dialogs.VBaseDialog;
import vrts.gui.util.VException;
import vrts.gui.util.VIconTable;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VBaseMultiLineLabel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VImageIcon;
import vrts.gui.widgets.VTextArea;
import vrts.util.Bug;
import vrts.vm.util.VmBrand;
import vrts.vm.util.VmVersion;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.version.VxVersion;
import vrts.vxfw.widgets.VxDialog;

/**
 *Dialog with information about the VM.
 *@see Dialog
 */
public class VMAboutDialog extends VxDialog  
{

	private VIconTable gicon = VIconTable.getVIconTable();
	private Image 			vrtsImg;
	private String 			volMgrVersion;
	private static VxVersion vmversion = VmVersion.getVmVersion();
	private VImageIcon		vrts_2;
	private	VmBrand			brand = VmBrand.getVmBrand();

	/**
	 *Constructor creates Dialog with information about VM.
	 *@param vParent Main frame.
	 */
	public VMAboutDialog(VFrame vParent) 
	{
		super(vParent,"About Storage Administrator",true,false); 

		VxClient.getVxClient();

		setTitle(MessageFormat.format(resource.getText("About {0}"), new Object[] {
			brand.getLocalizedBrand("short_product_name")}
		));

		String fileName 	 = brand.getImageFileName("logo_name");
		vrtsImg 				 = vmicon.getIcon(fileName, fileName);
		
		// Passing this as the ImageObserver means width and height are -1 if the image has not
		// finished loading; completion is then reported through imageUpdate.
		int w=vrtsImg.getWidth(this);
		int h=vrtsImg.getHeight(this);
               vrts_2= new VImageIcon(vrtsImg,w,h,this);

		volMgrVersion = session.services.VxvmVersion;
        VContentPanel vCP = new VContentPanel();
 
		GridBagConstraints cP = new GridBagConstraints ();
		
		VContentPanel vCPanel = new VContentPanel();
		GridBagConstraints cPanel = new GridBagConstraints ();
		cPanel.gridx = 0; cPanel.gridy = 0; cPanel.gridwidth =
			GridBagConstraints.RELATIVE;
		cPanel.anchor =  GridBagConstraints.WEST;
		vCPanel.add(vrts_2,cPanel);
		
		// The flag is set only after both server calls return, so if the second call throws, the
		// first name is also replaced by a brand name and the two names never come from different
		// sources.
		boolean companyProductNameCallWorked=false;
		String companyProductName=" - ";
		String companyBaseProductName=" - ";
		
		// (1) Get company product name & company base product name
		//     from the server, falling back to the brand names below
		try {
			companyProductName=session.vmServer.getCompanyProductName();
			companyBaseProductName=session.vmServer.getCompanyBaseProductName();
			companyProductNameCallWorked=true;
		}
		catch (VException e) {
			// Handled by the fallback below
		}
		catch (RemoteException e) {
			// Handled by the fallback below
		}
		

		if (companyProductNameCallWorked==false) {
			companyProductName=brand.getLocalizedBrand("product_name");
			companyBaseProductName=brand.getLocalizedBrand("base_product_name");
		}
		// Placeholders are, in order, product name, release, base product name and server volume
		// manager version; for example "Alpha 2.0 \n Beta Version 3.1".
		String fmt = resource.getText(
			"{0} {1} \n {2} Version {3}"
		);
		
		VBaseMultiLineLabel label = new VBaseMultiLineLabel(
			MessageFormat.format(fmt,
				new Object[] {
					companyProductName,
					vmversion.getRelease(),
					companyBaseProductName ,
					volMgrVersion }),
			20, 0, 0);
		
		// The logo's constraints object is reused with only gridx changed, so the label keeps row
		// 0, the RELATIVE width and the WEST anchor.
		cPanel.gridx = GridBagConstraints.RELATIVE;
		vCPanel.add(label,cPanel);
		
		
		cP.gridx = 0; cP.gridy = 0; cP.weightx = 0.0; cP.weighty = 0.0;
		cP.gridwidth = GridBagConstraints.RELATIVE;
		cP.anchor =  GridBagConstraints.WEST;		
		vCP.add(vCPanel,cP);

		vCP.placeSeparator(8,8);
		
		StringBuffer            copyRight = new StringBuffer();
		copyRight.append("\n");
		copyRight.append(vmversion.getCopyright()).append("\n\n");

			copyRight.append(
				new StringBuffer(
					resource.getText(
						"Portions Copyright 1999 Compaq Computer Corporation."))
							.append("\n\n").toString());

			copyRight.append(new StringBuffer (
				resource.getText("\t\t\t\tU.S. GOVERNMENT RESTRICTED RIGHTS"))
			.append("\n\n").toString());
			copyRight.append(new StringBuffer(
				resource.getText("Commercial Computer Software, "+
				"and Computer Software Documentation, "+
				"and Technical Data for Commercial Items\n"+
				"are licensed to the U.S. Government with "+
				"COMPAQ's standard commercial license and, when applicable,\n"+
				"the rights in DFAR 252.227-7015, "+
				"\"Technical Data - Commercial Items.\"")).
				append("\n\n").toString());
			copyRight.append(new StringBuffer(
				resource.getText("Portions of this software are proprietary to and "+
                        "embodies the confidential technology of Compaq Computer\n"+
                        "Corporation. "+
                        "Possession, use, or copying of this software and media is "+
                        "authorized only pursuant to a valid\n"+
                        "written license from COMPAQ or an authorized sublicensor.")).
                        append("\n\n").toString());
		
		copyRight.append(
			resource.getText(
				"This product includes software developed by the Cryptix Development Team\n"+
				"(http://www.systemics.com/docs/cryptix/)"));
		copyRight.append(
			resource.getText(
				"Apache ECS copyright"));
		String crStr = copyRight.toString();
		Component about = new VTextArea(crStr, 12, 60, 0);
		about.setFont(vup.getFontPreference("userFont"));
		
		// A RELATIVE gridy puts the text area under the header row, and fill BOTH with weights of
		// 1.0 let it take up the remaining width and height.
		cP.gridy = GridBagConstraints.RELATIVE;
		cP.fill = GridBagConstraints.BOTH;
		cP.weightx = 1.0;
		cP.weighty = 1.0;
		vCP.add(about,cP);
		
		VActionPanel actionPanel = new VActionPanel(false, false, false, true, false);
		actionPanel.setCancelLabel(VBaseDialog.guiResource.getText("Close"));
		setVActionPanel(actionPanel);
		
		// Both panels must be set before pack so the dialog is sized to fit them.
		setVContentPanel(vCP);
        	pack();

    }
	
	/**
	 * ImageObserver callback for the logo: on ALLBITS the loaded image replaces the icon's image
	 * and both the icon and the dialog repaint; on ERROR a message is logged.
	 */
	public boolean	imageUpdate(Image image, int infoflags, int x, int y, int width, int height)	{
		if ((infoflags & ALLBITS) != 0) {
			if (vrts_2 != null) {
				vrts_2.setImage(image);
            vrts_2.repaint();			
			}
			repaint();
		}
		if ((infoflags & ERROR) != 0) 
			Bug.test("**** Failed in loading image(VMAboutDialog) " + image + " ****");
		// Returning false once loading finishes or fails stops further notifications; returning
		// true keeps them coming while the image is still partial.
		if ((infoflags & (ERROR | ALLBITS)) != 0) 
			return(false);
		return(true);
	}
}
