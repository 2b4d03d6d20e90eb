package vrts.vm.voldisk;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.rmi.RemoteException;
import java.rmi.server.RemoteStub;
import java.rmi.server.UnicastRemoteObject;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import mlsoft.mct.MlGridEvent;
import mlsoft.mct.MlGridPos;
import mlsoft.mct.MlResources;

import vrts.gui.image.VColorSubstituteFilter;
import vrts.gui.image.VImageUtil;
import vrts.gui.menus.VMenu;
import vrts.gui.menus.VMenuItem;
import vrts.gui.util.VComponent;
import vrts.gui.util.VSelectPolicy;
import vrts.gui.util.VUpdateLock;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VUpdateGrid;
import vrts.remote.vm.DiskGroupProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.db.VxvmObjectId;
import vrts.util.Appl;
import vrts.util.VRTSProperties;
import vrts.vm.analyze.IRemoteObserver;
import vrts.vm.analyze.StateChange;
import vrts.vxfw.services.tables.VxTableChanges;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxPropsGui;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxObjectMenu;

/**
 *  VolDiskGrid shows disks as rows and volumes as columns of a grid.
 *  Disk rows can be expanded to show their subdisks, and the heading
 *  cells are colored by the analysis state of their objects.
 */

public class VolDiskGrid extends VUpdateGrid implements KeyListener, VComponent, IRemoteObserver { 

   private VxIconTable  iconTable = VxIconTable.getVxIconTable();
   private Image markedImage;
   private Image blankImage;
   private Color HighStateColor, LowStateColor, NormalStateColor;


   private int width;
   private VxClientSession session;
   private VolDiskTables tables;
   private Image rightArrow, downArrow;
   protected MlResources res = new MlResources();

   private String jversion = Appl.getAppl().getJavaVersion();
   private int uistyle = Appl.getAppl().getUIStyle();

   private VUserPreference vup = VUserPreference.getVUserPreference();
   private VxObjectMenu selected_menu_handler ;

   private int maxDiskSize;
   private Vector expanded_rows = new Vector ();
   private VMenu selected_menu;
   private VMenu analysis_menu;
   private VMenuItem menuitem_analysisStart;
   private VMenuItem menuitem_analysisStop;
   private VMenuItem menuitem_analysisStartAll;
   private VMenuItem menuitem_analysisStopAll;
   VxSelection vmselection = new VxSelection() ;
   Color background = vup.getColorPreference("background");
   Color foreground = vup.getColorPreference("foreground");
   private Thread thread;
   private Vector colImages = new Vector<>();
   private Vector columnHeaderNames = new Vector<>();
   private boolean showSubdisks = false;
 
   //  Analysis variables.
   private RemoteStub thisExported; 
   public String dgname;
   private int numUnderObservation;
   private Vector stateList = new Vector(); //Vector to hold objs with reported analysis states
   private Vector allObjects = new Vector(); //Vector of all objects & subdisks in diskgroup
   public boolean tablesStarted = false;


   /**
    *  Constructor for VolDiskGrid.
    *  @param session VxClientSession
    *  @param op object 
    *  @param selected_menu VMenu
    *  @param analysis_menu VMenu
    */


  public VolDiskGrid(VxClientSession session ,
                 VxPropsGuiObject op,       
		 VMenu selected_menu,
		 VMenu analysis_menu){ 


    this.session = session;
    this.selected_menu = selected_menu;
    this.analysis_menu = analysis_menu;
    // The analysis menu must hold at least four items in this order: start, stop, start all and
    // stop all.
    this.menuitem_analysisStart = (VMenuItem)this.analysis_menu.getItem(0);
    this.menuitem_analysisStop = (VMenuItem)this.analysis_menu.getItem(1);
    this.menuitem_analysisStartAll = (VMenuItem)this.analysis_menu.getItem(2);
    this.menuitem_analysisStopAll = (VMenuItem)this.analysis_menu.getItem(3);

    if ( vup == null )
      vup = VUserPreference.getVUserPreference();
    _hsb.setBackground(vup.getColorPreference("background"));
    _vsb.setBackground(vup.getColorPreference("background"));
    setBackground(vup.getColorPreference("background"));
    setForeground(vup.getColorPreference("foreground"));
    setFont(vup.getFontPreference("userFont"));
    setSelectedMenu(null);
    initGridAttributes();
    setImmediateDraw(false);
  

    showSubdisks = vup.getBooleanPreference("showVolDiskSubdisks");
    // With subdisks enabled, the row icon is an expand arrow; otherwise a closed-disk icon is
    // shown.
    if (showSubdisks)
      rightArrow = iconTable.getIcon("rightArrow.gif", "rightArrow.gif");
    else
      rightArrow = iconTable.getIcon("diskClosed.gif", "diskClosed.gif");
    markedImage = iconTable.getIcon("greenbullet.gif", "greenbullet.gif");
    blankImage = iconTable.getIcon("blank16.gif", "blank16.gif");
    downArrow = iconTable.getIcon("downArrow.gif", "downArrow.gif");

    setHeadingColumns(2);
    setVisible(true);
    setColumnAttributes();
    // op must be a DiskGroupProps; its name is the disk group used in every analysis call.
    dgname = ((DiskGroupProps)op).name;

    
  // Set analysis colors.  Use defaults if colors not set in the
  // vrts.properties 
    this.HighStateColor = getAnalysisColor("vrts.analysisState.HighStateColor");
    // A missing or unparsable property leaves the color null, and the built-in default is used.
    if (HighStateColor == null)
      HighStateColor = new Color( 255,0,0);
    this.NormalStateColor = getAnalysisColor("vrts.analysisState.NormalStateColor");
    if (NormalStateColor == null)
      NormalStateColor = new Color(10, 202, 120 );
    this.LowStateColor = getAnalysisColor("vrts.analysisState.LowStateColor");
    if (LowStateColor == null)
      LowStateColor = new Color( 76,173,230);


    menuitem_analysisStartAll.setEnabled(true);
    menuitem_analysisStopAll.setEnabled(true);
    menuitem_analysisStop.setEnabled(true);
    menuitem_analysisStart.setEnabled(true);

  }


  /**
   *  Start the VolDiskTables.
   *  @param object VxPropsGuiObject
   */
  public void startTables(VxPropsGuiObject object) {
    // The tables must exist before getAllObjects, which reads the filtered subdisks from them.
    // tablesStarted is set last, so heading colors are not reset while the tables first fill the
    // grid.
    this.tables = new VolDiskTables(this.session,object,this);
    getAllObjects(); // create vector of all objs & subdisks in DG
    tablesStarted = true;
  }

  public void keyTyped(KeyEvent ev) {
  }

  public void keyPressed(KeyEvent ev) {
  }

  public void keyReleased(KeyEvent ev) {
  }


  boolean initContentBorders = false;
  /**
   *  Cleanup when exiting Grid.
   */
  public void cleanup() {
    // The observer is removed only if this grid registered one. Clearing thisExported makes
    // activeAnalysisSession register again on next use.
    if (thisExported != null) {
      analysisDiscontinue();
      try {
        UnicastRemoteObject.unexportObject(this, true);
      } catch (RemoteException e) {
        System.out.println("cleanup() error");
        System.out.println("RemoteException = " + e);
      }
      thisExported = null;
    }

    if (tables != null)
      tables.cleanup();
  }

