/*
 * Displays one volume's layout as an AWT canvas: a tree of volume, plex and layered-subdisk items
 * on the left, and a subdisk list to its right. Once setItem has stored an id, buildTree reads a
 * DexVolumeTree and fills the items map (tree node to dex item), and calclayout then sizes and
 * places everything. paint draws from those positions. Mouse presses go through addToSelected,
 * which keeps the selection, the VxSelection handed to popup menus, and the frame's menu in step.
 * When projection is on, the children of selected nodes are highlighted; when subdisk projection
 * is on, subdisks on the same disk are highlighted.
 */
package vrts.vm.dex;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VGuiUtil;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VFrame;
import vrts.remote.vm.DiskProps;
import vrts.remote.vm.PlexProps;
import vrts.remote.vm.SubdiskProps;
import vrts.remote.vm.VolumeProps;
import vrts.remote.vm.VxvmTreeNode;
import vrts.remote.vm.db.VxvmId;
import vrts.util.Appl;
import vrts.util.Bug;
import vrts.util.NumUtil;
import vrts.vxfw.util.VxClientSession;
import vrts.vxfw.util.VxIconTable;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxDexItem;
import vrts.vxfw.widgets.VxDexNode;

public class DexWindow extends Canvas implements MouseListener
{
    DexFrame df;
    VxvmId objectid;
    VxvmTreeNode tree;
    DexVolumeTree v_tree;
    Vector v_dms;
    Vector volume_vector;

    /**
     * Plex tree nodes in the order builditems met them; buildTree and calclayout walk this list to
     * attach subdisks and to sort plexes.
     */
    Vector gotplexes;

    /**
     * Maps each shown tree node to its dex item; the other lookups search this map, so a node
     * missing here cannot be found, painted or selected.
     */
    Hashtable items;
    /**
     * Keys are selected dex items and values their props; addToSelected keeps every entry the same
     * kind.
     */
    Hashtable selected;
    /**
     * Keys and values are both the highlighted tree node, so clearHighlights can reset exactly
     * those items.
     */
    Hashtable highlighted;

    VxSelection vmselection;

    /**
     * Holds every plain (non-layered) subdisk; only those under a plex in gotplexes are also put
     * into items.
     */
    SubdiskListDexItem subdisklist;
    
    private static VxIconTable iconTable = VxIconTable.getVxIconTable(); 
    
    public boolean compressed;

    // projection is true iff we are highlighting the elements
    // that are used to make up the volume(s) that the most recently
    // selected item is a member of.
    public boolean projection = false;

    // these are boolean fields that reflect whether or not both the subdisk 
    // projection button and the size button are current pressed on the dex frame 
    public boolean subdisk_projection = false;
    public boolean showsizes = false;
    public byte units = NumUtil.defaultunits;

    /**
     * 0 means popup menus open on mouse press, 1 means on release; see mousePressed and
     * mouseReleased.
     */
    private int uistyle = Appl.getAppl().getUIStyle();

    protected VxClientSession session;
    protected static VUserPreference vup = 
	VUserPreference.getVUserPreference();

    /**
     * Pixel spacing: between the tree and the subdisk list, between disks, between sibling
     * subtrees and tree levels, and around the canvas edge.
     */
    private static final int TREEDISKGAP = 30;    
    private static final int DISKGAP = 10;
    private static final int TREEGAP = 10;    
    private static final int EDGEGAP = 10;

    public DexWindow(DexFrame df, VxClientSession session, boolean compressed,
	boolean projection, boolean subdisk_projection)
    {
	this.session = session;
	this.compressed = compressed;
	this.projection = projection;
	this.subdisk_projection = subdisk_projection;

	setFont(vup.getFontPreference("graphicsDisplayFont"));

	this.df = df;

	items = new Hashtable();
	selected = new Hashtable();
	highlighted = new Hashtable();

	vmselection = new VxSelection();

	// Sets up gotplexes and v_dms so that calls made before buildTree see empty vectors rather
	// than null.
	clearall();
	addMouseListener(this);
    }

    public void setItem(VxvmId id)
    {
	this.objectid = id;
    }

