package vrts.gui.util;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.rmi.UnmarshalException;
import java.util.MissingResourceException;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.dialogs.VMessageDialog;
import vrts.gui.dialogs.VScrollableErrorDialog;
import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VFrame;
import vrts.util.Bug;

/**
 * Static helpers for finding parent windows, placing dialogs and frames, and showing error
 * dialogs.
 */
public final class VGuiUtil {
    
    // This method "get" the parent window in the event 
    // there are several panels/canvas between the dialog and
    // its parent window.
    static public VFrame getVFrameParent(Component  cm){
	// Walks up getParent until a VFrame is found and returns null at the top of the tree. cm must
	// not be null.
	if (cm instanceof VFrame){
	    return (VFrame)cm;
	}
	Component aComp=cm;
	for (;;){
	    aComp=aComp.getParent();
	    
	    if (aComp==null){
		return null;
	    }
	    
	    if (aComp instanceof VFrame){
		return (VFrame)aComp;
	    }
	}
    }
    
    static private int verticalIncrement=25;
    static private int horizontalIncrement=20;
    
    /**
     * With no location given, starts at the parent's screen position moved down 25; moveLocation
     * then adds 20 right and 25 down. For example, a parent at (100,100) gives (120,150).
     */
    static public final Point getDialogLocation(VFrame parent, VDialog dialog, Point location){
	if (parent==null || dialog==null) return new Point(0,0);
	
	// getLocationOnScreen needs a showing component, so a hidden parent gives (0,0) instead.
	if (parent.isShowing()==false) return new Point(0,0);
	
	Point pPoint=parent.getLocationOnScreen();
	
	if (location==null){
	    location=pPoint;
	    location.y += verticalIncrement;
	}
	
	return moveLocation(parent, dialog.getBounds(), location);
    }
    
    
    /**
     * Has no null or showing check, so parent must be showing for getLocationOnScreen.
     */
    static public final Point getFrameLocation(VFrame parent, VFrame child, Point point){
	Point parentPoint=parent.getLocationOnScreen();
	
	if (point==null){
	    point=parentPoint;
	    point.y+=verticalIncrement;
	}
	return moveLocation(parent,child.getBounds(), point);
    }
    
    /**
     * Changes and returns the given point. An axis that would push the window past the screen edge
     * resets to 0, and only that axis does.
     */
    private static Point moveLocation(VFrame parent, Rectangle rec, Point point){
	Dimension screenDim=parent.getToolkit().getScreenSize();
	
	point.x+=horizontalIncrement;
	point.y+=verticalIncrement;
	
	// now add the width and height of the dialog/frame.
	// and check against screen size.
	if (point.x+rec.width > screenDim.width) point.x=0;
	if (point.y+rec.height > screenDim.height) point.y=0;
	
	return point;
    }
    
    static public VDialog getVDialogParent(Component  cm){
	if (cm instanceof VDialog){
	    return (VDialog)cm;
	}
	Component aComp=cm;
	for (;;){
	    aComp=aComp.getParent();
	    if (aComp==null){
		return null;
	    }
	    
	    if (aComp instanceof VDialog){
		return (VDialog)aComp;
	    }
	    
	}
    }
    
    // Returns the first parent that is a 
    // VDialog or a VMessageDialog, return null if not found.
    // If the component passed in is a VDialog, then it 
    // immediately returns it.
    static public Component getDefaultButtonParent(Component comp){
	if (comp instanceof VDialog || comp instanceof VMessageDialog){
	    return comp;
	}
	Component aComp=comp;
	for (;;){
	    aComp=aComp.getParent();
	    if (aComp==null){
		return null;
	    }
	    
	    if (aComp instanceof VDialog || aComp instanceof VMessageDialog){
		return aComp;
	    }
	    
	}
    }
    
    // This function returns the parent heavyweight component.
    // This is used to set the cursor.
    static public Component getCursorParent(Component comp){
	// Starts from comp's parent, so comp itself is never returned, even if it is a VDialog or
	// VFrame.
	Component aComp=comp;
	
	for (;;){
	    aComp=aComp.getParent();
	    if (aComp==null){
		return null;
	    }
	    
	    if (aComp instanceof VDialog ||
		aComp instanceof VFrame){
		return aComp;
	    }
	}
    }
    

    // return a list of all the components in a container
    // that is passed in.  If a component is an instance of Container
    // go deep into all the components until it returns a list with
    // all the components.
    static public Vector getComponentList(Container parent){
	// Depth-first: a container's descendants come before the container itself. A panel P holding
	// button B gives [B, P].
	int l=parent.getComponentCount();
	Vector v=new Vector();
	for (int i=0;i < l ; i++){
	    Component c=parent.getComponent(i);
	    if (c instanceof Container){
		if (!(c instanceof Dialog) || !(c instanceof Frame)){
		    Vector v1=getComponentList((Container)c);
		    for (int j=0;j<v1.size() ; j++){
			v.addElement(v1.elementAt(j));
		    }
		}
	    }
	    v.addElement(c);
	}
	return v;
    }
    
