/*
 * Panel that holds a VMTaskLauncherPanel of command rows for a MainForm and sizes itself from user
 * preferences. The docked flag is read once in the constructor; getSize, and so getPreferredSize,
 * return either the docked launcher size or the stored undocked size, and setBounds writes
 * undocked sizes back to that preference.
 */
package vrts.vm;

import java.awt.BorderLayout;
import java.awt.Dimension;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VPanel;
import vrts.vm.util.VMGuiUtil;
import vrts.vxfw.util.VxSelection;

public class TaskLauncher extends VPanel {

	boolean docked;

	VMTaskLauncherPanel tp;
	private boolean		first_time = true;
	public MainForm vmForm;

	VGuiListResourceBundle resource;


	public TaskLauncher( VxSelection s, MainForm form ) {
		if ( vup == null ) {
			vup = VUserPreference.getVUserPreference();
		}
	
		// Read only here, so later preference changes are not seen by this instance.
		docked = vup.getBooleanPreference("dockCommandLauncher");
		
		vmForm = form;

		setBackground( vup.getColorPreference("background"));
		
		setLayout( new BorderLayout() );
		
		tp = new VMTaskLauncherPanel( s, form );
		
		add( "Center", tp );

		tp.addCommandRows();

	}
	
	public boolean isDocked() {
	    return docked;
	}

	public void useContext( boolean sel ) {
	    tp.tg.useContext = sel;
	}


	public Dimension getPreferredSize() {
		return getSize();
	}
	
	
	public Dimension getSize() {
	    if ( docked ) {
		return VMGuiUtil.getCommandLauncherDockedSize();
	    }

	    return VMGuiUtil.getPrimaryWindowSize("commandLauncherUndockedSize");
	}

	public void setBounds( int x, int y, int width, int height ) {
	    // Only undocked bounds are saved, so a docked layout never overwrites
	    // commandLauncherUndockedSize.
	    if ( !docked ) {
		vup.setDimensionPreference( "commandLauncherUndockedSize",
			new Dimension( width, height ));
	    }

	    super.setBounds( x, y, width, height );
	}

	public void setWaitCursor( boolean wait ) {
	    // The wait cursor appears only when useWaitCursor is set, while clearing always restores
	    // the default cursor on both the panel and its grid.
	    if ( wait ) {
		if ( vup.getBooleanPreference("useWaitCursor")) {
		    setCursor( VGuiGlobals.waitCursor );
		    tp.tg.setWaitCursor( true );
		}
	    }
	    else {
		setCursor( VGuiGlobals.defaultCursor );
		tp.tg.setWaitCursor( false );
	    }
	}
}
