/*
 * Holds one color and, each time it is set, marks itself changed and passes the new color to every
 * registered observer.
 */
package vrts.gui.dialogs;

import java.awt.Color;
import java.util.Observable;

class CSCurrentColor extends Observable {
    private Color color;

    public void setColor(Color color) {
        this.color = color;
        setChanged();
        notifyObservers(this.color);
    }
}