  /**
   *  Update the Selected menu for the given object.
   *  @param v Object
   */

  public void setSelectedMenu(Object v) {
    if ( v == null ) {
      selected_menu.setEnabled(false);
      selected_menu.removeAllItems();
        if( jversion.indexOf("1.1.5")>-1 ||
          jversion.indexOf("1.15")>-1  ||
          jversion.indexOf("1.1.6")>-1 ) {

          selected_menu.setLabel(VxClient.resource.getText("Selected"));
        }
    }
    else if ( v instanceof VxPropsGuiObject ) {
      String oname = ((VxPropsGuiObject)v).getName().trim();
      getObjectByName(oname);
      selected_menu.setEnabled(true);
      selected_menu_handler = ((VxPropsGuiObject)v).changeSelectedMenu(selected_menu, vmselection, this);
      selected_menu_handler.setItemsEnabled(vmselection);
    }
  }

  /**
   * Method getObjectByName takes a string as param and looks up 
   * for the TableSubObject that contains that as a name
   * @param name String
   * @return TableSubObject
   */
  private TableSubObject getObjectByName( String name) {
    int size = allObjects.size();
    int found = 0;
    TableSubObject top = null;
    for (int i=0; i < size; i++) {
      top = (TableSubObject) allObjects.elementAt(i);
      if ( name.equals(top.name) ) {
        found = 1;
        break;
      }
    }

    // Returns the first object with this name, whatever its type, or null.
    if (found != 0)
      return top;
    else
      return null;

  }


/**
 *  Go through vector of TableSubObjects, check state for each
 *  object and reset its color.
 */

public void resetHeadingState ()
{

  // Reapplies every stored state color, because adding or deleting rows and columns moves heading
  // cells away from their colored positions.
  if (stateList.isEmpty())
    return;
 
  int size = stateList.size();
  TableSubObject top = null;

  for ( int i = 0; i < size; i++) {
    top = ( TableSubObject ) stateList.elementAt( i );
   	setHeadingAnalysisState(top);
  }

}

/**
 *  Method getAllObjects adds subdisk, disk and volume to
 *  the allObjects vector 
 */
public void getAllObjects()
{
  TableSubObject topobj;
  DmNode dm;
  VoldNode vol;
  SubdiskProps sub;
  String subdisk_rid;

  // Find all subdisks first, based upon filtering criteria.

  allObjects.removeAllElements();
  VxTableChanges newnodes = null;
  int size=0;


    try {
       newnodes = tables.filtered_Subdisks.getRows();  //get vect of subdisks
    } catch (Exception e) {
      System.out.println("caught exception getting filtered subdisks " + e);
      return;
    }

    size = newnodes.addedSize();
    for (int i=0; i < size; i++) { 
      //sub objects
      sub = (SubdiskProps)newnodes.getAdded(i);
      // Subdisks without a volume do not appear in the grid and are skipped.
      if (sub.volid == null)  //orphan 
        continue;

      // Subdisks whose volume or disk is not in the tables are skipped as well.
      int voln = tables.vold_data.volumes_tab.indexOfId(sub.volid);
      if (voln >= 0) { //volume found
        int dmn = tables.vold_data.disks_tab.indexOfId(sub.dmid);
        if ( dmn < 0 ) {
          System.out.println("dm index of subdisk < 0 ");
          continue;
        }
        dm = (DmNode)tables.vold_data.disks_tab.elementAt(dmn);
        vol = (VolNode)tables.vold_data.volumes_tab.elementAt(voln);
        subdisk_rid = getRidFromId(sub.id.toString());
        // Types are 0 for disk, 1 for volume and 2 for subdisk. Every object starts in state 0,
        // which is drawn as the plain background.
        topobj = new TableSubObject(sub.name,subdisk_rid);
        topobj.setType(2); // subdisk
        topobj.setState(0); // normal
        topobj.setDisk(dm.name);
        topobj.setVolume(vol.name);
        //add to allObjects vector
        allObjects.addElement(topobj);

        // Many subdisks share a disk or volume. The name lookup adds each disk and each volume
        // only once, and a disk keeps the volume of the first subdisk found on it. The lookup
        // matches names across all types.
        if ( getObjectByName(dm.name) == null) {
          subdisk_rid = getRidFromId(dm.id.toString());
          topobj = new TableSubObject(dm.name,subdisk_rid);
          topobj.setType(0); // disk
          topobj.setState(0);
          topobj.setVolume(vol.name);
              //add to allObjects vector
          allObjects.addElement(topobj);
        }

        if ( getObjectByName(vol.name) == null) {
          subdisk_rid = getRidFromId(vol.id.toString());
          topobj = new TableSubObject(vol.name,subdisk_rid);
          topobj.setType(1); // volume
          topobj.setState(0);
              //add to allObjects vector
          allObjects.addElement(topobj);
        }

      }
    } // end,  for each subdisk

}


 private void showAllObjects() 
 {

  for ( int i = 0; i < allObjects.size(); i++)
    System.out.println((TableSubObject)allObjects.elementAt(i));

  }


  /**
   *  Add a single disk to row 1 with diskname and
   *  arrow to expand disk by subdisks.
   *  @param stringRow row 
   *  @param row int
   */

  public void addRow1(String stringRow, int row){ 
    // Every grid change takes the update lock first and then the AWT tree lock, the order of
    // VUpdateGrid's event handling. Keeping this order everywhere avoids a lock-order deadlock.
    synchronized (VUpdateLock.getVUpdateLock()){
      synchronized(getTreeLock()){
        addRows(1,row,1);
        setContentRowBorders(row);
        setColumnAttributes();
        // maxDiskSize only grows and sets the width of the disk name column.
        maxDiskSize = Math.max(maxDiskSize, stringRow.length());

        // Sets the collapsed indicator.
        setHeaderIconCell(rightArrow, row, 0);

        setStrings(1, row, 0, 1, stringRow);
        setRowHeaderContentWidth(maxDiskSize);

      }
    }


    // Extend expanded_rows Vector
      if ( expanded_rows.size() < (row+1))
        expanded_rows.addElement( new Boolean(false));
      else
        expanded_rows.insertElementAt(new Boolean(false), row);


  }

  StringBuffer sdBuffer = new StringBuffer();
  int rowCount;

  /**
   *  Add a row of subdisk info to a stringBuffer.
   *  @param s row
   *  @param row int
   */
  public void addRow2(String s, int row) {

    // add subdisk rows to StringBuffer.  After all subdisk
    // rows have been added, addAllExpandedRows is called to
    // put StringBuffer in Grid.

      rowCount++;
      synchronized (VUpdateLock.getVUpdateLock()){
        synchronized(getTreeLock()){
          maxDiskSize = Math.max(maxDiskSize, s.length());
          sdBuffer.append(s);
          sdBuffer.append("\n");
        }
      }


    // Extend expanded_rows Vector
      if ( expanded_rows.size() < (row+1))
        expanded_rows.addElement( new Boolean(false));
      else
        expanded_rows.insertElementAt(new Boolean(false), (row+1));

  }

