package vrts.gui.util;

import java.applet.Applet;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import vrts.util.Bug;
import vrts.util.NVPair;

/**
 *  This class creates a hash table with icons.  Can be
 * used in an applet or normal java application.
 *
 *  @see java.awt.Image
 *  @see java.net.URL
 *  @see java.awt.Toolkit
 *  @see java.applet.Applet
 */
public class VIconBaseTable{

    /**
     * ht holds all icons; flushtable holds only those that flush releases.
     */
    public VIconBaseTable(){
	super();
	this.ht=new Hashtable();
	this.flushtable=new Hashtable();
    }
    
    public Hashtable getAllIcons(){
	return this.ht;
    }
    
    /**
     * Add icon to hashtable.
     * @param key for the image icon.
     * @param img the image object.
     */
    public void addIcon(String key, Image img){
	// Null keys or images are ignored. Adding an existing key replaces its image in both tables,
	// which undoes an earlier setNoFlush.
	if (key==null || img==null){
	  if (Bug.DEBUGTEST){
	    Bug.test(
		    "VIconBaseTable(addIcon):: either key("+key
		    +") or img("+img+") is null.");
	  }
	  return;
    	}
	this.ht.put(key, img);
	this.flushtable.put(key, img);
    }

/**
 * @param key the key or identifier for this icon.
 * @param fileName the file name of the image below the images directory.
 */  
    public void addIcon(String key, String fileName){
	// if fileName==null  --> return
	if (fileName==null){
	    if (Bug.DEBUGTEST){
	    Bug.test("VIconBaseTable(addIcon):: fileName is null,  icon not added to hash table");
	    }
	    return;
	}
	// key==null --> return;
	if (key==null){
	    if (Bug.DEBUGTEST){
	    Bug.test("VIconBaseTable(addIcon)::  key is null,  icon not added to hash table");
	    }
	    return ;
	}
	Image img=null;
	if (this.inApplet) {    		
	    if (this.applet==null) {
		    if (Bug.DEBUGTEST){
	    Bug.test("VIconBaseTable(addIcon):: applet is null.  Cannot create Icon");
		    }
		return;
	    }
	    // Applet images are resolved against urlBase under "images/".
	    img=applet.getImage(this.urlBase,"images/"+fileName);
        } else{
	    // not an applet
	    StringBuffer path=new StringBuffer();
	    // Builds iconBase/images/fileName with the platform separator, for example
	    // /opt/app/images/a.gif on Unix.
	    path.append(this.iconBase);
	    path.append(File.separatorChar);
	    path.append("images");
	    path.append(File.separatorChar);
	    path.append(fileName);

	    
    	    // fileName has the name of the file in the form "a.gif"
	    img=Toolkit.getDefaultToolkit().getImage(path.toString());
    	}
	// Toolkit.getImage loads lazily, so a missing file still gives an Image and the key is stored.
	this.addIcon(key, img);
    }
    
    public void addIcon(NVPair pair){
	if (pair==null){
	    if (Bug.DEBUGTEST){
		Bug.test("VIconBaseTable(addIcon):: NVPair is null.  Icon not added to hash table.");
	    }
	    return;
	}
	this.addIcon(pair.name, pair.value);
    }
/**
 * Return the image object from this icon base table.
 *@param key the key of the image we wish to get
 *@return the Image object associated with this key
 */

    public Image getIcon(String key){
	if (key==null){
	    return null;
	}
	return (Image)this.ht.get(key);
    }

    /**
     * Loads from fileName only when key is not already present; otherwise fileName is ignored.
     */
    public Image getIcon(String key, String fileName){
	Image img=this.getIcon(key);
	if (img==null){
	    this.addIcon(key, fileName);
	    img =this.getIcon(key);
	    
	}
	return img;
    }
    
    /**
     * check to see if icon already exist in the table.
     * @return true if contains icon.
     */
    public boolean containsIcon(String key) {
	return this.ht.containsKey(key);
    }
    
    /** Use iconBase with an Application.
     */
    public void setIconBase(String iconBase){
	// Switches to file loading and clears urlBase but leaves any applet reference in place.
	this.iconBase=iconBase;
	this.inApplet=false;
	this.urlBase=null;
    }
    
    /**
     *  Use urlBase with an Applet.
     */
    public void setIconBase(URL urlBase, Applet applet){
	this.inApplet=true;
	this.urlBase=urlBase;
	this.iconBase=null;
	this.applet=applet;
    }
    /** If a key is in this tabel, this icon's Image object will not call
     * the special Image flush.
     */
    public void setNoFlush(String key){
	// Only affects icons already added, so call this after addIcon.
	this.flushtable.remove(key);
    }
    

    /**
     *  Flush all the images if their key is stored
     *
     *@see java.awt.Image#flush
     */
    public void flush(){
	// Flushed images stay in ht; Image.flush frees their resources and they reload on next use.
	for (Enumeration e=this.flushtable.elements() ; e.hasMoreElements() ;){
	    Image img=null;
	    img=(Image)e.nextElement();
	    img.flush();
	}	
    }
        
    //
    // toString()
    //
    public String toString(){
	String msg="";
	msg+="VIconBaseTable\n";
	if (this.urlBase==null ){
	    msg+="	urlBase=null\n";
	} else {
	    msg+="	urlBase="+this.urlBase+"\n";
	}
	if (this.iconBase==null){
	    msg+="	iconBase=null\n";
	} else {
	    msg+="	iconBase="+this.iconBase+"\n";
	}
	if (this.inApplet){
	    msg+="	inApplet=true\n";
	}else {
	    msg+="	inApplet=false\n";
	}
	if (this.applet==null){
	    msg+="	applet="+"null\n";
	} else {
	    msg+="	applet="+this.applet.toString();
	}
	
	// finally, put in the hashtable
	msg+="	ht="+this.ht.toString();
	return msg;
    }
    
    
    //-----------------------------------------------------------------
    // instance variables
    //-----------------------------------------------------------------
    private Hashtable ht;
    private Hashtable flushtable;    
    private String iconBase;
    private URL urlBase;
    private Applet applet;
    /**
     * File mode is the default until setIconBase(URL, Applet) is called.
     */
    private boolean inApplet=false;
}
