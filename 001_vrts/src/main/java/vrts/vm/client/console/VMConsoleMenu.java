package vrts.vm.client.console;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import vrts.gui.dialogs.VErrorDialog;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuItem;
import vrts.gui.menus.VMenuShortcut;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VShortcutKey;
import vrts.gui.widgets.VFrame;
import vrts.vm.MainFrame;
import vrts.vm.create.CreateMenu;
import vrts.vm.view.VMPreferenceDialog;
import vrts.vm.widgets.VmStatusArea;
import vrts.vxfw.services.tables.VxTableProps;
import vrts.vxfw.services.util.VxTopProps;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxHelp;
import vrts.vxfw.widgets.VxPropertySheet;
import vrts.vxfw.widgets.VxSessionMenu;

/**
 *This class provides the menu panel for the console.
 */
public class VMConsoleMenu extends VxSessionMenu implements ActionListener,Observer {
	
	/**
	 * Menu with a Create submenu and Close, Properties and Exit items. It observes the selection
	 * so it can enable Properties.
	 */
	VMenuItem exit,close,properties;
	CreateMenu createM;
	MainFrame frameParent=null;
	VmStatusArea sArea=VmStatusArea.getVmStatusArea();
	
	VxSelection selection=null;
	
	/**
	 * vup comes from the superclass and must be non-null when these initializers run, right after
	 * the superclass constructor returns.
	 */
	Color bg_color= vup.getColorPreference("background");
	Color fg_color=	vup.getColorPreference("foreground");
	 

	/**
	 * VMConsoleMenu
	 * <BR>
	 * Constructor of VMConsoleMenu class.
	 * It initialize various menu items which are used on the menu panel
	 * and registers to listen for menu item events and selection changes.
	 * @param frameParent this is MainFrame which app uses to show its GUI.
	 * @param vSelection -this is VxSelection which holds selected object.
	 * @param menuName- name is console menu name
	 * @param disableExit - not used
	 */
		public VMConsoleMenu(
			MainFrame frameParent,
			VxSelection vSelection,
			String menuName,
			boolean disableExit)
		{
			// frameParent is dereferenced here, before it is stored, so a null frame fails at this
			// point.
			super(frameParent.getSession(),menuName);
		
			this.frameParent=frameParent;
			selection=vSelection;
			
			//Create the file menu
			createM=new CreateMenu(frameParent,selection);
			add(createM);
			
			close=new VMenuItem(resource.getText("Close"));
			close.addActionListener(this);
			add(close);

			addSeparator();
			
			//property menu
			properties=new VMenuItem(
				resource.getText("Properties..."),
				new VMenuShortcut(VShortcutKey.V_P)
			);
					
			properties.addActionListener(this);
			add(properties);
			// Properties stays disabled until update sees a selection that allows it.
			properties.setEnabled(false);
			addSeparator();
			
			
			exit=new VMenuItem(resource.getText("Exit"));
			exit.addActionListener(this);
			add(exit);
			
			// The observer is registered last, once every item exists, so update never finds
			// properties null.
			selection.addObserver(this);
		}
		
		/**
		 * update 
		 * <BR>
		 * 
		 * Method from Observer interface, called when the selection changes.
		 * @param o- variable o is the Observerable which changed its state
		 * @param arg- arg is Object associated with a state change
		 */
		public void update(Observable o,Object arg) {
		
			// Properties is enabled only when at least one object is selected and none is a
			// VxTableProps or VxTopProps. For example, three selected objects with one
			// VxTableProps among them leave it disabled.
			int nSelected = selection.getNumSelected();
			if (nSelected > 0) {	
			
				// properties are disabled if a table or top object is selected
				boolean disableProperties=false;
				for(int i=0;i < nSelected;i++) {
					VxPropsGuiObject obj=selection.getPropertyAt(i);
					
					if (obj instanceof VxTableProps ||
						obj instanceof VxTopProps) {
					
						disableProperties=true;
						break;
					}
				}
				
				if (disableProperties==true) {
					properties.setEnabled(false);
				}
				else {
					properties.setEnabled(true);
				}
				return;
			}
				
			// nothing selected
			properties.setEnabled(false);
			return;
		}
		
		
		
		/**
		 * actionPerformed
		 * <BR>
		 * Method that processes menu item events
		 * @param e -e is ActionEvent reference which is default parameter
		 * cos this method is callback for listener.
		 */
		public void actionPerformed(ActionEvent e) {
		
		frameParent.setWaitCursor(true);
		
		Object source=e.getSource();
		
		if (source== exit) {
			
			
			// (1) autoSaveOnExit
			boolean autosave= vup.getBooleanPreference("autoSaveOnExit");
			
			// It means if user want to do autosave option
			if (autosave == true) {
				// Save the user preferst on exit
				boolean ok=VMPreferenceDialog.savePreferences(
					VMPreferenceDialog.prefFileName
				);
				if (ok==false) {
					new VErrorDialog(
						frameParent,
						resource.getText(
							"Saving User Preferences"
						),
						resource.getText(
							"Can't save user preferences to server."
						)
					).setVisible(true);
				}
			}	
			VxClient.getVxClient().exit(frameParent);
		} 
		else if (source == close) {
			frameParent.setVisible(false);
			sArea.remove(frameParent);
			// Closing the frame that holds the launcher also switches off the
			// "showCommandLauncher" preference.
			if (frameParent.getHoldsLauncher()) {
				vup.setBooleanPreference("showCommandLauncher",false);
			}
			// Both values are taken before dispose. If this was the last frame the client exits.
			// Otherwise, when a next frame exists, help is re-parented to that frame's VFrame
			// parent; when there is none, help is left unchanged.
			boolean lastFrame= frameParent.lastMainFrame();
			MainFrame next = frameParent.getNextMainFrame(frameParent);
			frameParent.dispose();
			if (lastFrame) {
				VxHelp.clearHelpFrame();
				VxClient.getVxClient().exit(frameParent);
			} else if (next != null) {
				// if there is a next frame, set the help frame parent
				// to the frame parent of the next frame.
				VFrame frame = VGuiUtil.getVFrameParent(next);
				VxHelp.clearHelpFrame();
				VxHelp.setHelpFrameParent(frame);
			}
		} 
		
		else if (source == properties) {
			VxPropertySheet.showPropertySheets(frameParent,
				selection
			);
		}
		// The cursor is reset only while frameParent is still set.
		if (frameParent!= null)	frameParent.setWaitCursor(false);
	}
	  /**
	   * The observer is removed before selection is nulled, because deleteObserver needs it. A
	   * second call fails on the null selection.
	   */
	  public void cleanup()
      {
            selection.deleteObserver(this);
            frameParent = null;
            selection = null;
            createM.cleanup();
            removeAll();
            exit = null;
            close = null;
            properties = null;
            createM = null;

      }


}