  /**
   *  Add all subdisk rows after disk row.
   *  @param row int
   */
  public void addAllExpandedRows(int row) {

    synchronized (VUpdateLock.getVUpdateLock()){
      synchronized(getTreeLock()){
        int subrow = row + 1;
        // Rows must exist before their strings and cell attributes are set below.
        addRows(1,subrow,rowCount);
        setHeadingColumns(2);
        setRowHeaderContentWidth(maxDiskSize);
        String all = sdBuffer.toString();
        // Drops the trailing newline that addRow2 appends after every line. For example,
        // "sd1\nsd2\n" (length 9) is cut to "sd1\nsd2". addRow2 must have run at least once since
        // the last flush, or the end index is -1 and substring throws.
        int allLen = all.length() - 1;

          res.clear();

          // Set attribs for top-level diskname.
          res.add("columnType", "HEADING");
          res.add("column", 0);
          res.add("cellAlignment", "ALIGNMENT_RIGHT");
          res.add("cellType", 2);
          res.add("cellTopBorderType", "BORDER_LINE");
          res.add("cellLeftBorderType", "BORDER_LINE");
          res.add("cellBottomBorderType", "BORDER_LINE");
          // The second setValues, with the defaults flag added, applies the same values to cells
          // created later.
          setValues(res);
          res.add("columnDefaults", true);
          setValues(res);
          res.clear();

          // Set indiv cell attribs for subdisk arrows.
          res.add("columnType", "HEADING");
          res.add("cellType", 2);
          res.add("column", 0);
          res.add("rowRangeStart", subrow);
          // Covers exactly the subdisk rows just inserted. With row 4 and three subdisks, the rows
          // run from 5 to 7.
          res.add("rowRangeEnd", (subrow+rowCount-1));
          res.add("cellImage", blankImage);
          res.add("cellLeftMargin", 20);
          setValues(res);
          res.clear();

          // Set attribs for all subdisk heading cells.
          res.add("columnType", "HEADING");
          res.add("column", 1);
          res.add("cellFont", vup.getFontPreference("gridHeadingFont"));
          res.add("cellBackground", vup.getColorPreference("background"));
          res.add("cellAlignment", "ALIGNMENT_LEFT");
          res.add("cellType", 0);
          res.add("cellLeftBorderType", "BORDER_NONE");
          res.add("cellTopBorderType", "BORDER_LINE");
          res.add("cellRightBorderType", "BORDER_LINE");
          res.add("cellBottomBorderType", "BORDER_LINE");
          setValues(res);
          res.add("columnDefaults", true);
          setValues(res);

          Color cellColor = vup.getColorPreference("cellDiscriminatorColor");

          //set borders for content cells
          res.clear();
          res.add("cellRightBorderType", "BORDER_LINE");
          res.add("cellBottomBorderType", "BORDER_LINE");
          res.add("cellBottomBorderColor", cellColor );
          res.add("cellRightBorderColor", cellColor );
          res.add("columnType", "CONTENT");
          res.add("rowType", "CONTENT");
          res.add("cellType", "IMAGE_CELL");
          setValues(res);
          res.add("cellDefaults", true);
          setValues(res);

          setStrings(1, (row + 1), 0, 1, all.substring(0, allLen));

        // Resets the buffer and the count so the next expanded disk starts from an empty list.
        rowCount = 0;
        sdBuffer.setLength(0);

      }
    }

    // If all Tables created, check if any objects are in stateList.
    if (tablesStarted)  
      resetHeadingState();

  }


  public void delRow(int row){ //delete a row
    synchronized (VUpdateLock.getVUpdateLock()){
      synchronized(getTreeLock()){
        deleteRows(1,row,1);
        expanded_rows.removeElementAt(row);
      }
    }

    // If all Tables created, check if any objects are in stateList.
    if (tablesStarted)
      resetHeadingState();

  }  // end, delRow

  /**
   * Unlike delRow, this does not reapply the heading state colors.
   */
  public void delRow2(int row){ //delete a row
    synchronized (VUpdateLock.getVUpdateLock()){
      synchronized(getTreeLock()){
        deleteRows(1,row,1);
        expanded_rows.removeElementAt(row);
      }
    }
  }  // end, delRow2



  /**
   *  Change row 1.
   *  @param data String
   *  @param row int
   */
  public void chgRow1(String data,int row){ //change a row
    synchronized (VUpdateLock.getVUpdateLock()){
      synchronized(getTreeLock()){
        res.clear();
        res.add("columnType", "HEADING");
        res.add("column", 1);
        res.add("row", row);
        res.add("cellString", data);
        setValues(res);
      }
    }
  }  //end, chgRow1

  // Subdisk rows are changed the same way as disk rows.
  public void chgRow2(String data, int row) {
    this.chgRow1(data, row);
  } // end chgRow2

  /**
   *  Add column.
   *  @param colData String
   *  @param col int
   */
  public void addCol(String colData, int col){ //add a column
    synchronized (VUpdateLock.getVUpdateLock()){
      synchronized(getTreeLock()){
        addColumns(1,col,1);
        // The borders are set after addColumns so that the new column's cells already exist.
        setContentColumnBorders(col);
        // Only a titled column gets a header image and an entry in the parallel header lists.
        if (colData != null) {
          // Define image for column title 
          Image image = getImage(colData);

          addColumnHeader(col,image,colData);

          setColumnHeadingImage(image,col);
        }
      }
    }
  }  // end, addCol

  /**
   *  Delete a column.
   *  @param col int
   */
  public void delCol(int col) {
    deleteColumns(1,col,1);
    deleteColumnHeader(col);
  } // end delCol

  /**
   *  Change a column
   *  @param colData String
   *  @param col int
   */
  public void chgCol(String colData, int col){ //change a column

    Image image = getImage(colData);

    setColumnHeadingImage(image,col);
    changeColumnHeader(col, image, colData);

  }  //end, chgCol

  /**
   *  Mark a cell with the bullet image.
   *  @param data int  
   *  @param row int
   *  @param col int
   */
  public void setContent(int data, int row, int col){ // sets image at row, col

    synchronized (VUpdateLock.getVUpdateLock()){
      synchronized(getTreeLock()){
        setIconCell(markedImage,row, col);
      }
    }

  }  //end, setContent

  /**
   *  Clear cell.
   *  @param row int
   *  @param col int
   */
  public void clearContent(int row, int col){ // clear image at row,col

    // The blank image keeps the cell an image cell, just with no mark.
    setIconCell(blankImage,row, col);

  }  //end, clearContent

  private int getFontHeight(Font f)
  {
  	FontMetrics fm = getFontMetrics(f);
  	return fm.getHeight();

  }

  /**
   *  Set cell to Image.
   *  @param image Image
   *  @param row int
   *  @param col int
   */
  public void setIconCell(Image image, int row, int col) {

    synchronized (VUpdateLock.getVUpdateLock()) {
      synchronized (getTreeLock()) {
        synchronized (this) {
          this.res.clear();
          res.add("row", row);
          res.add("column", col);
          res.add("cellType", "IMAGE_CELL");
          res.add("cellImage", image);

			// res is one shared resource buffer, so it is filled and applied while holding the
			// object's monitor.
			setValues(res);
        }
      }
    }
  }

  private void setContentCellBorders(int row, int col) {
   Color cellColor = vup.getColorPreference("cellDiscriminatorColor");

   synchronized (VUpdateLock.getVUpdateLock()){
     synchronized(getTreeLock()){
         res.clear();
         res.add("cellRightBorderType", "BORDER_LINE");
         res.add("cellBottomBorderType", "BORDER_LINE");
         res.add("cellBottomBorderColor", cellColor );
         res.add("cellRightBorderColor", cellColor );
         res.add("row", row);
         res.add("column", col);
         res.add("cellType", "IMAGE_CELL");
         setValues(res);
     }
   }
  }