    public void clear()
    {
	gotplexes = new Vector();

	subdisklist = null;

	items.clear();
	highlighted.clear();
	selected.clear();
	vmselection.clearSelection();

	v_dms = new Vector();
	tree = null;

	repaint();
    }

    public void clearall()
    {
	objectid = null;
	clear();
    }

    /**
     * Marks the subdisk children of striped plex node n as striped, and sets their column to c
     * unless c is -1, which keeps the column they have. For a layered subdisk child, it goes two
     * levels further down to the plexes beneath it. Each of those that is not striped is handled
     * by a recursive call that passes the layered subdisk's own column, so its subdisks take that
     * column.
     */
    public void set_columns(VxvmTreeNode n, int c)
    {
	VxvmTreeNode node;
	PlexDexItem plex;
	SubdiskDexItem sd;
	SubdiskDexItem2 sd2;
	Enumeration e, f;

	plex = (PlexDexItem)items.get(n);

	e = v_tree.getChildren(n);
	while( e.hasMoreElements() ) {
	    node = (VxvmTreeNode)e.nextElement();
	    Object obj = items.get(node);

	    if(obj instanceof SubdiskDexItem) {
		sd = (SubdiskDexItem)obj;
		if(sd != null) {
		    sd.striped = true;
		    if(c != -1)
			sd.column = c;
		}
	    }
	    if(obj instanceof SubdiskDexItem2) {
		sd2 = (SubdiskDexItem2)obj;
		if(sd2 != null) {
		    sd2.striped = true;
		    int column = sd2.column;
		    f = v_tree.getChildren(node);
		    while( f.hasMoreElements() ) {
			VxvmTreeNode sub = (VxvmTreeNode)f.nextElement();
			Enumeration g = v_tree.getChildren(sub);
			while( g.hasMoreElements() ) {
			    VxvmTreeNode subdisk = (VxvmTreeNode)g.nextElement();
			    PlexDexItem pdi = (PlexDexItem)items.get(subdisk);
			    if( pdi.striped_plex != true )
				set_columns(subdisk, column);
			}
		    }
		}
	    }
	}
    }


    /**
     * Must run after setItem. Errors and trees with fewer than two parts leave tree null, which
     * turns calclayout and paint into no-ops.
     */
    public void buildTree()
    {
	df.setSelectedMenu(null);

	try {
	    v_tree = new DexVolumeTree(objectid, session);
	}
	catch (Exception e) {
	    df.showError("Show Layout", e);
	    return;
	}
	if (v_tree.size() < 2) {
	    return;
	}

	// Element 0 holds the disk media nodes, indexed by a subdisk's children_index; element 1 holds
	// the volume nodes, and its first entry becomes the layout root.
	v_dms = v_tree.elementAt(0);
	volume_vector = v_tree.elementAt(1);
	tree = (VxvmTreeNode)(volume_vector.elementAt(0));

	subdisklist = new SubdiskListDexItem(this, session, tree, compressed);

	builditems(volume_vector.elements());

	// Plain subdisks were kept out of items by builditems; this loop adds only those under a found
	// plex and tags them with that plex's name and their disk's dm name.
	for (int i = 0; i < gotplexes.size(); i++) {

	    VxvmTreeNode node = (VxvmTreeNode)gotplexes.elementAt(i);
	    PlexProps plexprops = (PlexProps)node.props;

	    Enumeration e = v_tree.getChildren(node);
	    while (e.hasMoreElements()) {
		VxvmTreeNode sd = (VxvmTreeNode)e.nextElement();
		SubdiskDexItem di =
		    (SubdiskDexItem)subdisklist.allSubdisks.get(sd);
		if (di != null) {
		    di.pl_name = plexprops.name;
		    items.put(sd, di);
		    subdisklist.gotsubdisks.addElement(di);
		    di.disk_name =
			((DiskProps)((VxvmTreeNode)v_dms
			    .elementAt(sd.children_index)).props).dmname;

		}
	    }
	}

	// Column setup needs the subdisks to be in items already, so it runs only after the loop
	// above.
	for(int i = 0; i < gotplexes.size(); i++ ) {
	    VxvmTreeNode n = (VxvmTreeNode)gotplexes.elementAt(i);
	    PlexDexItem di = (PlexDexItem)items.get(n);
	    if(di.striped_plex) {
		set_columns(n, -1);
	    }
	}

	repaint();
    }