    static private void addTabbedComponent(Vector c, Component a){
	if (a instanceof Button || 
	    a instanceof TextField||
	    a instanceof Checkbox ){
	    if (!c.contains(a))
		c.addElement(a);
	}
    }
    
    /**
     * Keeps only Buttons, TextFields and Checkboxes, each once, in depth-first order.
     */
    static public Vector getTabbedComponentList(Container parent){
	int l=parent.getComponentCount();
	parent.getComponents(); 
	Vector v=new Vector();
	
	for (int i=0;i < l ; i++){
	    Component c=parent.getComponent(i);
	    
	    if (c instanceof Container){
		if (!(c instanceof Dialog) || !(c instanceof Frame)){
		    Vector v1=getTabbedComponentList((Container)c);
		    for (int j=0; j < v1.size() ; j++){
			addTabbedComponent(v,(Component)v1.elementAt(j));
		    }
		}
	    }
	    
	    addTabbedComponent(v, c);
	}
	return v;
    }
    
    public static void displayException(Component parentComp,
					String title, 
					MissingResourceException mre, 
					String missingResource){
	if (Bug.DEBUGTEST){
	    Bug.stackTrace(mre);
	}
	StringBuffer sb=new StringBuffer();
	sb.append("Missing Resource: ");
	sb.append(missingResource);
	sb.append("\n");
	sb.append(Bug.getStackTrace(mre));
	sb.append("\n");
	
	VFrame aVFrame=getVFrameParent(parentComp);
	boolean createdFrame=false;
	if (aVFrame==null){
	    // With no VFrame ancestor, a new VFrame is created only to own the error dialog,
	    // and it is disposed once the dialog is hidden.
	    aVFrame=new VFrame();
	    createdFrame=true;
	}
	VScrollableErrorDialog errDialog=new VScrollableErrorDialog(aVFrame,  
				   title, 
				   sb.toString(), 
				   false);
	showErrorDialog(errDialog, createdFrame ? aVFrame : null);
    }
    
    /**
     * A null resource only affects the title; the message branches call resource.getText, so
     * resource must be given there.
     */
    public static void displayException(Component parentComp,
					VGuiListResourceBundle resource, 
					String title,
					Exception e){
	if (Bug.DEBUGTEST){
	    Bug.stackTrace(e);
	}
	String guiLocalizedTitle="";
	if (resource==null){
	    guiLocalizedTitle=title;
	}else{
	    guiLocalizedTitle=resource.getText(title);
	}
	
	VFrame aVFrame=getVFrameParent(parentComp);
	boolean createdFrame=false;
	if (aVFrame==null){
	    aVFrame=new VFrame();
	    createdFrame=true;
	}
	VScrollableErrorDialog errDialog;
	
	//At this point check if we have VException.
	if (e instanceof VException){
	    String estr = ((VException)e).getMessage(resource);
	    if (estr==null){
		// Used when the VException has neither a key nor a detail.
		estr=resource.getText("Undefined problem");
	    }
	    errDialog=new VScrollableErrorDialog(aVFrame,  guiLocalizedTitle, estr, false);
	} else if (e instanceof UnmarshalException){
	    StringBuffer sb=new StringBuffer();
	    // the RMI connection to the server failed.
	    sb.append(resource.getText("There was an error when contacting the GUI server.\nThe server may be down, server processes may have\nexited, or the network may have a problem.\n \nDetails: \n"));
	    sb.append(Bug.getStackTrace(e));
	    sb.append("\n");
	    errDialog=new VScrollableErrorDialog(aVFrame,  guiLocalizedTitle, sb.toString(), false);
	} else{
	    StringBuffer sb=new StringBuffer();
	    sb.append(resource.getText("Unexpected Error:\n"));
	    sb.append("\n");
	    sb.append(Bug.getStackTrace(e));
	    sb.append("\n");
	    errDialog=new VScrollableErrorDialog(aVFrame, guiLocalizedTitle, sb.toString(),  false);
	}
	showErrorDialog(errDialog, createdFrame ? aVFrame : null);
    }

    /**
     * Shows the error dialog. A frame created only to own it is disposed once the dialog is hidden.
     */
    private static void showErrorDialog(VScrollableErrorDialog errDialog, final VFrame createdFrame) {
	if (createdFrame != null) {
	    errDialog.addComponentListener(new ComponentAdapter(){
		    public void componentHidden(ComponentEvent ev){
			createdFrame.dispose();
		    }
		});
	}
	errDialog.setVisible(true);
    }
    
}