  private Image getImage(String data) {
    Image image;
    Font p = vup.getFontPreference("gridHeadingFont");
    Color background = vup.getColorPreference("background");
    Color foreground = vup.getColorPreference("foreground");

    // If image has not been previously created, then create it.
    // Images are not removed from the iconTable when a col is deleted.
    image = iconTable.getIcon(data);
    if (image == null) {
      image = VImageUtil.createVerticalTextImage(this, data, p, background, foreground); 
      if (image != null)
        iconTable.addIcon(data, image);
    }
 
    return image;
  }

  private void addColumnHeader(int col, Image image, String data) {
    // colImages and columnHeaderNames stay parallel and share the grid column index. They must be
    // inserted and removed together.
    this.colImages.insertElementAt(image,col);
    this.columnHeaderNames.insertElementAt(data,col);
  }

  private void changeColumnHeader(int col, Image image, String data) {
    // Deleting and then inserting at the same index replaces the entry in place.
    deleteColumnHeader(col);
    addColumnHeader(col,image,data);
  }

  private void deleteColumnHeader(int col) {
    this.colImages.removeElementAt(col);
    this.columnHeaderNames.removeElementAt(col);
  }

  private void setContentRowBorders(int row) {
    int j;
    int nColumns = getNumColumns();

    for (j = 0; j < nColumns; j++) {
      setContentCellBorders(row,j);
    }
  }

  private void setContentColumnBorders(int col) {
    int i;
    int nRows = getNumRows();

    for (i = 0; i < nRows; i++) {
      setContentCellBorders(i,col);
    }
  }

  private void setColumnHeadingImage(Image image, int col) {
    synchronized (VUpdateLock.getVUpdateLock()) {
      synchronized (getTreeLock()) {
       synchronized (this) {
        this.res.clear();
        res.add("row", 0);
        res.add("rowType", "HEADING");
        res.add("column", col);
        res.add("cellType", "IMAGE_CELL");
        res.add("cellAlignment", "ALIGNMENT_BOTTOM");
        res.add("cellBottomMargin", 2);
        res.add("cellTopMargin", 0);
        res.add("cellBackground", this.vup.getColorPreference("background"));
        res.add("cellLeftBorderType", "BORDER_LINE");
        res.add("cellTopBorderType", "BORDER_LINE");
        res.add("cellBottomBorderType", "BORDER_LINE");
        res.add("cellRightBorderType", "BORDER_LINE");
        res.add("cellImage", image);
        setValues(res);
       }
      } // end synchronize UpdateLock
    } // end synchronize TreeLock

    // If all Tables created, check if any objects are in stateList.
    if (tablesStarted)
      resetHeadingState();

  }

  private synchronized void initHeaderAttributes() {
    res.clear();
    res.add("rowType", "HEADING");
    res.add("cellType", 1);
    res.add("cellBackground", this.vup.getColorPreference("background"));
    res.add("cellLeftBorderType", "BORDER_LINE");
    res.add("cellTopBorderType", "BORDER_LINE");
    res.add("cellRightBorderType", "BORDER_LINE");
    res.add("cellBottomBorderType", "BORDER_LINE");
    res.add("cellAlignment", "ALIGNMENT_BOTTOM");
    setValues(res);
    res.add("rowDefaults", true);
    setValues(res);
 
    res.clear();
    res.add("columnType", "HEADING");
    res.add("cellFont", this.vup.getFontPreference("gridHeadingFont"));
    res.add("cellBackground", this.vup.getColorPreference("background"));
    res.add("cellLeftBorderType", "BORDER_LINE");
    res.add("cellTopBorderType", "BORDER_LINE");
    res.add("cellRightBorderType", "BORDER_LINE");
    res.add("cellBottomBorderType", "BORDER_LINE");
    setValues(res);

    res.clear();
    res.add("columnType", "HEADING");
    res.add("rowType", "HEADING");
    res.add("cellBackground", this.vup.getColorPreference("background"));
    setValues(res);
    res.add("cellDefaults", true);
    setValues(res);

    res.clear();
    res.add("columnType", "HEADING");
    res.add("rowType", "HEADING");
    res.add("column", 0);
    res.add("row",0);
    res.add("cellColumnSpan", 1);
    setValues(res);

   }

  private void setColumnAttributes() {

    synchronized (VUpdateLock.getVUpdateLock()){
      synchronized(getTreeLock()){

        res.clear();

        // set column attributes for column 0
        res.add("columnType", "HEADING");
        res.add("column", 0);
        res.add("cellAlignment", "ALIGNMENT_RIGHT");
        res.add("cellType", 2);
        setValues(res);
        res.add("cellDefaults", true);
        setValues(res);

        // set attributes for column 1 and defaults
        res.clear();
        res.add("columnType", "HEADING");
        res.add("column", 1);
        res.add("cellAlignment", "ALIGNMENT_LEFT");
        res.add("cellType", 0);
        res.add("cellRightMargin", 18);
        setValues(res);
        res.add("cellDefaults", true);
        setValues(res);

        initHeaderAttributes();
      }
    }
  }
  

 private synchronized void initGridAttributes() {

   res.clear();
   // Layout stays frozen while the attributes are applied and is released once at the end.
   res.add("layoutFrozen", true);
   setValues(res);
        
   setHeadingColumns(2);
   setColumnWidths("", 0);
   VSelectPolicy policy = VSelectPolicy.SELECT_SELF;
 
   this.setBackground(vup.getColorPreference("background"));
   res.clear();
   res.add("background", vup.getColorPreference("background"));
   res.add("doubleBuffer", vup.getBooleanPreference("doubleBuffer"));
   res.add("hsbDisplayPolicy", "DISPLAY_AS_NEEDED");
   res.add("selectionPolicy", policy.convertToBaseType());
   try {
     res.add("scrollbarSize", 
         vup.getIntPreference("scrollbarWidth"));
   }
   catch(NumberFormatException e) {
     // Used when the scrollbar width preference is not a number.
     res.add("scrollbarSize", 15);
   }
   res.add("vsbDisplayPolicy", "DISPLAY_ALWAYS");
   res.add("headingRows", 1);
   res.add("headingColumns", 1);
   res.add("shadowThickness", 1);
   res.add("highlightRowMode", false);
   res.add("highlightThickness", 0);
   res.add("blankBackground", vup.getColorPreference("explorerBackground"));
   setValues(res);

   res.clear();
   res.add("rowType", "CONTENT");
   res.add("cellBackground", vup.getColorPreference("explorerBackground"));
   res.add("blankBackground", vup.getColorPreference("explorerBackground"));
   res.add("cellForeground", vup.getColorPreference("foreground"));
   res.add("selectBackground", 
       vup.getColorPreference("selectionColor"));
   res.add("selectForeground",
       vup.getColorPreference("selectionForegroundColor"));
   res.add("cellLeftBorderType", "BORDER_NONE");
   res.add("cellTopBorderType", "BORDER_NONE");
   res.add("cellRightBorderType", "BORDER_NONE");
   res.add("cellBottomBorderType", "BORDER_NONE");
   res.add("cellType", 1);
   setValues(res);
   res.add("cellDefaults", true);
   setValues(res);
   initHeaderAttributes();
   res.clear();
   res.add("layoutFrozen", false);
   setValues(res);

 }

