/*
 * Components that implement this refresh their font, colors and units when asked.
 */
package vrts.gui.util;

public interface VComponent {
	public void updateFont();
	public void updateColor();
	public void updateUnits();
	}
