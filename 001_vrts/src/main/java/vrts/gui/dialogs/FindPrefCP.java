/*
 * Lets the user type a preference key and press Find to see that key's string value from the
 * shared VPanel.vup preferences. The constructor builds a captioned field with a button, sends the
 * button's clicks to this panel's actionPerformed, and puts a text area below. actionPerformed
 * looks up the typed key and shows either its value or a localized "No value found" message.
 */
package vrts.gui.dialogs;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import vrts.gui.resource.VGuiListResourceBundle;
import vrts.gui.util.VGuiGlobals;
import vrts.gui.widgets.VButton;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VPanel;
import vrts.gui.widgets.VTextArea;
import vrts.gui.widgets.VTextField;

class FindPrefCP extends VContentPanel implements ActionListener {

    VTextArea textArea;
    VTextField text;
    VButton find;
    VGuiListResourceBundle resource = VGuiGlobals.guiLocalizedResource;

    public FindPrefCP() {

        Hashtable t = placeCaptionAndButton(resource.getText("Attribute:"),
                            resource.getText("Find"),
                            0, 0, 30, "",
                            new Insets(0, 0, 5, 0));

        // placeCaptionAndButton returns its widgets in a table under the keys "TextField" and
        // "VButton", and these casts depend on those keys.
        text = (VTextField)t.get("TextField");
        find = (VButton)t.get("VButton");
        find.addActionListener(this);
        textArea = new VTextArea(8, 30);
        placeComponent(textArea, 1, 1, 0, 1.0, 1.0, GridBagConstraints.BOTH);
    }

    public void actionPerformed(ActionEvent event) {

        // Only the Find button triggers a lookup. A null result means the key has no stored value.
        if (event.getSource() == find) {
            if (VPanel.vup.getStringPreference(text.getText()) == null) {
                textArea.setText(resource.getText("No value found"));
            } else {
                textArea.setText(VPanel.vup.getStringPreference(text.getText()));
            }
        }
    }
}