 /**
  *  Set column titles after the two heading columns.
  *  @param titles String
  */
 public synchronized void setTitles(String titles) {
   StringBuffer column_titles = new StringBuffer();

   // Two empty titles fill the heading columns, so "vol1|vol2" becomes "||vol1|vol2".
   column_titles.append("||");  // skip the two heading columns

   column_titles.append(titles);
   super.setTitles(column_titles.toString());
 }


 /**
  *  Set column widths.
  *  @param widthList String
  *  @param col int
  */
 public synchronized void setColumnWidths(String widthList, int col) {
   StringBuffer widths = new StringBuffer();
   // arrow column, then disk name column sized in characters
   widths.append("18p ");
   // Arrow column, then the disk name column sized in characters. With maxDiskSize 12 and a
   // widthList of "40p", the result is "18p 12c 40p".
   widths.append(maxDiskSize).append("c ");
   widths.append(widthList);

   super.setColumnWidths(widths.toString(), col);

 }

  private int getHeaderStringWidth(String header_string) {
    // Get the font being used.
    Font p = vup.getFontPreference("gridHeadingFont");
    FontMetrics fm = getFontMetrics(p);
    return(fm.stringWidth(header_string));

  }


  private synchronized void setRowHeaderContentWidth(int width) {
    res.clear();

    res.add("columnType", "HEADING");
    res.add("column", 1);
    res.add("columnWidth", width);
    this.setValues(res);
  }

   

  public void selectCell( MlGridEvent evt )
  {
    boolean shift = false;
    boolean control = false;

    InputEvent inputEvent = (MouseEvent)evt.getOriginalEvent();
    shift = inputEvent.isShiftDown();
    control = inputEvent.isControlDown();
    if ((inputEvent.getModifiers() & InputEvent.BUTTON3_MASK)
        == InputEvent.BUTTON3_MASK)
        control = true;

    // Shift keeps the existing selection; any other click starts a new one.
    if ( ! shift ) {
      deselectAllRows(false);
      deselectAllColumns(false);
    }
    selectRow( evt.row, false );
    selectColumn( evt.column, false );
    selectImageHeadingCell(  evt.column, true);

    return;
  }

  public void deselectAllColumns(boolean notify) {
    int[] columns = getSelectedColumns();
    int i;
    // Restores the title color of each selected column before the grid clears the selection.
    if (columns != null) {
      for(i = 0; i < columns.length; i++) {
        selectImageHeadingCell(columns[i], notify);
      }
    }

    super.deselectAllColumns(notify);

  }

/**
  *  Select a volume column from its heading cell.
  *  @param evt MlGridEvent
  */
  public void selectRowHeaderCell( MlGridEvent evt ) {
    // The top-left corner cell selects nothing.
    if (evt.column == 0 && evt.row == 0)
      return;

    boolean shift = false;
    boolean control = false;
    InputEvent inputEvent = (MouseEvent)evt.getOriginalEvent();
    shift = inputEvent.isShiftDown();
    control = inputEvent.isControlDown();
    if ((inputEvent.getModifiers() & InputEvent.BUTTON3_MASK)
        == InputEvent.BUTTON3_MASK)
      control = true;


    // Converts the event column to a content column; for example, event column 2 becomes column 0.
    int column = evt.column - 2;
    if ( ! shift ) {
      deselectAllColumns(false);
    }
    deselectAllRows(false);
    selectColumn( column, false );
    selectImageHeadingCell(column, true);

    VxPropsGuiObject vop = null;
    // The two heading columns offset the clicked col
    vop = tables.vold_data.getPropsFromColumn(evt.column -2);

      // now set it; a shift-click on another object type starts a new selection
    if (!shift || !vmselection.isSelectionEmpty() &&
        (vop.getClass() != vmselection.getPropertyAt(0).getClass())) {
      // Because && binds tighter than ||, a plain click always clears the selection. With shift
      // held, it clears only when the new object's class differs from the first selected object's
      // class.
      vmselection.clearSelection();
	}
    vmselection.addSelection(vop);
    setSelectedMenu(vop);
  } // end selectRowHeaderCell

  /**
   *  Select a disk row from its heading cell, or expand/collapse it.
   *  @param evt MlGridEvent
   */
  public void selectColumnHeaderCell( MlGridEvent evt ) {

    boolean shift = false;
    boolean control = false;

    InputEvent inputEvent = (MouseEvent)evt.originalEvent;
    shift = inputEvent.isShiftDown();
    control = inputEvent.isControlDown();
    if ((inputEvent.getModifiers() & InputEvent.BUTTON3_MASK)
          == InputEvent.BUTTON3_MASK)
      control = true;

    if ( ! shift ) {
      deselectAllRows(false);
    }

    deselectAllColumns(false);

    int[] selected_rows = getSelectedColumns();

    VxPropsGuiObject vop = null;
    // A column value of -2 is taken as a click on the arrow cell. Any other value selects the
    // whole disk row.
    if (evt.column == -2) {
      // arrow cell was selected
      if (showSubdisks) {
        // The flag for the clicked row decides whether the click collapses or expands the disk.
        // The flag changes only when the table reports success.
        if ( ((Boolean)expanded_rows.elementAt(evt.row)).booleanValue()) {
          // Sets the collapsed indicator.
              setHeaderIconCell(rightArrow, evt.row, 0);

              // Contract Disk item and change indicator to contract.
          boolean success = tables.vold_data.collapseDisk(evt.row);

              if (success)
                expanded_rows.setElementAt( new Boolean(false), evt.row);
        }
        else {
            // Changes cursor to Wait cursor.
      	        setWaitCursor(true);

              // Sets arrow to pointing-down arrow.
              setHeaderIconCell(downArrow, evt.row, 0);

              // Expand Disk item and change indicator to expand.
          boolean success = tables.vold_data.expandDisk(evt.row);

              if (success)
                expanded_rows.setElementAt( new Boolean(true), evt.row);
        }

            // Changes cursor back to default cursor.
          	setWaitCursor(false);
      }
    }
    else {

      // Select whole row.
      selectRow(evt.row, false);
      vop = tables.vold_data.getPropsFromRow(evt.row);
      if (vop!= null) {
        // a shift-click on another object type starts a new selection
        if (!shift || !vmselection.isSelectionEmpty() &&
            (vop.getClass() != vmselection.getPropertyAt(0).getClass())) {
          // Same rule as the volume heading: a plain click starts a new selection, and a
          // shift-click keeps it unless the object type changes.
          vmselection.clearSelection();
        }
          vmselection.addSelection(vop);
        setSelectedMenu(vop);
      }

    }
   }

  private void selectImageHeadingCell(int column, boolean notify) {
    Color selFGColor =
        this.vup.getColorPreference("selectionForegroundColor");
    Color fgColor = 
      this.vup.getColorPreference("foreground");
    Image filteredImage;
    VColorSubstituteFilter filter = new VColorSubstituteFilter();
    // Swaps the foreground color inside the vertical title image: selection color when selecting,
    // normal foreground when deselecting.
    if (notify) {
      //  select color
      filter.setSubstituteColor(fgColor, selFGColor);
    }
    else {
      //  Deselect color
      filter.setSubstituteColor(selFGColor, fgColor);
    }

    // Were any images initialized??
    Image image = (Image)this.colImages.elementAt(column);
    // No recoloring is done for a column that has no title image.
    if (image == null)
      return;

    filteredImage = createImage(new FilteredImageSource(image.getSource(), 
                  filter)); 

    setColumnHeadingImage(filteredImage, column);
  }

