package vrts.gui.util;

import java.applet.Applet;
import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

import vrts.util.Bug;

/** This class is the icon table for vrts package.
 *  It is a wrapper class for VIconBaseTable which does the real work.
 *  From outside one should only interface to this class
 */
public class VIconTable {

    /* This class is a singleton
     */
    private static VIconTable instance = null;

    /* Data for icon table
     */
    private VIconBaseTable    iconTable;

    /**
     * The preference object is fetched once, when the singleton is built, and is reused by every
     * later init call.
     */
    private VUserPreference   vup = VUserPreference.getVUserPreference();

    /* This bit is used to signalize to init method when it is ok to 
     * initialize (for example, must not be initialized before icon base 
     * has been set) or icon base to be used in this class if reuquired.
     * For the time being only one icon base can be used at the time
     */
    private boolean    haveIconBase = false;

    /** Returns the single instance, creating it on first use
     */
    public static VIconTable getVIconTable () {
        // Built on the first call; every later call returns the same table, so icons added
        // anywhere are seen everywhere.
        if (instance == null)
            instance = new VIconTable ();
        return (instance);
    }

    /**
     * Private so that getVIconTable is the only way to get a table.
     */
    private VIconTable () {
        iconTable = new VIconBaseTable ();
    }

    public Hashtable getAllIcons () {
        return iconTable.getAllIcons ();
    }
    
    /** Initializes icon base with gui component icons.
     */
    public void init () {
        // Until one of the setIconBase overloads has run, init only reports through Bug.test and
        // adds nothing, so call it after setting the base.
        if (!haveIconBase) {
            Bug.test (
        "VIconTable(init):: IconBase has not been set, can't initialize icon table");
            return;
        }

        /* init vrts package
         */
        iconTable.addIcon ("sunvrts.gif", "sunvrts.gif");            

        /* init components:
         *              VClaimDialog  - picks from VStdDIalog
         *              VErrorArea
         *              VInfoArea
         *              VStdIconPanel - picks from VStdDialog, 
         *                              VClaimDialog
         */
        iconTable.addIcon ("warningDialog", 
                           vup.getStringPreference(
                               "warningDialogIconName"));
        // As with warningDialog, the key is fixed but the file name comes from a user preference,
        // so changing the preference changes the icon without touching this code.
        iconTable.addIcon ("errorDialog", 
                           vup.getStringPreference(
                               "errorDialogIconName"));
        iconTable.addIcon ("infoDialog", 
                           vup.getStringPreference(
                               "infoDialogIconName"));
        iconTable.addIcon ("questionDialog", 
                           vup.getStringPreference(
                               "questionDialogIconName"));
        /* VErrorArea icons
         */
        iconTable.addIcon ("warningArea", 
                           vup.getStringPreference(
                               "warningAreaIconName"));
        iconTable.addIcon ("errorArea", 
                           vup.getStringPreference(
                               "errorAreaIconName"));
        iconTable.addIcon ("infoArea", 
                           vup.getStringPreference(
                               "infoAreaIconName"));
        // Unlike the dialog and area icons, blank always uses this fixed file.
        iconTable.addIcon("blank", "blank24.gif");
    }
    
    /** Get icon
     */
    public Image getIcon (String key) {
        return iconTable.getIcon(key);
    }
    
    /** Get icon with default filename
     */
    public Image getIcon (String key, String defaultFile) {
        return iconTable.getIcon(key, defaultFile);
    }

    /** Add icon to table. If there is already icon for that key,
     *  new one will replace it
     */
    public void addIcon (String key, String fileName) {
        iconTable.addIcon(key, fileName);
    }

    public void setIconBase (URL url, Applet app) {
        // Both overloads set the flag that lets init run. Only one icon base is in use at a time,
        // so a later call replaces the earlier base.
        haveIconBase = true;
        iconTable.setIconBase (url, app);
    }

    public void setIconBase (String url) {
        haveIconBase = true;
        iconTable.setIconBase (url);
    }

    public void flush () {
        iconTable.flush();
    }
}
