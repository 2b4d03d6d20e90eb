/*
 * Lets the user edit, as a width and a height, the default sizes stored in the user preferences
 * under seven keys (mainWindowSize, searchSize, alertMonitorSize, requestMonitorSize, dexSize,
 * commandLauncherUndockedSize, tearOffSize). The constructor lays out one labelled width-by-height
 * row per key and fills it from the inherited vup preference object, and resetPreference reloads
 * those rows. Any key whose stored value throws NumberFormatException falls back to
 * VMGuiGlobals.defaultVMPrimaryWindowSize. applyPreference parses the fields back and writes only
 * the sizes that differ from what is stored. A key press marks the panel dirty with dirtyImage,
 * while apply and reset mark it clean with blankImage.
 */
package vrts.vm.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;

import vrts.gui.dialogs.VDialog;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VBoxedMultiLineLabel;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VIntegerTextField;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.vm.util.VMGuiGlobals;
import vrts.vm.util.VmBrand;

/**
    Geometry panel contains the components that set default window sizes.
*/

public class GeometryPanel extends VMPreferencePanel implements ComponentListener, KeyListener
{
    /**
     * One constraints object is reused for every add, with fields changed between calls;
     * GridBagLayout copies the constraints when a component is added, so later changes do not move
     * components already placed.
     */
    private GridBagConstraints	bc = new GridBagConstraints();
    private VLabel		mainL;
    private VLabel		alertL;
    private VLabel		requestL;
    private VLabel		layoutL;
    private VLabel		uCommandL;
    private VLabel		dCommandL;
    private VLabel		searchL;
    private VLabel		tearL;
    private VIntegerTextField	mainW;
    private VIntegerTextField	alertW;
    private VIntegerTextField	requestW;
    private VIntegerTextField	layoutW;
    private VIntegerTextField	uCommandW;
    private VIntegerTextField	dCommandW;
    private VIntegerTextField	searchW;
    private VIntegerTextField	tearW;
    private VIntegerTextField	mainH;
    private VIntegerTextField	alertH;
    private VIntegerTextField	requestH;
    private VIntegerTextField	layoutH;
    private VIntegerTextField	uCommandH;
    private VIntegerTextField	dCommandH;
    private VIntegerTextField	searchH;
    private VIntegerTextField	tearH;
    /**
     * Holds only the most recently built width/height panel; each row replaces it once that panel
     * has been added.
     */
    private VContentPanel	cp;
    private VDialog		dialog;
    /**
     * Lets componentShown skip the reload on the first showing, because the constructor has
     * already filled the fields from vup.
     */
    private  boolean		firstTime = true;
    private VmBrand		brand = VmBrand.getVmBrand();