    // the heart of the internal data representation.  Start at the root
    // node of the hierarchy-tree and walk it, creating individual
    // DexItems as we encounter each node.
    private void builditems(Enumeration e)
    {
	VxDexNode di;

	// Handles the first element of e, then the rest of e, then that node's children, each by
	// recursion. The depth therefore grows with the number of nodes. Nodes already in items, and
	// nodes without props, create nothing but are still descended.
	VxvmTreeNode node = (VxvmTreeNode)e.nextElement();
	if (node.props != null && !items.containsKey(node)) {
	    if (node.props instanceof SubdiskProps) {
		if (((SubdiskProps)node.props).isLayered) {
		    di = new SubdiskDexItem2(this, session, node, compressed);
                    di.has_alert = node.props.hasAlert();
		    items.put(node, di);
		}
		else {
		    di = new SubdiskDexItem(this, session, node, subdisklist,
			compressed);
		    // A plain subdisk with an alert raises the alert flag of the whole subdisk list.
		    subdisklist.allSubdisks.put(node, di);
                    di.has_alert = node.props.hasAlert();
                    if (di.has_alert)
                      subdisklist.show_alert = true;
		}
	    }
	    else {
		if (node.props instanceof VolumeProps) {
		    di = new VolumeDexItem(this, session, node, compressed);
                    di.has_alert = node.props.hasAlert();
		    items.put(node, di);
		}
		else if (node.props instanceof PlexProps) {
		    di = new PlexDexItem(this, session, node, compressed);
                    di.has_alert = node.props.hasAlert();
		    items.put(node, di);
		    gotplexes.addElement(node);
		}
	    }
	}

	// process next element or child, back to recursion
	if (e.hasMoreElements()) {
	    builditems(e);
	}
	Enumeration children = v_tree.getChildren(node);
	if (children.hasMoreElements()) {
	    builditems(children);
	}
    }

    /**
     * With highlight false and children true, this marks only the direct children of node, one
     * level down. That is how the projection call uses it.
     */
    public void setHighlight(VxvmTreeNode node, boolean highlight,
	boolean children)
    {
	if (node == null)
	    return;

	if (highlight) {
	    VxDexItem item = (VxDexNode)items.get(node);
	    item.highlight = highlight;

	    highlighted.put(node, node);

	    // In compressed mode only the item's flag changes; select_node repaints the whole canvas
	    // instead.
	    if (!compressed) {
		repaint(item.location.x, item.location.y, item.location.width,
		    item.location.height);
	    }
	}

     	if(children)
	{
	    Enumeration e;

	    // pass setHighlight message down the tree
	    e = v_tree.getChildren(node);
	    while (e.hasMoreElements()) {
		VxvmTreeNode n = (VxvmTreeNode)e.nextElement();
		VxDexNode mynode = (VxDexNode)items.get(n);
		if (mynode != null)
		    setHighlight(n, true, false);
	    }


	}
    }

    public void setCompressed(boolean flag)
    {
	compressed = flag;
	if (subdisklist != null) {
	    subdisklist.setCompressed(flag);
	}
	Enumeration e = items.elements();
	while (e.hasMoreElements()) {
	    VxDexItem i = (VxDexItem)(e.nextElement());
	    i.setCompressed(flag);
	}
    }

    /**
     * Highlights every listed subdisk whose disk_name equals that of n, n included, by comparing
     * strings.
     */
    public void highlightSiblings(VxvmTreeNode n)
    {
	String dmname = ((SubdiskDexItem)items.get(n)).disk_name;

	for (int i = 0; i < subdisklist.gotsubdisks.size(); i++) {
	    SubdiskDexItem sd = (SubdiskDexItem)subdisklist.gotsubdisks.elementAt(i);
	    if (sd.disk_name.equals(dmname))
		setHighlight(findNodeForItem(sd), true, false);
	}
    }