    //  Show the analysis popup when the object is under analysis
    private boolean isAnalysisPopup ( VxPropsGuiObject p ) {
        boolean goodAnal = false;
        if (p != null) {
          try {
            String name = p.getFullName();
            goodAnal = session.services.analysisService.isOn(name);
           } catch(Exception e) {
             System.out.println("IAnalyze:isOn "+e);
           }
        }

       // An object under analysis shows the analysis popup instead of the context menu.
       if (goodAnal) {
           this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
           Component root = SwingUtilities.getRoot (this);
           // The popup gets a parent only when the root container is a Frame; otherwise null is
           // passed.
           if (!(root instanceof Frame))
             root = null;
           AnalyzePopup graphicalpopup = new AnalyzePopup( session, p, (Frame)root );
           graphicalpopup.pack();
           graphicalpopup.show();
           graphicalpopup.start(5000);
           this.setCursor (Cursor.getDefaultCursor());
        }
        return goodAnal;
    }


  protected void mouse3Down( MouseEvent me ) {
     // Popup-trigger status is checked on both press and release, because AWT platforms differ on
     // which event carries it.
     if ( me.isPopupTrigger() ) 
       doPopup( me );
   }

   public void mouseReleased( MouseEvent me ) {
     if ( ( me.getModifiers() & InputEvent.BUTTON3_MASK ) == InputEvent.BUTTON3_MASK ) {
         if ( me.isPopupTrigger())
           doPopup( me );
      }

    }

    private void doPopup (MouseEvent me ) { //this event is right mouse click

      MlGridPos pos = this.XYToRowColumn( me.getX(), me.getY() );
      // The click fell outside any cell.
      if ( pos == null ) return;
      PopupMenu popupMenu_ = null;
      VxPropsGuiObject v = null;
      if ( pos.columnType == 0 && pos.rowType != 0 ) {
        // disk selected
        v = tables.vold_data.getPropsFromRow(pos.row);
        if ( isAnalysisPopup( v ) == true ) return;

        int row = pos.row;
        this.deselectAllRows(false);
        this.deselectAllColumns(false);
        this.selectRow(row, false);
      }
      else if ( pos.rowType == 0 && pos.columnType != 0 ) {
        // volume selected
        v = tables.vold_data.getPropsFromColumn(pos.column);
        if ( isAnalysisPopup( v ) == true ) return;
        int col = pos.column;
        this.deselectAllRows(false);
        this.deselectAllColumns(false);
        this.selectColumn(col, false);
        this.selectImageHeadingCell(col, true);
      }
      else 
        return;

      if ( v == null )
        return;

      // now check it
      vmselection.clearSelection();
      // The selection is replaced by the single clicked object, so the popup menu acts on that
      // object only.
      vmselection.addSelection(v);
      setSelectedMenu(v);
      
        popupMenu_ = v.getPopupMenu(vmselection, this);
        if ( popupMenu_ != null )
          popupMenu_.show(this, me.getX(), me.getY());
   }


  public void updateColor() {

    // Set background to old color so that filter will work
    Color oldBg = background;
    Color oldFg = foreground;

    background = vup.getColorPreference("background");
    Color explorerBackground = vup.getColorPreference("explorerBackground");
    foreground = vup.getColorPreference("foreground");
    vup.getColorPreference("cellDiscriminatorColor");

    // Convert images and re-register back to iconTable.
    VColorSubstituteFilter filter = new VColorSubstituteFilter();
    int nColumns = this.getNumColumns();

    if (!oldBg.equals(background)) { 
      filter.setSubstituteColor(oldBg, background);
      for (int i = 0; i < nColumns; i++) {
        Image image = (Image)colImages.elementAt(i);
        Image filteredImage = createImage(new FilteredImageSource(image.getSource(), filter));
        colImages.setElementAt(filteredImage, i); 
	// The recolored image is stored back under the column name, so getImage returns it for that
	// title from now on.
	iconTable.addIcon((String)columnHeaderNames.elementAt(i), filteredImage);
      }
    }
    if (!oldFg.equals(foreground)) { 
      filter.setSubstituteColor(oldFg, foreground);
      for (int i = 0; i < nColumns; i++) {
        Image image = (Image)colImages.elementAt(i);
        Image filteredImage = createImage(new FilteredImageSource(image.getSource(), filter));
        colImages.setElementAt(filteredImage, i); 
	iconTable.addIcon((String)columnHeaderNames.elementAt(i), filteredImage);
      }
    }

   // Now update color attributes
   this.setBackground(background);
   this._hsb.setBackground(background);
   this._vsb.setBackground(background);

   this.res.clear();
   res.add("rowType", "CONTENT");
   res.add("blankBackground", explorerBackground);
   res.add("cellBackground", explorerBackground);
   res.add("cellForeground", foreground);
   setValues(this.res);
   res.add("cellDefaults", true);
   setValues(this.res);

   res.clear();
   res.add("rowType", "HEADING");
   res.add("cellBackground", background);
   res.add("cellForeground", foreground);
   res.add("topShadowColor", background.darker());
   res.add("bottomShadowColor", background.darker());
   res.add("selectBackground", 
               this.vup.getColorPreference("selectionColor"));
   res.add("selectForeground",
               this.vup.getColorPreference("selectionForegroundColor"));
   setValues(res);
   res.add("rowDefaults", true);
   setValues(res);

   res.clear();
   res.add("columnType", "HEADING");
   res.add("rowType", "HEADING");
   res.add("cellBackground", background);
   res.add("cellForeground", foreground);
   res.add("topShadowColor", background.darker());
   res.add("bottomShadowColor", background.darker());
   res.add("selectBackground", 
           this.vup.getColorPreference("selectionColor"));
   res.add("selectForeground",
           this.vup.getColorPreference("selectionForegroundColor"));
   setValues(res);
   res.add("columnDefaults", true);
   setValues(res);

   res.clear();
   res.add("columnType", "HEADING");
   res.add("cellBackground", background);
   res.add("cellForeground", foreground);
   res.add("topShadowColor", background.darker());
   res.add("bottomShadowColor", background.darker());
   res.add("selectBackground", 
           this.vup.getColorPreference("selectionColor"));
   res.add("selectForeground",
           this.vup.getColorPreference("selectionForegroundColor"));
   setValues(res);
   res.add("columnDefaults", true);
   setValues(res);

   validate();
  }


  public void updateFont() {

    res.clear();
    res.add("cellFont", vup.getFontPreference("userFont"));
    setValues(res);
    res.add("cellDefaults", true);
    setValues(res);

    res.clear();
    res.add("rowType", "HEADING");
    res.add("cellFont", vup.getFontPreference("gridHeadingFont"));
    setValues(res);

    validate();

  }

  public void updateUnits() {};


