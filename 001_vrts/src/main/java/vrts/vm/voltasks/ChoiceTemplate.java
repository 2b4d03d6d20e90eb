/*
 * Keeps an ordered list of pairs that link a displayed label to the name the operating system
 * uses, fills a choice widget with the labels in that order, and maps the selected position back
 * to the system name.
 */
package vrts.vm.voltasks;

import java.util.Enumeration;
import java.util.Vector;

import vrts.gui.widgets.VChoice;

class ChoiceTemplate {
  Vector mappings;
  String defaultGuiName;
  String defaultOsName;

  ChoiceTemplate( String defGuiName, String defOsName ) {
    defaultGuiName = defGuiName;
    defaultOsName = defOsName;
    mappings = new Vector();
  }

  void addItem( String guiName, String osName ) {
    mappings.addElement( new GuiToOsMapping( guiName,osName ) );
  }

  void populateChoice( VChoice choice ) {
    for( Enumeration e = mappings.elements(); e.hasMoreElements(); ) {
      choice.addItem( ( ( GuiToOsMapping )e.nextElement() ).guiName );
    }
  }

  /**
   * The selected index doubles as the list position, so this assumes populateChoice filled the
   * widget with nothing before it; a negative index (no selection) or one past the end falls back
   * to defaultOsName.
   */
  String getOsNameFromChoice( VChoice choice ) {
    int index = choice.getSelectedIndex();
    try {
      return ( ( GuiToOsMapping )mappings.elementAt( index ) ).osName;
    } catch( ArrayIndexOutOfBoundsException e ) {
      return defaultOsName;
    }
  }

  String getDefaultGuiName() {
    return defaultGuiName;
  }

  public void finalize() {
    mappings.removeAllElements();
  }

}