    public void clearAllSelected()
    {
	Enumeration e = selected.keys();
	while (e.hasMoreElements()) {
	    VxDexItem i = (VxDexItem)(e.nextElement());
	    i.clearSelected( this );
	}
	selected.clear();
	vmselection.clearSelection();
    }

    public void clearHighlights()
    {
	Enumeration e = highlighted.keys();
	while (e.hasMoreElements()) {
	    VxvmTreeNode n = (VxvmTreeNode)e.nextElement();
	    VxDexItem item = (VxDexNode)items.get(n);
	    item.highlight = false;

	    if (!compressed) {
		repaint(item.location.x, item.location.y, item.location.width,
		    item.location.height);
	    }
	}
	highlighted.clear();
    }

    public void clearHighlights(VxvmTreeNode n, boolean thisnode,
	boolean children)
    {
	if (n == null)
	    return;

	if (thisnode) {
	    VxDexItem item = (VxDexNode)items.get(n);
	    item.highlight = false;

	    if (!compressed) {
		repaint(item.location.x, item.location.y, item.location.width,
		    item.location.height);
	    }
	}

	if (children) {
	    Enumeration e;
	    // pass clearHighlights message down the tree
	    e = v_tree.getChildren(n);
	    while (e.hasMoreElements()) {
		VxvmTreeNode nSub = (VxvmTreeNode)e.nextElement();
		VxDexNode mynode = (VxDexNode)items.get(nSub);
		if (mynode != null)
		    clearHighlights(nSub, true, false);
	    }
	}
    }

    /**
     * Rebuilds highlights from scratch out of the current selection; it is used after the
     * projection flags change.
     */
    public void redoHighlights()
    {
	Enumeration e;
	VxvmTreeNode n;

	clearHighlights();
	if (projection || subdisk_projection) {
	    e = selected.keys();

	    while (e.hasMoreElements()) {
		n = findNodeForItem((VxDexItem)e.nextElement());
		if (projection)
		    setHighlight(n, false, true);
		if (subdisk_projection && n.props instanceof SubdiskProps &&
		    !((SubdiskProps)n.props).isLayered)
		    highlightSiblings(n);
	    }
	}
    }

    public void mouseClicked(MouseEvent event)
    {
	// A double click opens the item's property sheet, with the frame's wait cursor on while the
	// sheet is created and shown.
	if (event.getClickCount() > 1) {
	    VxDexItem itemD = findItemForEvent(event);
	    if (itemD != null) {

		VFrame parent = VGuiUtil.getVFrameParent( df );
		parent.setWaitCursor( true );

		VDialog dlg = (VDialog)
		    itemD.getProps().createPropertySheet(parent);

		dlg.setVisible(true);

		parent.setWaitCursor( false );
	    }
	}
    }

    public void mouseEntered(MouseEvent event)
    {
    }

    public void mouseExited(MouseEvent event)
    {
    }

    public void mousePressed(MouseEvent event)
    {
	// In AWT a right-button press carries META_MASK, so modPopupMenu means a popup-button press
	// and everything else counts as a plain select.
	final boolean usepresspopupmenu = (uistyle == 0);

	final boolean modShift       = event.isShiftDown();
	final boolean modCtrl        = event.isControlDown();

	final boolean modPopupMenu   = (event.getModifiers() & event.META_MASK) == event.META_MASK;
	final boolean modSelect      = !modPopupMenu;

	final VxDexItem event_item = findItemForEvent( event );
	final boolean item_selected = ( event_item != null );
	final VxvmTreeNode event_node = findNodeForItem( event_item );

	// A press on empty canvas clears the selection, highlights and menu.
	if ( !item_selected ) {
	    clear_all_nodes();
	    return;
	}

	if (modSelect && modCtrl) {
	    select_node(event_item);
	}
	else if (modSelect && modShift) {
	    select_all_nodes(event_item);
	}
	else if (modSelect) {
	    clear_all_nodes();
	    select_node(event_item);
	}
	else if (modPopupMenu && modCtrl) {
	    select_node(event_item);
	    if (usepresspopupmenu) {
		popup_menu(event, event_item);
	    }
	}
	else if (modPopupMenu && modShift) {
	    select_all_nodes(event_item);
	    if (usepresspopupmenu) {
		popup_menu(event, event_item);
	    }
	}
	else if (modPopupMenu) {
	    // A popup press on an item keeps a selection of two or more so the menu can act on all of
	    // them. Otherwise the new item replaces the selection.
	    if (selected.size() < 2) {
		clear_all_nodes();
	    }
	    select_node(event_item);
	    if (usepresspopupmenu) {
		popup_menu(event, event_item);
	    }
	}
    }

