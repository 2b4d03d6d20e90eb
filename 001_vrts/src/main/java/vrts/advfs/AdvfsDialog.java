/*
 * Shared base for the modal advfs dialogs. The constructor builds a content panel, which
 * subclasses fill using AttachLayout constraints passed through fc, and adds an Ok/Cancel/Help
 * button row below it. Button and Enter events reach actionPerformed: Cancel disposes the dialog,
 * Help opens helpFile, and Ok or Enter calls the subclass's okCB. okCB validates the input,
 * records it through setName and the subclass fields, sets status to 0 and disposes. Static
 * helpers create and measure labels and compare label and field font heights.
 */
package vrts.advfs;

import com.compaq.zso.AttachConst;
import com.compaq.zso.AttachLayout;
import com.compaq.zso.Attachments;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VPanel;
import vrts.vxfw.util.VxClient;
import vrts.vxfw.util.VxPropsGuiObject;
import vrts.vxfw.util.VxSelection;
import vrts.vxfw.widgets.VxHelp;

//------------------------------------------------------------------------------
public abstract class AdvfsDialog extends JDialog implements AttachConst, ActionListener {
    protected static VGuiListResourceBundle resource = VxClient.resource;
    protected VxSelection selection;
    /**
     * A single Attachments object is shared by every add call; subclasses call fc.clear() before
     * placing components whose constraints differ.
     */
    protected Attachments fc;
    protected String helpFile;

    private String name;
    public String getName() { return name; }
    /**
     * These override the component name accessors. Empty text is stored as null, so okCB checks
     * only need to test getName() for null.
     */
    public void setName(String name) {
	this.name = name;
	if(this.name != null && this.name.length() == 0)
	    this.name = null;
    }
    
    /**
     * status starts at 2 and becomes 0 only when a subclass's okCB accepts the input; Cancel and
     * closing the window leave it at 2.
     */
    public int status = 2;
    protected JPanel panel;
    protected VPanel buttonPanel;
    protected VButton ok, cancel, help;
    //------------------------------------------------------------------------------
    //
    // Builds the content panel and the Ok/Cancel/Help button row;
    // subclasses fill the panel.
    //
    AdvfsDialog(Frame frame, VxSelection sel) {
        super(frame,true);
	selection = sel;
	Container cp = getContentPane();
	fc = new Attachments();
	cp.setLayout(new AttachLayout());
	panel = new JPanel();
	panel.setLayout(new AttachLayout(11, 17));
	fc.topAttachment = 1;
	fc.leftAttachment = 1;
	fc.rightAttachment = 1;
 	cp.add(panel,fc);

	buttonPanel = new VPanel();
	ok = new VButton(resource.getText("Ok"));
	ok.addActionListener(this);
	buttonPanel.add(ok);
	cancel = new VButton(resource.getText("Cancel"));
	cancel.addActionListener(this);
	buttonPanel.add(cancel);
	help = new VButton(resource.getText("Help"));
	help.addActionListener(this);
	buttonPanel.add(help);

	fc.topAttachment = 3;
	cp.add(buttonPanel,fc);
	
	// Closing the window disposes the dialog without calling okCB.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
    //---------------------------------------------------------------------------
    VxPropsGuiObject getProp() {
	// Returns null unless exactly one object is selected; otherwise it returns the first entry of
	// the selection properties.
	if(selection.getNumSelected() != 1) return null;
	Vector propVector = selection.getSelectionProperties();
	return (VxPropsGuiObject)propVector.elementAt(0);
    }
    //---------------------------------------------------------------------------    
    public void actionPerformed(ActionEvent e){
	Object src = e.getSource();
        if (src == cancel) {
	    dispose();
	} else if (src == ok){
	    okCB();
	} else if (src == help) {
	    if(helpFile != null)
		VxHelp.showDocument(helpFile);
	} else if(e.getSource() instanceof TextField){
	    okCB();
	}
    };

    abstract void okCB();

    //---------------------------------------------------------------------------
    void inputError(String name) {
	// Puts the localized generic prefix in front of the bad value; for example, /mnt/x is shown as
	// that prefix, a space, then /mnt/x.
	inputError(resource.getText("Missing or invalid input: "), name);
    }
    //---------------------------------------------------------------------------
    void inputError(String errText, String name) {
	// The warning icon is loaded from a path relative to the working directory.
	ImageIcon icon=new ImageIcon("../images/warning.gif");
	JOptionPane.showMessageDialog(this,errText+" "+name,
				      resource.getText("Input Error"),
				      JOptionPane.ERROR_MESSAGE, icon);
    }
    //---------------------------------------------------------------------------
    public String getText(TextField tf) {
	String t = tf.getText();
	// Empty text is returned as null, so callers can test for absence with a single null check.
	if(t == null || t.length() <= 0) return null;
	return t;
    }
    //---------------------------------------------------------------------------
    // This method sets the labels and estimates max length
    //
    public static int getLabelWidth(Component comp, String[] labelText,
				    VLabel[] labels) {
	int labelWidth = 0;
	// Fills the labels array in place with localized VLabels and returns the widest text in
	// pixels, measured in each label's own font. labelText must have at least as many entries as
	// labels.
	for(int i=0;i<labels.length;i++) {
	    labels[i] = new VLabel(resource.getText(labelText[i]));
	    FontMetrics fm = comp.getFontMetrics(labels[i].getFont());
	    int len = fm.stringWidth(labels[i].getText());
	    if(len > labelWidth) {
		labelWidth = len;
	    }
	}
	return labelWidth;
    }
    //---------------------------------------------------------------------------
    // This method estimates how much the two components need to be
    // moved to line up.
    //
    public static int getHeightDiff(Component c1, Component c2) {
	// c2 is the field
	FontMetrics fm = c2.getFontMetrics(c2.getFont());
	int textHeight = fm.getHeight();
	FontMetrics fm2 = c1.getFontMetrics(c1.getFont());
	// The result is positive when the field font is taller; for example, a field height of 17 and
	// a label height of 14 give 3, which callers use as the labels' top offset.
	return textHeight - fm2.getHeight();
    }
    //---------------------------------------------------------------------------

}