  /**
   * Method update takes in param 'change' the change (substate) in the 
   * state of the obs ( subdisk/disk/volume ) that the users selected.
   * @param change StateChange
   */
  public void update(Object change)
   {
     TableSubObject obj = null;

     // Called through the remote observer interface with a StateChange. Only the part after the
     // last '/' is used, so "dg1/vol0" is looked up as "vol0".
     String name = ((StateChange) change).getName();
     name = name.substring(name.lastIndexOf("/")+1);
     String rid = ((StateChange) change).getRid();
     int state = ((StateChange) change).getState();

     TableSubObject top = getStateObject(name);
     obj = getObjectByName(name);

     // State changes for objects not in allObjects are ignored.
     if ( obj == null)
       return;

     // The first report for an object adds a separate entry to stateList, with the type copied
     // from allObjects. Later reports only update that entry's state.
     if ( top == null ) {
       top = new TableSubObject ( name, rid, state );
       top.type = obj.type;
       stateList.addElement(top); 
       //OBSERVATION: if an object has never been under observation since
       //the state list page has been opened up, ideally it can be added
       //to the state List information
     }
     else {
       top.setState(state);
     }

     obj.setState(state);
     // The heading is recolored at once; resetHeadingState reapplies the color after the grid's
     // rows or columns change.
     setHeadingAnalysisState(top);
  }

 /**
  * Method getStateObject finds and returns the TableSubObject in the stateList
  * @param name String representing the object name passed in the method as param.
  * @return TableSubObject
  */
  public TableSubObject getStateObject ( String name ) {

    int i =0;
    int found = 0;

    if (stateList.isEmpty())
      return null;

    int size = stateList.size();

    TableSubObject top = null;

    for ( i = 0; i < size; i++) {
      top = ( TableSubObject ) stateList.elementAt(i);
      if ( top.name.equals(name)) {
        found = 1;
        break;
      }
    }
    // Returns the first entry with this name, or null.
    if (found != 0)
      return top;
    else
      return null;

  }



/**
 *  Analysis code.
 *  Start analysis on all the item(s) currently selected.
 *  ex: Start analysis on volume1, volume2 and subdisk1.
 */

public void analysisStart() {

    if (!activeAnalysisSession())
      return;

    Vector v = vmselection.getSelectionProperties();
    if (v == null)
      return;
    
    // Analyze the selected objects by full name, i.e 'dg1/vol0'

    try {  
      for ( int i = 0; i < v.size(); i++) {
        VxPropsGuiObject vx = (VxPropsGuiObject) v.elementAt(i);
        String rid = vx.getObject().toString();
        // Keeps only the text after the last '/' of the object id. The add below sends it as the
        // rid.
        rid = rid.substring(rid.lastIndexOf("/")+1);
        TableSubObject top = getObjectByName(vx.getName().trim());

        //Do only those nodes for which entry is present in allObj vector.
        if ( top != null ) {
          session.services.analysisService.add(vx.getFullName().trim(), rid);
          numUnderObservation++;
        }
      }
    } catch (RemoteException e) {
      System.out.println("analysisStart() error");  
      System.out.println("RemoteException = " + e);
    }
    //deselect all rows and columns
    vmselection.clearSelection();
    deselectAllRows(false);
    deselectAllColumns(false);
  }

/**
 * Method analysisStop stops analysis of the selected objects
 */

public void analysisStop() {

  if (!activeAnalysisSession())
    return;

  Vector v = vmselection.getSelectionProperties();
  if (v == null)
    return;

  // Remove the selected objects by full name
    try {  
      // Objects are removed only while analysis is on for this disk group.
      if (session.services.analysisService.isDgOn(dgname)) {
        for ( int i = 0; i < v.size(); i++) {
          VxPropsGuiObject vx = (VxPropsGuiObject) v.elementAt(i);
          session.services.analysisService.remove(vx.getFullName());

          numUnderObservation--;
          session.services.analysisService.isDgOn(dgname);
        }

      } else {
        System.out.println("analysisStop() called  but dgOn = false");
      }
    } catch (RemoteException e) {
	      // A RemoteException whose text mentions IllegalArgumentException is ignored silently.
	      // Any other RemoteException is printed.
	      if ( ! e.toString().contains( "IllegalArgumentException") ) {
	        System.out.println("analysisStop() error");
    	    System.out.println("RemoteException = " + e);
	      }
    }

    //deselect all rows and columns
    vmselection.clearSelection();
    deselectAllRows(false);
    deselectAllColumns(false);

}


/**
 * Method analysisStop stops analysis of the object with the given id
 * @param vid VxvmObjectId
 */
public void analysisStop( VxvmObjectId vid) {

  int i = 0;
  // called for every deleted object: only an analysis this grid started is stopped
  if (!otherAnalysisSessionActive())
    return;
  if ( numUnderObservation < 1 )
    return;

    String rid = vid.toString();
    rid = rid.substring(rid.lastIndexOf("/")+1);

    // The count is refreshed from the service's current object list before searching. Only the
    // first object whose rid matches is removed.
    try {
      StateChange[] o = session.services.analysisService.getObjs();
      numUnderObservation = o.length;
      if ( ! session.services.analysisService.isDgOn(dgname)) {
        return;
      }

      for ( i = 0; i < o.length; i++) {
         if ( o[i].getRid().equals(rid) ) {
           session.services.analysisService.remove(o[i].getName());

           session.services.analysisService.isDgOn(dgname);

           numUnderObservation--;

           //deselect all rows and columns
           vmselection.clearSelection();
           deselectAllRows(false);
           deselectAllColumns(false);
           break;
         }
      }
    } catch (RemoteException e) {
	      // As above, RemoteExceptions wrapping an IllegalArgumentException are not printed.
	      if ( ! e.toString().contains( "IllegalArgumentException") ) {
	        System.out.println("analysisStop() error");
	        System.out.println("RemoteException = " + e);
   	    }
    }

}

/**
 * Method analysisStartAll starts analysis of every object in the
 * allObjects list
 */
public void analysisStartAll() {
  
  TableSubObject top = null;

  if (!activeAnalysisSession())
    return;
  
  if ( allObjects.isEmpty() )
    return;
    
   int size = allObjects.size();

  // Construct name i.e 'dg1/vol0' for each object in Vector allObjects
  try {
    //deselect all rows and columns
    vmselection.clearSelection();
    deselectAllRows(false);
    deselectAllColumns(false);

    for (int i=0; i < size; i++) {
      top = (TableSubObject) allObjects.elementAt(i);
      // The full name joins the disk group and the object name. For example, dgname "dg1" and name
      // "vol0" give "dg1/vol0".
      String name = dgname+"/"+top.name;
      session.services.analysisService.add(name, top.rid);
    }

    // Set only if every add succeeded. An exception part way through leaves the earlier count
    // unchanged.
    numUnderObservation = size;
  } catch (RemoteException e) {
      System.out.println("analysisStartAll() error");
      System.out.println("RemoteException = " + e);
  }

}

/**
 * Method analysisStopAll stops analysis of all objects 
*/
  public void analysisStopAll() {

    if (!activeAnalysisSession())
      return;

    try {
        //deselect all rows and columns
        vmselection.clearSelection();
        deselectAllRows(false);
        deselectAllColumns(false);

        // Stops analysis for the whole disk group, not just the objects this grid added.
        session.services.analysisService.stop(dgname);
        numUnderObservation = 0;
    } catch (RemoteException e) {
          System.out.println("analysisStopAll() error");
          System.out.println("RemoteException = " + e);
    }

  } // end, analysisStopAll


/**
 * Method analysisDiscontinue removes this grid as an analysis observer
 */
private void analysisDiscontinue() {

  try {
    session.services.analysisService.deleteObserver((IRemoteObserver)this.thisExported);
  } catch (RemoteException e) {
      System.out.println("analysisDiscontinue() error");
      System.out.println("RemoteException = " + e);
  }

}

/**
 * The removeStateObject method removes the object with the given rid
 * from the state Obj list.
 */

private void removeStateObject ( String declare ) {
   
  int size = stateList.size();
  TableSubObject obj = null;
  // Only the first entry with this rid is removed. The break also keeps the loop from running past
  // the shortened vector.
  for ( int i = 0; i < size; i++) {
    obj = ( TableSubObject ) stateList.elementAt(i);
    if ( obj.rid.equals(declare)) {
      stateList.removeElementAt(i);
      break;
    }
  }
}


/**
 * Returns the text after the last '/'. An id without '/' is returned whole, because lastIndexOf
 * gives -1 and the substring then starts at 0.
 */
private String getRidFromId( String rid) {
  return rid.substring(rid.lastIndexOf("/")+1);
}


/**
 * The setHeadingColor method sets the stateColorValue to appropriate color 
 * (Normal, etc.)
 * for the correct Column or Row based on type (Vol, Disk, Subdisk)  
*/

private synchronized void setHeadingColor ( int type, int rown, Color stateColorValue ) {

  // res is the shared resource buffer and state changes arrive on several threads at once
  res.clear();

  // Disks and subdisks color the name cell (column 1) of their row. Volumes color the heading-row
  // cell of their column.
  switch (type) {

    case TableSubObject.DISK:
    case TableSubObject.SUBDISK:

         res.add("row", rown);
         res.add("column", 1);
         res.add("columnType", "HEADING");
      break;
    case TableSubObject.VOLUME: // col num
         res.add("row", 0);
         res.add("rowType", "HEADING");
         res.add("column", (rown));
      break;
    default:
      System.out.println("setHeadingColor: invalid type = " + type);
      break;
  }
  res.add("cellBackground",stateColorValue);
  setValues(res);

}


/**
 *  Find the grid column of a volume by name.
 */

private int getVolumeColumnNumber( String volname )
{

  for ( int j = 0; j <= getLastColumnNumber(); j++ ) {
   VxPropsGui vop = tables.vold_data.getPropsFromColumn(j);
   if (vop != null && volname.equals(vop.getName()))
	   return j;
  }

  return -1;

}

private int getDiskRowNumber( String dname )
{
  String str;

  for ( int j = 0; j <= getLastRowNumber(); j++ ) {
    str =  (String) getCellValue(1, j, 0, 1, "cellString");
    // The contains test is only a cheap filter. The first word of the cell must then equal the
    // name exactly, so "disk1" does not match a row that starts with "disk10".
    if (str.contains(dname)) {  // match the first word of the cell
      StringTokenizer st  = new StringTokenizer(str.trim());
      str = st.nextToken();
      if (dname.equals(str))
	      return j;
     }
  }

  return -1;

}