    public void mouseReleased(MouseEvent event)
    {
	// Release-style UIs open the menu here instead of in mousePressed; the selection was already
	// made on press.
	final boolean usereleasepopupmenu = (uistyle == 1);
	final boolean modPopupMenu   = (event.getModifiers() & event.META_MASK)  == event.META_MASK;

	if (usereleasepopupmenu && modPopupMenu) {
	    final VxDexItem event_item = findItemForEvent( event );
	    if ( event_item != null ) {
		popup_menu(event, event_item);
	    }
	}
     }


    /**
     * select an item in the layout map given its name
     *
     * @param  subdiskName name of the item to be selected
     * @return true when found and selected
     */
    public boolean select(String subdiskName)
    {
	VxvmTreeNode node;
	VxDexItem dexitem;

	// Linear scan in Hashtable order; if several items share the name, the first one met is
	// selected.
	Enumeration e = items.keys();
	while( e.hasMoreElements() ) {
           node = (VxvmTreeNode)e.nextElement();
           dexitem = (VxDexItem)items.get(node);
	   if(subdiskName.equals(dexitem.getProps().getName() ) ) {
              select_node(dexitem);
              return true;
           }
        }
        return false;
    }

    /**
     * mark an item in the layout map as selected
     *
     * @param  event_item VxDexItem to be selected
     */
    private void select_node(VxDexItem event_item )
    {
	addToSelected( event_item );
	final VxvmTreeNode event_node = findNodeForItem( event_item );

	if (projection)
	    setHighlight(event_node, false, true);
	if (subdisk_projection && event_node.props instanceof SubdiskProps &&
	    !((SubdiskProps)event_node.props).isLayered)
	    highlightSiblings(event_node);

	calclayout();
	if (compressed) {
	    repaint();
	}
    }

    /**
     * clear item selection and highlights in the layout map
     */
    private void clear_all_nodes()
    {
	clearAllSelected();
	clearHighlights();
	calclayout();

	if (compressed) {
	    repaint();
	}

	df.setSelectedMenu(null);
    }

    /**
     * pop up context menu
     *
     * @param  event     event that triggered this method
     * @param  event_item VxDexItem to be selected
     */
    private void popup_menu(MouseEvent event, VxDexItem event_item)
    {
	PopupMenu popup = event_item.getProps().getPopupMenu( vmselection, this );

	if ( popup != null ) {
	    popup.show( this, event.getX(), event.getY() );
	}
    }

    /**
     * range selection; currently selects only the given item
     *
     * @param  event_item selected VxDexItem
     */
    private void select_all_nodes(VxDexItem event_item )
    {
	select_node( event_item );
    }

    /**
     * Reverse lookup by identity over items, so it costs one pass per call and returns null for an
     * item not in the map.
     */
    private VxvmTreeNode findNodeForItem(VxDexItem item)
    {
	Enumeration e;

	e = items.keys();
	while ( e.hasMoreElements() ) {
	    VxvmTreeNode n = (VxvmTreeNode)e.nextElement();
	    Object obj = items.get(n);
	    if ( obj == item )
		return n;
	}

	return null;
    }

    /**
     * Returns the first item in Hashtable order whose handlesEvent accepts the event, or null.
     */
    private VxDexItem findItemForEvent( MouseEvent event )
    {
	Enumeration e;

	e = items.elements();
	while ( e.hasMoreElements() ) {
	    VxDexItem i = (VxDexItem)e.nextElement();
	    if ( i.handlesEvent( event ) )
		return i;
	}

	return null;
    }

    public void setBounds(final int x, final int y, final int w, final int h)
    {
	super.setBounds(x, y, w, h);
    }

    static Dimension zerodimension = new Dimension(0, 0);

