/*
 * Multi-line label, built with the fixed values 2 and 2 and a caller-given alignment, that
 * remembers a font set through setStaticFont and otherwise passes color, font and unit updates to
 * its parent class.
 */
package vrts.vm.view;

import java.awt.Font;

import vrts.gui.util.VComponent;
import vrts.gui.widgets.VMultiLineLabel;

class FLabel extends VMultiLineLabel implements VComponent {

	Font font;


	public FLabel(String text, int align) {
		super(text, 2, 2, align);
	}
	
	
    public void setStaticFont(Font f) {
        font = f;
        super.setFont(f);
    }


	public void updateColor() {
		super.updateColor();
	}

    
	public void updateFont() {		
		super.updateFont();
	}


	public void updateUnits() {
		super.updateUnits();
	}

    
}