 /**
  * Method setHeadingAnalysisState calls setHeadingColor to set the
  * state color for the correct row or column in the heading.
  * @param top 
  */
private void setHeadingAnalysisState ( TableSubObject top )
{
 
  int rown = 0;
 
  Color stateColorValue  = null;

  stateColorValue = getCurrentColor( top.state );

  switch (top.type) {
    case TableSubObject.SUBDISK:

      // Subdisk rows are found by their first word, just as disk rows are.
      int num = getDiskRowNumber( top.name );  // row num
      if ( num >=0 ) {
        setHeadingColor ( top.type, num, stateColorValue );
      }
      break;
    case TableSubObject.VOLUME:
      rown = getVolumeColumnNumber( top.name );
      if ( rown >= 0 ) { 
        setHeadingColor ( top.type, rown, stateColorValue );
      }
      break;
    case TableSubObject.DISK:

      rown = getDiskRowNumber( top.name );
      if ( rown >= 0 ) {
        setHeadingColor ( top.type, rown,  stateColorValue );
      }
      break;
    default:
      break;
  }

  return;
}

    private Color getCurrentColor( int state )
    {
      Color colorVal = null;

      // States 0 and any unknown value use the plain background, which shows the object as not
      // flagged. 1 is low, 2 is normal and 3 is high.
      switch ( state ) {
         case 0: // normal
            colorVal = this.vup.getColorPreference("background");
            break;
          case 1: // low
            colorVal =  LowStateColor;
            break;
          case 2: // normal state returned in msg
            colorVal =  NormalStateColor;
            break;
          case 3: // high
            colorVal =  HighStateColor;
            break;
          default:
            colorVal = this.vup.getColorPreference("background");
            break;
      }
     return  colorVal;  
   }


  public boolean tablesAreStarted() {
      return this.tablesStarted; 
   }


/** 
 *  Method pulls the color string from the VRTS properties file and converts it to color.
 *  @param propertyName String 
 *  @return Color
 */

private Color getAnalysisColor( String propertyName)
{

  int r = -1;
  int g = -1;
  int b = -1;
  Color color = null;
  String cstring = null;
  cstring = VRTSProperties.getProperty(propertyName);
  if ( cstring != null ) {
  StringTokenizer c = new StringTokenizer(cstring, ",");

    // The property must hold exactly three comma-separated integers, for example "255,0,0".
    // Integer.parseInt does not trim, so "255, 0, 0" fails to parse, and the caller then falls
    // back to its default color. java.awt.Color also requires each value to be in 0..255.
    if (c.countTokens() == 3) {
        try {
            r = Integer.parseInt(c.nextToken());
            g = Integer.parseInt(c.nextToken());
            b = Integer.parseInt(c.nextToken());
            color = new Color( r , g  , b);
       } catch (NumberFormatException e ) {
           } catch (NoSuchElementException e) {
           } catch (IllegalArgumentException e) {
          }
    }
  }
  return color;
}



  /**
   * True once this grid has registered itself as an analysis observer.
   */
  public boolean otherAnalysisSessionActive() {
    if (this.thisExported == null)
      return false;
    else
      return true;
  }

  public boolean activeAnalysisSession() {
    if (this.thisExported == null) {
       try {
           // Any observer already registered means another analysis session owns the service, so
           // this grid refuses to start its own.
           if (this.session.services.analysisService.countObservers() > 0) {
             showActiveAnalysisDialog(VxClient.resource.getText("Analyze"),
                    	VxClient.resource.getText("Another analysis session is active"));
             return false;
           } else {
             // Exports this grid once so the analysis service can call update() remotely. Once
             // thisExported is set, later calls skip both the observer count check and the export.
             this.thisExported = UnicastRemoteObject.exportObject( this );  // add to exporting server
             this.session.services.analysisService.addObserver( (IRemoteObserver)this.thisExported );
           } 
         } catch (RemoteException e) {
           System.out.println("activeAnalysisSession() error");
           System.out.println("RemoteException = " + e);
           return false;
         }
      }
    return true;
   }

  public void showActiveAnalysisDialog(String title, String message) {
	JOptionPane monitor = new JOptionPane();
	((Component)monitor).setBackground(vup.getColorPreference("background"));
	JOptionPane.showMessageDialog(null, 
                    	message, 
                    	title,
                   	JOptionPane.INFORMATION_MESSAGE);  
  }

} // end, class VolDiskGrid
