/*
 * Shared GUI defaults: a mutable default window height and width, fixed status-image and explorer
 * sizes, the dialog explorer row count and width, and two string keys; the private constructor
 * blocks instances.
 */
package vrts.vxfw.util;

import java.awt.Dimension;

public class VxGuiGlobals
{
	public static int height = 650;
	public static int width = 600;

	public static final Dimension defaultStatusImageSize = new Dimension(20, 20);
	public static final Dimension defaultExplorerSize = new Dimension(600, 400);
	
	public static final int defaultDialogExplorerRows = 10;
	public static final int defaultDialogExplorerWidth = 400;
	
	public static final String JS_VXEXPLORER_TREE = "VMExplorer_sequoiaTree";
	public static final String JS_VXEXPLORER_GRID = "VMExplorer_grid";
	


	private VxGuiGlobals()
	{
	}
}