    /**
     * Sizes the tree and the subdisk list, centres both vertically in the new canvas size, and
     * then grows the canvas if needed. It returns without doing anything until buildTree has set
     * tree and a font is set.
     */
    public void calclayout()
    {
	if (tree == null)
	    return;
	
	if (getFont() == null)
	  return;

	Bug.test ("FONT: " + getFont());

	FontMetrics fm = getFontMetrics(getFont());

	Dimension subdisksize = subdisklist.calcsubdisksize(this, fm);

	Dimension treesize = calctreesizes(tree, fm);

	// For example, a subdisk list of 200x100 and a tree of 100x50 give a width of 10+200+100+30+10
	// = 350 and a height of 10+max(100,50)+10 = 120.
	Dimension newsize = new Dimension(EDGEGAP
		+ subdisksize.width + treesize.width + TREEDISKGAP + EDGEGAP,
	    EDGEGAP + Math.max(subdisksize.height, treesize.height)
		+ EDGEGAP);

	// With the example size the tree starts at y = 60-25 = 35.
	calctreepositions(tree, EDGEGAP, newsize.height / 2 - treesize.height
	    / 2, treesize);

	// The subdisk list is initialized from the plexes in sorted order before it is positioned to
	// the right of the tree.
	SortedPlexes sp = new SortedPlexes(this);
	sp.addPlexes(gotplexes);
	sp.sort();

	subdisklist.initialize(this, sp, v_tree);

	subdisklist.position(EDGEGAP + treesize.width + TREEDISKGAP, newsize.height
	    / 2 - subdisksize.height / 2);

	Point location = getLocation();
	Dimension size = getSize();
	// The canvas only grows: each dimension keeps the larger of the current and the computed size.
	setBounds(location.x, location.y, size.width > newsize.width
	    ? size.width : newsize.width, size.height > newsize.height
		? size.height : newsize.height);
    }

    /**
     * Returns the box a subtree needs and stores it in each node's treesize, which
     * calctreepositions reads. For example, a 50x20 node with two 40x20 leaf children gets
     * bosswidth 40 and bossheight (20+10)+(20+10) = 60. Its treesize is then 50+10+40 = 100 wide
     * and max(60-10, 20) = 50 high.
     */
    private Dimension calctreesizes(VxvmTreeNode n, FontMetrics fm)
    {
	if (n == null)
	    return zerodimension;

	// A node without props acts only as a container: its size is the stacked size of its children,
	// and it has no item of its own.
	if (n.props == null) {
	    if (!v_tree.getChildren(n).hasMoreElements())
		return zerodimension;
	}
	else {
	    VxDexNode mynode = (VxDexNode)items.get(n);
	    // When descentend() is true, the subtree takes no space and is not sized.
	    if (mynode.descentend())
		return zerodimension;
	    mynode.calcSize(this, fm);
	    if (!v_tree.getChildren(n).hasMoreElements()) {
		mynode.treesize.width = mynode.location.width;
		mynode.treesize.height = mynode.location.height;
		return mynode.treesize;
	    }
	}

	int bossheight = 0;
	int bosswidth = 0;

	Enumeration e = v_tree.getChildren(n);
	while (e.hasMoreElements()) {
	    VxvmTreeNode child = (VxvmTreeNode)e.nextElement();
	    Dimension childsize = calctreesizes(child, fm);
	    bosswidth = Math.max(childsize.width, bosswidth);
	    bossheight = bossheight + childsize.height + TREEGAP;
	}
	if (n.props == null) {
	    return new Dimension(bosswidth, bossheight);
	}
	VxDexNode mynode = (VxDexNode)items.get(n);
	mynode.treesize.width = mynode.location.width + TREEGAP + bosswidth;
	mynode.treesize.height = Math.max(bossheight - TREEGAP,
	    mynode.location.height);

	return mynode.treesize;
    }

