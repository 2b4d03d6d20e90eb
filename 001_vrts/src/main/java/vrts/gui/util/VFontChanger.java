package vrts.gui.util;

import java.util.Observable;

/**
 * Notifies observers when the font changes.
 */


public class VFontChanger extends Observable{
    
    /**
     * Returns the shared font changer.
     *
     * @return        a value of type 'VFontChanger'
     */
    public static VFontChanger getFontChanger(){
	// Created on the first call and reused afterwards; the constructor is private.
	if (fc==null){
	    fc=new VFontChanger();
	}
	return fc;
    }
    
    public void notifyFont(){
	setChanged();
	// The notification carries no font, only the fact that a change happened.
	notifyObservers(null);
    }

    /** Creates a new instance of VFontChanger
     */
    private VFontChanger(){
	if (vup==null){
	    vup=VUserPreference.getVUserPreference();
	}
    }


    private static VUserPreference vup=null;
    private static VFontChanger fc=null;
    
}
