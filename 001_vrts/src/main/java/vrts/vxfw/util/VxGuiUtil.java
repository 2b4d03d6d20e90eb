/*
 * Reads GUI sizing preferences from a VUserPreference that is fetched the first time any getter
 * runs and then kept for all of them. Each getter first sets a default, either a literal or a
 * VxGuiGlobals constant. It then replaces that default with the stored preference. If the stored
 * value throws NumberFormatException, the getter returns the default instead. Any other exception
 * from the preference lookup reaches the caller.
 */
package vrts.vxfw.util;

import java.awt.Dimension;

import vrts.gui.util.VUserPreference;

/*
 * Use to keep general information used by classes in vxfw.util
 */

public class VxGuiUtil
{

	/**
	 * Shared by every getter; null until the first getter call.
	 */
	private static VUserPreference vup = null;


	public static int getExplorerCenterDividerPosition()
	{
		int retVal = 30;
		
		if (vup == null)
			vup = VUserPreference.getVUserPreference();

		// Only NumberFormatException is turned into the default; the preference key is the string
		// passed here.
		try
		{
			retVal = vup.getIntPreference("explorerCenterDividerPosition");
		}
		catch (NumberFormatException e) 
		{
			retVal = 30;
		}
		
		return retVal;
	}
	
	public static int getScrollbarWidth()
	{
		int retVal = 15;
		
		if (vup == null)
			vup = VUserPreference.getVUserPreference();

		try
		{
			retVal = vup.getIntPreference("scrollbarWidth");
		}
		catch (NumberFormatException e) 
		{
			retVal = 15;
		}
		
		return retVal;
	}
	
	public static int getDialogExplorerWidth()
	{
		int retVal = VxGuiGlobals.defaultDialogExplorerWidth;
		
		if (vup == null)
			vup = VUserPreference.getVUserPreference();

		try
		{
			retVal = vup.getIntPreference("dialogExplorerWidth");
		}
		catch (NumberFormatException e) 
		{
			retVal = VxGuiGlobals.defaultDialogExplorerWidth;
		}
		
		return retVal;
	}
	
	public static int getDialogExplorerRows()
	{
		int retVal = VxGuiGlobals.defaultDialogExplorerRows;
		
		if (vup == null)
			vup = VUserPreference.getVUserPreference();

		try
		{
			retVal = vup.getIntPreference("dialogExplorerRows");
		}
		catch (NumberFormatException e) 
		{
			retVal = VxGuiGlobals.defaultDialogExplorerRows;
		}
		
		return retVal;
	}
	
	
	public static int getDisplaySizePrecision()
	{
		int retVal = 1; 
		
		if (vup == null)
			vup = VUserPreference.getVUserPreference();

		try
		{
			retVal = vup.getIntPreference(
					"displaySizePrecision");
		}
		catch (NumberFormatException e) 
		{
			retVal = 1;
		}
		
		return retVal;
	}
	
	/**
	 * The unit is read as a byte, with 0 returned when the stored value does not parse.
	 */
	public static byte getDisplaySizeUnit()
	{
		byte retVal = 0;
		
		if (vup == null)
			vup = VUserPreference.getVUserPreference();

		try
		{
			retVal = vup.getBytePreference(
					"displaySizeUnit");
		}
		catch (NumberFormatException e) 
		{
			retVal = 0;
		}
		
		return retVal;
	}	
	
	/**
	 * On fallback the caller gets the shared VxGuiGlobals Dimension object itself, not a new
	 * Dimension.
	 */
	public static Dimension getStatusImageSize()
	{
		Dimension retVal = VxGuiGlobals.defaultStatusImageSize;
		
		if (vup == null)
			vup = VUserPreference.getVUserPreference();

		try
		{
			retVal = vup.getDimensionPreference("statusImageSize");
		}
		catch (NumberFormatException e) 
		{
			retVal = VxGuiGlobals.defaultStatusImageSize;
		}
		
		return retVal;
	}
	
	/**
	 * Same lookup as getStatusImageSize, keyed by "explorerSize" and falling back to
	 * defaultExplorerSize.
	 */
	public static Dimension getExplorerSize()
	{
		Dimension retVal = VxGuiGlobals.defaultExplorerSize;
		
		if (vup == null)
			vup = VUserPreference.getVUserPreference();

		try
		{
			retVal = vup.getDimensionPreference("explorerSize");
		}
		catch (NumberFormatException e) 
		{
			retVal = VxGuiGlobals.defaultExplorerSize;
		}
		
		return retVal;
	}
	

	private VxGuiUtil()
	{
	}
}