    /**
     * Places n centred vertically in its band of height d.height, then stacks the children to its
     * right. In the example, y=0 gives the node y = 0+25-10 = 15, and its children start at
     * x+50+10 with y values 0 and 30.
     */
    private void calctreepositions(VxvmTreeNode n, int x, int y, Dimension d)
    {
	if (n == null)
	    return;

	Enumeration e;
	VxDexNode mynode;
	VxvmTreeNode child;

	int xx;

	if (n.props == null) {
	    if (!v_tree.getChildren(n).hasMoreElements())
		return;
	    xx = 0;
	}
	else {
	    mynode = (VxDexNode)items.get(n);
	    if (mynode.descentend()) {
		return;
	    }
	    mynode.position(x, y + d.height / 2 - mynode.location.height / 2);
	    if (!v_tree.getChildren(n).hasMoreElements())
		return;

	    xx = mynode.location.width;
	}

	int yy = y;
	e = v_tree.getChildren(n);
	while (e.hasMoreElements()) {
	    child = (VxvmTreeNode)e.nextElement();
	    mynode = (VxDexNode)items.get(child);

	    calctreepositions(child, x + xx + TREEGAP, yy, mynode.treesize);

	    // Each child band advances by that child's treesize height plus TREEGAP, which matches the
	    // sum calctreesizes used.
	    yy = yy + mynode.treesize.height + TREEGAP;
	}

    }

    /**
     * Walks the tree in the same order as builditems and draws a line from the right middle of
     * each parent to the left middle of each child. The projection colour is used when the child
     * is highlighted.
     */
    private void drawlines(Enumeration e, Graphics g)
    {
	VxvmTreeNode n = (VxvmTreeNode)e.nextElement();
	VxDexNode mynode = (VxDexNode)items.get(n);
	if (mynode.descentend())
	    return;
	Enumeration f = v_tree.getChildren(n);
	while (f.hasMoreElements()) {
	    VxvmTreeNode child = (VxvmTreeNode)f.nextElement();
	    VxDexItem di = (VxDexNode)items.get(child);

	    g.setColor( di.highlight
		? vup.getColorPreference("projectionColor")
		: vup.getColorPreference("foreground") );

	    g.drawLine(mynode.location.x + mynode.location.width,
		mynode.location.y + mynode.location.height / 2, di.location.x,
		di.location.y + di.location.height / 2);
	}

	if (e.hasMoreElements()) {
	    drawlines(e, g);
	}

	f = v_tree.getChildren(n);
	if (f.hasMoreElements()) {
	    drawlines(f, g);
	}
    }

    public void paint(Graphics g)
    {
	if (tree == null)
	    return;
	// Lines are drawn first so the subdisk list and the items paint over their ends.
	drawlines(volume_vector.elements(), g);
	subdisklist.paint(this, g);
	Enumeration e = items.elements();
	while (e.hasMoreElements()) {
	    VxDexItem i = (VxDexItem)e.nextElement();
	    i.paint(this, g);
	}
    }

    /**
     * Keeps the selection to one kind. It compares against one existing entry and clears first if
     * the new item's props class differs, or, for two plexes, if their plex type differs.
     * dontreset is true only when the item joins a compatible selection.
     */
    public  void addToSelected( VxDexItem newitemp )
    {
	VxDexItem newitem = (VxDexNode)newitemp;
	boolean dontreset = false;

	if (selected.size() > 0) {
	    if (selected.containsKey(newitem))
		return;

	    VxDexItem olditem = (VxDexNode)selected.keys().nextElement();

	    if ((newitem instanceof PlexDexItem) && (olditem instanceof
		PlexDexItem))
	    {
		PlexProps p1, p2;

		p1 = (PlexProps)findNodeForItem(newitem).props;
		p2 = (PlexProps)findNodeForItem(olditem).props;
		if (p1.type != p2.type)
		    clear_all_nodes();
		else
		    dontreset = true;
	    }
	    else {
		if (newitem.getProps().getClass() !=
		    olditem.getProps().getClass()) {
		    clear_all_nodes();
		}
		else {
		    dontreset = true;
		}
	    }
	}
	selected.put(newitem, newitem.getProps());
	vmselection.addSelection(newitem.getProps());
	newitem.setSelected( this );

	// the menu follows the first item of a selection
	if ( !dontreset ) {
	    df.setSelectedMenu(newitemp.getProps());
	}
    }

    public VxClientSession getSession()
    {
	return session;
    }

    public VUserPreference getVUserPreference()
    {
	return vup;
    }

}
