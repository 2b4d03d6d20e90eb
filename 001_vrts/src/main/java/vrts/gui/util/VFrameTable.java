package vrts.gui.util;

import java.util.Enumeration;
import java.util.Hashtable;

import vrts.gui.widgets.VFrame;
import vrts.util.Bug;

/**
 *
 * Maintains a list of frames. Keeping this list allows to perform
 * actions like update all frames when some preference changes and
 * so on without having the specific frames self update on changes.
 */
public class VFrameTable {
    public VFrameTable() {
	// Each frame is both key and value, so it is held at most once and adding it again has no
	// effect.
	ht=new Hashtable();
    }
    
    /**
     * Add the frame to the table.
     */
    public void addFrame(VFrame frame){
	ht.put(frame, frame);
    }
    
    public void removeFrame(VFrame frame){
	ht.remove(frame);
    }
    
    public int getNumFrames(){
	return ht.size();
    }
    
    /** Dispose of all frames and remove them from this table.
	*/
    public void disposeAllFrames(){
	// Hides each frame, drops it from the table, then disposes it.
	for (Enumeration e=ht.keys(); e.hasMoreElements(); ){
	    VFrame aFrame=(VFrame)e.nextElement();
	    aFrame.setVisible(false);
	    ht.remove(aFrame);
	    aFrame.dispose();
	}
    }
    
    public void paintAllFrames(){
	for (Enumeration e=ht.keys();e.hasMoreElements();){
	    ((VFrame)e.nextElement()).repaint();
	}
    }
    
    /**
     * Only frames registered here receive the preference update.
     */
    public void updateForPreferences(){
	for (Enumeration e=ht.keys();e.hasMoreElements();){
	    ((VFrame)e.nextElement()).preferenceUpdate();
	}
    }
    
    public void printAllFrames(){
	// Prints through Bug.test without checking Bug.DEBUGTEST.
	Bug.test("****number of frames: "+ht.size()+"");
	for (Enumeration e=ht.keys();e.hasMoreElements();){
	    VFrame aFrame=(VFrame)e.nextElement();
	    Bug.test("****frame: "+aFrame);
	    
	}
    }
    
    //////////////////////////////////////////////
    // instance variables
    //////////////////////////////////////////////
    private Hashtable ht;
}