    /**
    Constructor creates the panel containing elements that specify default layout.
    @param frame The top-level frame which contains this preference panel.
    @param dlg The dialog which contains this preference panel.
    **/
    public GeometryPanel( VFrame frame, VDialog dlg )
    {
	setName("GeometryPanel");

	// Grid row counter: row 0 holds the Width/Height title and each window section then takes one
	// row, so the info box ends up on row 8.
	int	row = 0;

	dialog = dlg;
	
	// The title goes in column 1 so its Width and Height headings sit above the field panels,
	// which also use column 1; column 0 holds the labels.
	bc.gridx = 1; bc.gridy = row; bc.anchor = GridBagConstraints.WEST;
	add(buildTitle(), bc);
	row++;
	
	/**
	Components related to the default main window.
	**/
	mainL = new VLabel(resource.getText("Main Window:"), 2);
	bc.gridx = 0; bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	// RELATIVE makes the label the next-to-last cell of its row, and the field panel added next
	// with REMAINDER finishes the row.
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(mainL, bc);
	
	mainW = new VIntegerTextField("0", 5);
	// Every width and height field shares this panel as its key listener, so typing in any of them
	// marks the preferences as changed.
	mainW.addKeyListener(this);
	mainH = new VIntegerTextField("0", 5);
	mainH.addKeyListener(this);

	Dimension	defaultD;
	// A stored value that cannot be parsed as a size raises NumberFormatException, and the field
	// then shows the shared primary window default instead; every section in this class uses the
	// same fallback.
	try {
	    defaultD = vup.getDimensionPreference("mainWindowSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	// Overwrites the "0" placeholder the field was created with, using the decimal form of the
	// stored or fallback size.
	mainW.setText(new Integer(defaultD.width).toString());
	mainH.setText(new Integer(defaultD.height).toString());
	cp = buildWidthHeightPanel(mainW, mainH);
	bc.gridx = 1; bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(cp, bc);
	row++;
	
	/**
	Components related to the default Object Search window.
	**/
	searchL = new VLabel(resource.getText("Object Search Window:"), 2);
	bc.gridx = 0; bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(searchL, bc);
	
	searchW = new VIntegerTextField("0", 5);
	searchW.addKeyListener(this);
	searchH = new VIntegerTextField("0", 5);
	searchH.addKeyListener(this);

	try {
	    defaultD = vup.getDimensionPreference("searchSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	searchW.setText(new Integer(defaultD.width).toString());
	searchH.setText(new Integer(defaultD.height).toString());
	cp = buildWidthHeightPanel(searchW, searchH);
	bc.gridx = 1; bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(cp, bc);
	row++;


	/**
	Components related to the default alert monitor window.
	**/
	alertL = new VLabel(resource.getText("Alert Monitor Window:"), 2);
	bc.gridx = 0; bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(alertL, bc);
	
	alertW = new VIntegerTextField("0", 5);
	alertW.addKeyListener(this);
	alertH = new VIntegerTextField("0", 5);
	alertH.addKeyListener(this);

	try {
	    defaultD = vup.getDimensionPreference("alertMonitorSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	alertW.setText(new Integer(defaultD.width).toString());
	alertH.setText(new Integer(defaultD.height).toString());
	cp = buildWidthHeightPanel(alertW, alertH);
	bc.gridx = 1; bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(cp, bc);
	row++;
	
	/**
	Components related to the default task request monitor window.
	**/
	requestL = new VLabel(resource.getText("Task Request Monitor Window:"), 2);
	bc.gridx = 0; bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(requestL, bc);

	requestW = new VIntegerTextField("0", 5);
	requestW.addKeyListener(this);
	requestH = new VIntegerTextField("0", 5);
	requestH.addKeyListener(this);

	try {
	    defaultD = vup.getDimensionPreference("requestMonitorSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	requestW.setText(new Integer(defaultD.width).toString());
	requestH.setText(new Integer(defaultD.height).toString());
	cp = buildWidthHeightPanel(requestW, requestH);
	bc.gridx = 1; bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(cp, bc);
	row++;

    	/**
	Components related to the default volume layout details window.
	**/
	layoutL = new VLabel(resource.getText("Volume Layout Details Window:"), 2);
	bc.gridx = 0; bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(layoutL, bc);

	layoutW = new VIntegerTextField("0", 5);
	layoutW.addKeyListener(this);
	layoutH = new VIntegerTextField("0", 5);
	layoutH.addKeyListener(this);

	try {
	    // The Volume Layout Details row reads and writes the preference key dexSize.
	    defaultD = vup.getDimensionPreference("dexSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	layoutW.setText(new Integer(defaultD.width).toString());
	layoutH.setText(new Integer(defaultD.height).toString());
	cp = buildWidthHeightPanel(layoutW, layoutH);
	bc.gridx = 1; bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(cp, bc);
    	row++;
    
	/**
	Components related to the default command launcher window.
	**/
	uCommandL = new VLabel(resource.getText("Command Launcher Window:"), 2);
	bc.gridx = 0; bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(uCommandL, bc);
	
	uCommandW = new VIntegerTextField("0", 5);
	uCommandW.addKeyListener(this);
	uCommandH = new VIntegerTextField("0", 5);
	uCommandH.addKeyListener(this);

	try {
	    defaultD = vup.getDimensionPreference("commandLauncherUndockedSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	uCommandW.setText(new Integer(defaultD.width).toString());
	uCommandH.setText(new Integer(defaultD.height).toString());
	cp = buildWidthHeightPanel(uCommandW, uCommandH);
	bc.gridx = 1; bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(cp, bc);
	row++;
    
	/**
	Components related to the default tear-off window.
	**/
	tearL = new VLabel(resource.getText("Object Table Copy Window:"), 2);
	bc.gridx = 0; bc.gridy = row;
	bc.anchor = GridBagConstraints.EAST;
	bc.gridwidth = GridBagConstraints.RELATIVE;
	add(tearL, bc);
	
	tearW = new VIntegerTextField("0", 5);
	tearW.addKeyListener(this);
	tearH = new VIntegerTextField("0", 5);
	tearH.addKeyListener(this);

	try {
	    defaultD = vup.getDimensionPreference("tearOffSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	tearW.setText(new Integer(defaultD.width).toString());
	tearH.setText(new Integer(defaultD.height).toString());
	cp = buildWidthHeightPanel(tearW, tearH);
	bc.gridx = 1; bc.anchor = GridBagConstraints.WEST;
	bc.gridwidth = GridBagConstraints.REMAINDER;
	add(cp, bc);
	row++;
	   

	/* Info Box */
	bc.gridx = 0; bc.gridy = row;
	bc.anchor = GridBagConstraints.WEST;
	// fill BOTH is set only here and stays in bc, but nothing is added with bc after the info box.
	bc.fill = GridBagConstraints.BOTH;
	// Spanning two columns lets the info box stretch under both the label column and the field
	// column.
	bc.gridwidth = 2;
	
	String infoS = resource.getText("This panel sets the sizes of the main {0} application\n" +
					"windows.  In addition, resizing the window via the window manager\n" +
					"will change these defaults.");
	
	// MessageFormat replaces the {0} placeholder in the localized text with the brand's short
	// product name.
	Object arguments[] = new Object[] {brand.getLocalizedBrand("short_product_name")};
	String infoMessage = MessageFormat.format(infoS, arguments);
	VBoxedMultiLineLabel infoL = new VBoxedMultiLineLabel(infoMessage);
	infoL.setInsets(new Insets(10,0,0,0));
	add(infoL, bc);
	row++;
	
	/** listen to the visibility of the panel **/
	setSize(getPreferredSize());
	addComponentListener(this);
    }
    

    /**
    Builds a title panel.
    @return The Swing container or panel for the GridBag layout of the title.
    **/
    private VContentPanel buildTitle()
    {
	// The title uses its own GridBagConstraints so that it does not disturb the shared bc used by
	// the outer layout.
	VContentPanel	panel = new VContentPanel();
	GridBagConstraints bcLeft = new GridBagConstraints();

	bcLeft.gridx = 0; bcLeft.gridy = 0;
	bcLeft.anchor = GridBagConstraints.CENTER;
	panel.add(new VLabel(resource.getText("Width"), 1), bcLeft);

	VLabel xL = new VLabel("  X  ", 1);
	bcLeft.gridx = 1; bcLeft.anchor = GridBagConstraints.CENTER;
	panel.add(xL, bcLeft);

	bcLeft.gridx = 2; bcLeft.anchor = GridBagConstraints.CENTER;
	panel.add(new VLabel(resource.getText("Height"), 1), bcLeft);

	return panel;
    }
    
    /**
    Builds a panel for the width and height of a window.
    @param w The width text field.
    @param h The height text field.
    @return The Swing container or panel for the GridBag layout of the width and height fields.
    **/
    private VContentPanel buildWidthHeightPanel(VIntegerTextField w, VIntegerTextField h)
    {
	// Each call builds a new panel with width, "X" and height in columns 0 to 2, so the two fields
	// passed in can only belong to one row.
	VContentPanel	panel = new VContentPanel();
	GridBagConstraints bcLeft = new GridBagConstraints();

	bcLeft.gridx = 0; bcLeft.gridy = 0;
	bcLeft.anchor = GridBagConstraints.WEST;
	panel.add(w, bcLeft);

	VLabel xL = new VLabel("X", 1);
	bcLeft.gridx = 1; bcLeft.anchor = GridBagConstraints.CENTER;
	panel.add(xL, bcLeft);

	bcLeft.gridx = 2; bcLeft.anchor = GridBagConstraints.EAST;
	panel.add(h, bcLeft);

	return panel;
    }
    
    
    /**
    Stores the values in the text fields into the vup structure
    @return Nothing.
    **/
    public void applyPreference()
    {
	/* get the user preference first if there isn't one in the vup yet */
	if(vup == null) {
	    // vup is loaded on demand here because the fields are compared against it and written back
	    // to it below.
	    vup = VUserPreference.getVUserPreference();
	}

	Dimension defaultD;
	try {
	    defaultD = vup.getDimensionPreference("mainWindowSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	// Writes back only when the parsed size differs from the stored one. For example, stored
	// 800x600 and fields "800" and "650" give 800x650, which is written; fields left at "800" and
	// "600" write nothing. When the stored value does not parse, the comparison is against the
	// fallback default, so a size equal to that default is not saved.
	Dimension currentD = processDimension(mainW, mainH, defaultD);
	if(!defaultD.equals(currentD)) {
	    vup.setDimensionPreference("mainWindowSize", currentD);
	}

	try {
	    defaultD = vup.getDimensionPreference("searchSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	currentD = processDimension(searchW, searchH, defaultD);
	if(!defaultD.equals(currentD)) {
	    vup.setDimensionPreference("searchSize", currentD);
	}
	
	try {
	    defaultD = vup.getDimensionPreference("alertMonitorSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	currentD = processDimension(alertW, alertH, defaultD);
	if(!defaultD.equals(currentD)) {
	    vup.setDimensionPreference("alertMonitorSize", currentD);
	}
	
	try {
	    defaultD = vup.getDimensionPreference("requestMonitorSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	currentD = processDimension(requestW, requestH, defaultD);
	if(!defaultD.equals(currentD)) {
	    vup.setDimensionPreference("requestMonitorSize", currentD);
	}
	
	try {
	    defaultD = vup.getDimensionPreference("commandLauncherUndockedSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	currentD = processDimension(uCommandW, uCommandH, defaultD);
	if(!defaultD.equals(currentD)) {
	    vup.setDimensionPreference("commandLauncherUndockedSize", currentD);
	}
	
	try {
	    defaultD = vup.getDimensionPreference("dexSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	currentD = processDimension(layoutW, layoutH, defaultD);
	if(!defaultD.equals(currentD)) {
	    vup.setDimensionPreference("dexSize", currentD);
	}
	
	try {
	    defaultD = vup.getDimensionPreference("tearOffSize");
	}
	catch(NumberFormatException nfe) {
	    defaultD = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}

	// The keys are processed one after another, so a NumberFormatException from processDimension
	// stops this method after earlier keys have already been written and before the clean image is
	// set.
	currentD = processDimension(tearW, tearH, defaultD);
	if(!defaultD.equals(currentD)) {
	    vup.setDimensionPreference("tearOffSize", currentD);
	}
	
	// set the status to clean
	setImage(VMPreferencePanel.blankImage);
    }	    


    /**
     * Builds a Dimension from the two fields, keeping the matching part of defaultD for any field
     * that is null or empty. For example, with default 1024x768 and fields "" and "480" the result
     * is 1024x480. Text that Integer.parseInt rejects throws NumberFormatException to the caller.
     */
    private Dimension processDimension(VIntegerTextField wTextF, VIntegerTextField hTextF, Dimension defaultD)
    {
	String curW = wTextF.getText();
	String curH = hTextF.getText();
	
	// The default is read first so that an empty field leaves that part of the size unchanged.
	int	width = defaultD.width;
	int	height = defaultD.height;

	if((curW != null) && (!curW.equals(""))) {
	    width = Integer.parseInt(curW);
	}
	
	if((curH != null) && (!curH.equals(""))) {
	    height = Integer.parseInt(curH);
	}
	
	return(new Dimension(width, height));
    }


    /**
	Loads the current Dimension preferences into the text fields.
	@return Nothing.
    **/
    public void resetPreference()
    {
	// Unlike applyPreference, this method does not load vup when it is null, so it relies on vup
	// having been set before it is called.
	Dimension	d;

	// The keys are visited in a different order than in the constructor, but each key fills only
	// its own pair of fields, so the order has no effect.
	try {
	    d = vup.getDimensionPreference("mainWindowSize");
	}
	catch(NumberFormatException nfe) {
	    d = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}
	
	mainW.setText(new Integer(d.width).toString());
	mainH.setText(new Integer(d.height).toString());

	try {
	    d = vup.getDimensionPreference("searchSize");
	}
	catch(NumberFormatException nfe) {
	    d = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}
	
	searchW.setText(new Integer(d.width).toString());
	searchH.setText(new Integer(d.height).toString());

	try {
	    d = vup.getDimensionPreference("commandLauncherUndockedSize");
	}
	catch(NumberFormatException nfe) {
	    d = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}
	
	uCommandW.setText(new Integer(d.width).toString());
	uCommandH.setText(new Integer(d.height).toString());

	try {
	    d = vup.getDimensionPreference("requestMonitorSize");
	}
	catch(NumberFormatException nfe) {
	    d = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}
	
	requestW.setText(new Integer(d.width).toString());
	requestH.setText(new Integer(d.height).toString());

	try {
	    d = vup.getDimensionPreference("alertMonitorSize");
	}
	catch(NumberFormatException nfe) {
	    d = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}
	
	alertW.setText(new Integer(d.width).toString());
	alertH.setText(new Integer(d.height).toString());

	try {
	    d = vup.getDimensionPreference("dexSize");
	}
	catch(NumberFormatException nfe) {
	    d = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}
	
	layoutW.setText(new Integer(d.width).toString());
	layoutH.setText(new Integer(d.height).toString());

	try {
	    d = vup.getDimensionPreference("tearOffSize");
	}
	catch(NumberFormatException nfe) {
	    d = VMGuiGlobals.defaultVMPrimaryWindowSize;
	}
	
	tearW.setText(new Integer(d.width).toString());
	tearH.setText(new Integer(d.height).toString());
	
	// set the status to clean
	setImage(VMPreferencePanel.blankImage);
    }
    
    /**
     * Reports the stored size for each of the seven keys in the form "\n\tkey=value" after a
     * "Geometry:" heading, using the same fallback default for values that do not parse. It reads
     * vup and not the text fields, so unapplied edits do not appear.
     */
    public String toString(){

	// The Dimension objects are appended through their own toString.
	StringBuffer	sb = new StringBuffer("\n\nGeometry:");
	sb.append("\n\talertMonitorSize=");
	try {
	    sb.append(vup.getDimensionPreference("alertMonitorSize"));
	}
	catch(NumberFormatException nfe) {
	    sb.append(VMGuiGlobals.defaultVMPrimaryWindowSize);
	}

	sb.append("\n\tdexSize=");
	try {
	    sb.append(vup.getDimensionPreference("dexSize"));
	}
	catch(NumberFormatException nfe) {
	    sb.append(VMGuiGlobals.defaultVMPrimaryWindowSize);
	}

	sb.append("\n\tmainWindowSize=");
	try {
	    sb.append(vup.getDimensionPreference("mainWindowSize"));
	}
	catch(NumberFormatException nfe) {
	    sb.append(VMGuiGlobals.defaultVMPrimaryWindowSize);
	}

	sb.append("\n\trequestMonitorSize=");
	try {
	    sb.append(vup.getDimensionPreference("requestMonitorSize"));
	}
	catch(NumberFormatException nfe) {
	    sb.append(VMGuiGlobals.defaultVMPrimaryWindowSize);
	}

	sb.append("\n\tsearchSize=");
	try {
	    sb.append(vup.getDimensionPreference("searchSize"));
	}
	catch(NumberFormatException nfe) {
	    sb.append(VMGuiGlobals.defaultVMPrimaryWindowSize);
	}

	sb.append("\n\tcommandLauncherUndockedSize=");
	try {
	    sb.append(vup.getDimensionPreference("commandLauncherUndockedSize"));
	}
	catch(NumberFormatException nfe) {
	    sb.append(VMGuiGlobals.defaultVMPrimaryWindowSize);
	}

	sb.append("\n\ttearOffSize=");
	try {
	    sb.append(vup.getDimensionPreference("tearOffSize"));
	}
	catch(NumberFormatException nfe) {
	    sb.append(VMGuiGlobals.defaultVMPrimaryWindowSize);
	}

	return sb.toString();
    }
    

    /**
		closePreference is called before Cancel completes. used for any cleanup
		work. it does nothing for now.
    */
    public void closePreference() {}
    
    /**
     * Hiding, moving and resizing the panel need no action; only showing it matters.
     */
    public void componentHidden(ComponentEvent ce){}
    public void componentMoved(ComponentEvent ce){}
    public void componentResized(ComponentEvent ce){}
    /**
     * On every showing after the first, the fields are reloaded from vup, so values edited but not
     * applied before the panel was hidden are replaced by the stored ones.
     */
    public void componentShown(ComponentEvent ce){
	/** update the panel with the vup's information **/
	if(firstTime) {
	    firstTime = false;
	}
	else {
	    this.resetPreference();
	}
    }
    
    /**
     * A fixed size is returned whatever the contents, and the constructor uses it for setSize.
     */
    public Dimension getPreferredSize(){ return(new Dimension(465, 375)); }
    
    /**
     * Any key pressed in a size field, including keys that do not change the text, marks the panel
     * dirty; keyReleased and keyTyped do nothing.
     */
    public void keyPressed(KeyEvent key){
	setImage(VMPreferencePanel.dirtyImage);
    }
    public void keyReleased(KeyEvent key){}
    public void keyTyped(KeyEvent key){}
    
}
