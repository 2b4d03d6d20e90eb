package vrts.gui.widgets;

import java.awt.Dimension;
import java.awt.Graphics;

import vrts.gui.util.VUserPreference;

/**
* Progress bar for ClassLoader
*/
public class VClassLoaderProgressBar extends VFrame{
	/**
	 * Counts calls to updateProgress. The window closes when the count equals Max.
	 */
	private int Count;
	private int Max;
	/**
	 * Used both as the content height and as the text baseline.
	 */
	private static final int FrameBottom = 24;
	
public VClassLoaderProgressBar(String title,int max){
		  super(title, null);
		  
		  if (vup == null)
		  	vup = VUserPreference.getVUserPreference();
		  
		  Count = 0;
		  // max must not be zero, since paint divides by it.
		  Max = max;
		  setBackground(vup.getColorPreference("background"));
	     setForeground(vup.getColorPreference("foreground"));
	     setFont(vup.getFontPreference("systemFont"));		  
		  setResizable(false);
		  setLayout(null);
		  // create the peer so that getInsets() returns the real insets
		  addNotify();
		  // The content area is 379 by FrameBottom, with the frame insets added around it.
		  setSize(getInsets().left + getInsets().right + 379,
		          getInsets().top + getInsets().bottom + FrameBottom);
}
public synchronized void setVisible(boolean show){
    if (show) {
        // Every time it is shown, the frame moves back to 50, 50.
        setLocation(50, 50);
    }
    super.setVisible(show);
}
/**
 * Update Progress
 */
public void updateProgress(){
	Count++;
	if(Count == Max)
		dispose();
	else
		repaint();
}
/**
 * paint method - Repaint Image
 *
 * @param  g	The Graphics class for this component.
 */
public void paint(Graphics g){
	Dimension d = getSize(); // get size of window
	String s;
		 double r = Count * 100.0 / Max;
		 // The multiply comes before the divide. Example: width 400, Count 3, Max 8 gives 150
		 // pixels and "37 %".
		 int x = d.width * Count / Max;
		 g.setColor(vup.getColorPreference("progressColor"));
		 g.fillRect (0, 0, x, d.height);
		 s = String.valueOf((int)r) + " %";
		 g.setColor(vup.getColorPreference("foreground"));
		int width = g.getFontMetrics (g.getFont()).stringWidth(s);
		g.drawString(s, (d.width-width)/2, FrameBottom);
}
}
