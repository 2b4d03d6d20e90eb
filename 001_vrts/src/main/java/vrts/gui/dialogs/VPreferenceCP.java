/*
 * Content panel for the preference dialog, holding a single tab widget that fills it. The
 * constructor registers the owning dialog as the tab widget's listener, applies the user's font
 * and colours to both the tabs and itself, and then lays the tabs out. The dialog later reads the
 * tab widget from the public tab field. disposeLocal drops the references to the tab, the resource
 * list and the layout helpers, after which the panel must not be rebuilt.
 */
package vrts.gui.dialogs;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import mlsoft.mct.MlPanel;
import mlsoft.mct.MlResources;
import mlsoft.mct.MlTabPanel;

import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VTab;

class VPreferenceCP extends VContentPanel
{
    public VTab tab;
    private MlResources res = new MlResources();
    GridBagLayout bl = new GridBagLayout();
    GridBagConstraints bc = new GridBagConstraints();
    /**
     * Static, so it is fetched by the first construction and shared after that.
     */
    private static VUserPreference vup = null;

    private VPreferenceDialog dialog;


    VPreferenceCP(VPreferenceDialog c)
    {
		super();
		if (vup == null)
			vup = VUserPreference.getVUserPreference();
        setLayout(bl);
        dialog = c;
        // The tab must exist before buildContent, which configures it and places it.
        tab = new VTab();
        ((MlTabPanel)tab).addMlTabPanelListener(c);

        ((Component)tab).setFont(vup.getFontPreference("systemFont"));
        ((Component)tab).setBackground(vup.getColorPreference("background"));
        ((Component)tab).setForeground(vup.getColorPreference("foreground"));

        buildContent();
        setBackground(vup.getColorPreference("background"));
        setForeground(vup.getColorPreference("foreground"));
        setFont(vup.getFontPreference("systemFont"));
        validate();
    }


    private void buildContent()
    {
		// The list is cleared first, so only the placement and margin values go to setValues.
		res.clear(); 
		res.add("tabPlacement", "TABS_ON_TOP");
		res.add("marginWidth", 5);
		((MlPanel)tab).setValues(res);

		bc.fill = GridBagConstraints.BOTH;
		bc.weightx = 1;
		bc.weighty = 1;

		bc.gridx = 0;
		// Insets leave 2 pixels on the left and 10 below the tabs.
		bc.insets = new Insets(0, 2, 10, 0);
		bc.gridy = 0; 
		bc.gridwidth = GridBagConstraints.REMAINDER;
		bl.setConstraints(tab, bc);

		add(tab);

		// Outer insets of 15 top, 20 left, 8 bottom and 15 right surround the whole tab area.
		setInsets (new Insets(15, 20, 8, 15));

	}


    public void disposeLocal()
   {
      tab = null;
      res = null;
      bl = null;
      bc = null;
   }
}
