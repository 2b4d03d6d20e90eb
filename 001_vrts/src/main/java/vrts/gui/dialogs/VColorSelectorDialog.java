package vrts.gui.dialogs;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;

import vrts.gui.util.VGuiGlobals;
import vrts.gui.util.VUserPreference;
import vrts.gui.widgets.VActionPanel;
import vrts.gui.widgets.VColorCanvas;
import vrts.gui.widgets.VContentPanel;
import vrts.gui.widgets.VFrame;
import vrts.gui.widgets.VLabel;
import vrts.gui.widgets.VSlider;
import vrts.util.Bug;

/**
* Dialog for choosing a color with a color wheel and red, green, blue and
* brightness sliders.
*
* All parts observe the shared current color object and update themselves
* whenever it changes.
*/
public class VColorSelectorDialog extends VDialog {
    // Indices into coordinate, RGB and HSB arrays
    private static final int X = 0;
    private static final int Y = 1;
    private static final int RED = 0;
    private static final int GREEN = 1;
    private static final int BLUE = 2;
    /**
     * These match the order in which Color.RGBtoHSB fills its array: hue, saturation, brightness.
     */
    private static final int HUE = 0;
    private static final int SATURATION = 1;
    private static final int BRIGHTNESS = 2;

    CSCurrentColor cc = new CSCurrentColor();
    private Color originalColor = Color.lightGray;
    private Color targetColor = Color.lightGray;
    private GreenSlider greenSlider;
    private BlueSlider blueSlider;
    private RedSlider redSlider;
    private BrightSlider brightSlider;
    private ColorPanel cPanel;
    private boolean changeColor = false;

    public VColorSelectorDialog(VFrame parent) {

        super(parent, "Color Selector", true, false);
        setTitle(vup.getStringPreference("colorSelectorTitle"));
        VContentPanel p = new VContentPanel();
	GridBagConstraints c = new GridBagConstraints();

        // Custom color wheel panel
        brightSlider = new BrightSlider(this);
        brightSlider.setValue(100);
        VColorWheel wheel = new VColorWheel(this, brightSlider, null);
        brightSlider.setColorWheel(wheel);
        Panel wheelPanel = new Panel();

	wheelPanel.setLayout(new GridLayout(1, 1));
        wheelPanel.add(wheel);
        wheelPanel.setSize(wheel.getPreferredSize());
        c.gridx = 0;
	c.gridy = 0;
	c.gridwidth = 2;
	c.anchor = GridBagConstraints.NORTHEAST;
	c.insets = new Insets(0, 0, 5, 5);
	c.weighty = 100;

        p.add(wheelPanel, c);

        // Labels
        VLabel red = new VLabel(guiResource.getText("Red:"), 2);
        VLabel green = new VLabel(guiResource.getText("Green:"), 2);
        VLabel blue = new VLabel(guiResource.getText("Blue:"), 2);
        VLabel bright = new VLabel(guiResource.getText("Brightness:"), 2);

        // Customized object which draws original and current
        // color inside.
        cPanel = new ColorPanel(this);
        cPanel.setSize(50,100);
        cPanel.setOriginalColor(originalColor);
        cPanel.setTargetColor(originalColor);
	int count = 1;

	c.gridx = 0;
	c.gridy = count;
	c.anchor = GridBagConstraints.SOUTHEAST;
	c.insets = VGuiGlobals.emptyInsets;
	c.gridwidth = 1;
        p.add(red, c);

        redSlider = new RedSlider(this, cPanel);
        redSlider.setValue(originalColor.getRed());
	c.gridx = 1;
	c.gridy = count;
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = 1;
        p.add(redSlider, c);

	c.gridx = 0;
	c.gridy = count + 1;
	c.anchor = GridBagConstraints.SOUTHEAST;
	c.gridwidth = 1;
        p.add(green, c);

        greenSlider = new GreenSlider(this, cPanel);
        greenSlider.setValue(originalColor.getGreen());
	c.gridx = 1;
	c.gridy = count + 1;
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = 1;
        p.add(greenSlider, c);

	c.gridx = 0;
	c.gridy = count + 2;
	c.anchor = GridBagConstraints.SOUTHEAST;
	c.gridwidth = 1;
        p.add(blue, c);

        blueSlider = new BlueSlider(this, cPanel);
        blueSlider.setValue(originalColor.getBlue());
	c.gridx = 1;
	c.gridy = count + 2;
	c.anchor = GridBagConstraints.SOUTHWEST;
	c.gridwidth = 1;
        p.add(blueSlider, c);

	c.gridx = 0;
	c.gridy = count + 3;
	c.anchor = GridBagConstraints.SOUTHEAST;
	c.gridwidth = 1;
        p.add(bright, c);

	c.gridx = 1;
	c.gridy = count + 3;
	c.anchor = GridBagConstraints.WEST;
	c.gridwidth = 1;
        p.add(brightSlider, c);

	c.gridx = 2;
	c.gridy = count;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.gridheight = 3;
	c.insets = new Insets(9, 25, 0, 0);
        p.add(cPanel, c);

        // Action panel
        setVActionPanel(new VActionPanel(true, false, true, true, true));

        setVContentPanel(p);
        setSize(getPreferredSize());

	// Push the original color to all observers
	cc.setColor(originalColor);
        pack();
    }

    public void setOriginalColor(Color c) {
        this.originalColor = c;
        // Until OK is pressed the target equals the original, so getTargetColor returns the color
        // passed in.
        this.targetColor = c;
        cPanel.setTargetColor(targetColor);
        cPanel.setOriginalColor(this.originalColor);
        // Broadcasting moves the sliders, the wheel point and the preview to the new color.
        cc.setColor(this.originalColor);
    }

    public Color getTargetColor() {
        return this.targetColor;
    }

    protected void okAction(ActionEvent e) {
	// take the chosen color from the sliders
        targetColor = new Color(redSlider.getValue(),
				 greenSlider.getValue(),
				 blueSlider.getValue());
        changeColor = true;
	super.okAction(e);
    }

    protected void resetAction(ActionEvent e) {
	// restore the original color in the preview and the sliders
	cPanel.setTargetColor(originalColor);
	blueSlider.setValue(originalColor.getBlue());
        redSlider.setValue(originalColor.getRed());
        greenSlider.setValue(originalColor.getGreen());
	// move the wheel point and the brightness slider back as well
	cc.setColor(originalColor);

    }

    public boolean getChangeColor() {
	return changeColor;
    }


    /**
     * Used for the ColorWheel for the brightness, not the target's
     * brightness level.
     */
    static class BrightSlider extends VSlider implements Observer {
        private VColorSelectorDialog owner;
        VColorWheel colorWheel;

        public BrightSlider(VColorSelectorDialog parent)  {
            super();
	    this.owner = parent;
            setWidth(250);
            setHeight(35);
            this.setMinimum(0);
            this.setMaximum(100);
            this.setBarColor(Color.black);
            parent.cc.addObserver(this);
        }

        public void setColorWheel(VColorWheel c) {
            colorWheel = c;
        }

        public void Motion() {
            int currentvalue = this.getValue();
            // The wheel recomputes the color at the new brightness and broadcasts it, so the RGB
            // sliders follow.
            colorWheel.setBrightness(this.getValue());
        }

        public void update(Observable o, Object obj) {
	    if (obj == null) {
                return;
            }
            Color color = (Color)obj;
            // Set the slider value
            float hsb[] = new float[3];
            Color.RGBtoHSB(color.getRed(), color.getGreen(),
                           color.getBlue(), hsb);
            // Brightness is a fraction; the slider runs from 0 to 100
            this.setValue((int)(hsb[BRIGHTNESS]*100.0));
        }

	public void finalize() {
	    if ( Bug.DEBUGFINALIZE ) Bug.finalize("Finalize: " + this.getClass().getName());
	    owner.cc.deleteObserver((Observer)this);
	}

    }

    /**
     * Used for the target's red level, not the ColorWheel's red
     * level
     */
    static class RedSlider extends VSlider implements Observer {
        private VColorSelectorDialog owner;
        ColorPanel cPanel;

        public RedSlider(VColorSelectorDialog parent, ColorPanel cPanel) {
            super();
	    this.owner = parent;
            setWidth(250);
            setHeight(35);
            this.setMinimum(0);
            // The RGB sliders span 0..255 to match Color channels. The brightness slider spans
            // 0..100 to match the wheel's percentage.
            this.setMaximum(255);
            this.setBarColor(Color.red);
            this.cPanel = cPanel;
            parent.cc.addObserver(this);
        }

        public void Motion() {
            int currentvalue = this.getValue();
            Color color = cPanel.getTargetColor();
            cPanel.setTargetColor(new Color(currentvalue,
                                    color.getGreen(),   /* OK, since we get the color from cPanel */
                                    color.getBlue()));
            // Broadcasting moves the wheel point and the brightness slider. The preview panel
            // receives the same color again through its own update.
            owner.cc.setColor(new Color(currentvalue,
                                    color.getGreen(),
                                    color.getBlue()));
        }

        public void update(Observable o, Object arg) {
            if (arg == null) {
                return;
            }
            Color newcolor = (Color)arg;
            this.setValue(newcolor.getRed());
        }

	public void finalize() {
	    if ( Bug.DEBUGFINALIZE ) Bug.finalize("Finalize: " + this.getClass().getName());
	    owner.cc.deleteObserver((Observer) this);
	}

    }

    /**
     * Used for the target's green level, not the ColorWheel's green
     * level.
     */
    static class GreenSlider extends VSlider implements Observer {
        private VColorSelectorDialog owner;
        ColorPanel cPanel;

        public GreenSlider(VColorSelectorDialog parent, ColorPanel cPanel) {
            super();
	    this.owner = parent;
            setWidth(250);
            setHeight(35);
            this.setMinimum(0);
            this.setMaximum(255);
            this.setBarColor(Color.green);
            this.cPanel = cPanel;
            parent.cc.addObserver(this);
        }

        public void Motion() {
            int currentvalue = this.getValue();
            Color color = cPanel.getTargetColor();
            cPanel.setTargetColor(new Color(color.getRed(), /* OK, since we get the color from cPanel */
                                      currentvalue,
                                      color.getBlue()));
            owner.cc.setColor(new Color(color.getRed(),
                                      currentvalue,
                                      color.getBlue()));
        }

        public void update(Observable o, Object arg) {
            if (arg == null) {
                return;
            }
            this.setValue(((Color)arg).getGreen());
        }

	public void finalize() {
	    if ( Bug.DEBUGFINALIZE ) Bug.finalize("Finalize: " + this.getClass().getName());
	    owner.cc.deleteObserver((Observer) this);
	}

    }

    /**
     * Used for the target's blue level, not the ColorWheel's blue
     * level.
     */
    static class BlueSlider extends VSlider implements Observer {
        private VColorSelectorDialog owner;
        ColorPanel cPanel;

        public BlueSlider(VColorSelectorDialog parent, ColorPanel cPanel) {
            super();
	    this.owner = parent;
            setWidth(250);
            setHeight(35);
            this.setMinimum(0);
            this.setMaximum(255);
            this.setBarColor(Color.blue);
            this.cPanel = cPanel;
            parent.cc.addObserver(this);
        }

        public void Motion() {
            int currentvalue = this.getValue();
            Color color = cPanel.getTargetColor();
            cPanel.setTargetColor(new Color(color.getRed(),  /* OK, we are getting color from cPanel */
                                    color.getGreen(),
                                    currentvalue));
            owner.cc.setColor(new Color(color.getRed(),
                                    color.getGreen(),
                                    currentvalue));
        }

        public  void update(Observable o, Object arg) {
            if (arg == null) {
                return;
            }
            this.setValue(((Color)arg).getBlue());
        }

	public void finalize() {
	    if ( Bug.DEBUGFINALIZE ) Bug.finalize("Finalize: " + this.getClass().getName());
	    owner.cc.deleteObserver((Observer) this);
	}

    }

    // Shows the original color above the current target color
    static class ColorPanel extends VContentPanel implements Observer {
        private VColorSelectorDialog owner;
        Color originalColor, targetColor;
        VColorCanvas target, original;
        private int width, height;

        public ColorPanel(VColorSelectorDialog parent)  {
            super();
	    this.owner = parent;
            originalColor = Color.blue;
            targetColor = Color.red;
            width = 75;
            height = 100;
	    bc.gridx = 0;
	    bc.gridy = 0;
	    bc.fill = GridBagConstraints.BOTH;

            target = new VColorCanvas();
            target.setColor(targetColor);
            target.setSize(width, height/2);

            original = new VColorCanvas();
            original.setColor(originalColor);
            original.setSize(width, height/2);
            // original goes in row 0 and target in row 1, so the starting color shows above the
            // chosen one.
            add(original, bc);
            parent.cc.addObserver(this);
	    bc.gridy = 1;
            add(target, bc);
        }

        public void setOriginalColor(Color c) {
            this.originalColor = c;
            original.setColor(c);
        }

        public void setTargetColor(Color c) {
            this.targetColor = c;
            target.setColor(targetColor);
        }

        public Color getTargetColor() {
            return this.targetColor;
        }

        /**
         * The size is fixed, so the setSize calls from the dialog do not change what the layout
         * asks for.
         */
        public Dimension getPreferredSize() {
            return new Dimension(75, 100);
        }

        public void update(Observable o, Object arg) {
	    if (arg == null) return;
	    Color c = (Color)arg;
            this.setTargetColor(c);
        }

	public void finalize() {
	    if ( Bug.DEBUGFINALIZE ) Bug.finalize("Finalize: " + this.getClass().getName());
	    owner.cc.deleteObserver((Observer) this);
	}

    }

    /**
     * Custom object that provides a color wheel interface. The wheel is
     * drawn from precomputed polygons into an offscreen image, which is
     * only redrawn when the size or the brightness changes. Clicking or
     * dragging selects a hue and saturation.
     */
    static class VColorWheel extends Canvas implements Observer, MouseListener, MouseMotionListener {
        private VColorSelectorDialog owner;	    // access to dialog methods and variables
        private VUserPreference vup;		    // access to user defined colors
        private Color originalColor;		    // color the selected point starts from
        private int brightness;		    // decides the brightness of the wheel image
        private float pthue;			    // hue of the selected point
        private float ptsat;			    // saturation of the selected point
        private int holdbright;		    // brightness of the already drawn image
        private Image wheelImage;		    // image of the color wheel
        private Image mainImage;		    // image of the upper level drawn image
        private int imgw, imgh;			    // width and height of the image
        private BrightSlider brightSlider;	    // brightness slider connected to the wheel
        private VLabel brightlabel;		    // linked label to the slider
        private int curtarget;			    // current target
        private int rstep, astep;		    // Number of radius steps and angle steps
        private int[] polyx1, polyx2, polyx3, polyx4;	    // Four x coordinates of each polygon(multiplied by 1e6)
        private int[] polyy1, polyy2, polyy3, polyy4;	    // Four y coordinates of each polygon(multiplied by 1e6)
        private int[] polyr, polyg, polyb;		    // Color of each polygon (multiplied by 1e3)

        public VColorWheel(VColorSelectorDialog parent, BrightSlider bSlider, VLabel l)  {
            super();
	    this.owner = parent;
            originalColor = Color.magenta;
            brightness = 100;
            pthue = 0;
            ptsat = 0;
            // 999 lies outside the 0..100 brightness range, so it never matches a real brightness.
            holdbright = 999;
            rstep = 10;
            astep = 36;
            // Each slot holds one ring segment between two neighbouring spokes. The loops fill 37
            // spokes of 10 rings, which is 370 entries. The remaining slots of the 407 stay zero
            // and draw as a single point at the center.
            polyx1 = new int[(rstep+1)*(astep+1)];
            polyx2 = new int[(rstep+1)*(astep+1)];
            polyx3 = new int[(rstep+1)*(astep+1)];
            polyx4 = new int[(rstep+1)*(astep+1)];
            polyy1 = new int[(rstep+1)*(astep+1)];
            polyy2 = new int[(rstep+1)*(astep+1)];
            polyy3 = new int[(rstep+1)*(astep+1)];
            polyy4 = new int[(rstep+1)*(astep+1)];
            polyr = new int[(rstep+1)*(astep+1)];
            polyg = new int[(rstep+1)*(astep+1)];
            polyb = new int[(rstep+1)*(astep+1)];
            if (vup == null) {
                vup = VUserPreference.getVUserPreference();
            }

            brightSlider = bSlider;
            this.setTarget(curtarget);

	    buildPolygons(rstep, astep);
            parent.cc.addObserver(this);
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        public void update(Observable o, Object newcolor) {
            if (newcolor == null) {
                return;
            }
            Color color = (Color)newcolor;
            // determine the polar coordinates of the point
            float[] hsb = new float[3];
            Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
            // Black carries no hue or saturation, so the selected point is kept.
            if (hsb[BRIGHTNESS] > 0) {
                pthue = hsb[HUE];
                ptsat = hsb[SATURATION];
            }
            // A brightness change here makes the next paint redraw wheelImage, because it no
            // longer matches holdbright.
            brightness = (int)(hsb[BRIGHTNESS]*100);
            repaint();
        }

	/**
	 * This creates a list of polygons for use in the drawing the color wheel.
	 * The wheel is broken up into angle steps, max angle = 360 degrees, and the
	 * radial steps are divisions of radius.
	 * The corners are stored in polyx1..polyx4 and polyy1..polyy4 and the
	 * colors in polyr, polyg, polyb, computed by converting the polar to
	 * rectangular co-ords.
	 */
	private void buildPolygons(int rsteps, int asteps) {

	    int stepcount = 0;
            float prevang[] = new float[2];
            float ang[] = new float[2];
            float prevr[] = new float[2];
            float vr[] = new float[2];
            float pp[] = new float[2];
            float qp[] = new float[2];
            int startcord[] = new int[3];
            int endcord[] = new int[3];
            float dr[] = new float[2];
            float da[] = new float[2];
            float r[] = new float[2];
            float a[] = new float[2];
            float col[] = new float[3];
            float dc[] = new float[3];

	    // This is integer division, so 36 steps give 10 degrees. The loop includes 360, so there
	    // are 37 spokes and the last one closes the circle onto the first.
	    int anglestep = 360 / asteps;
	    float radiusstep = 1 / (float)rsteps;

	    // The center of the wheel is white
            startcord[BLUE] = 0xFF;
            startcord[GREEN] = 0xFF;
            startcord[RED] = 0xFF;

	    prevang[X] = 1;
	    prevang[Y] = 0;
	    /* The first radius step points along the x axis */
	    dr[X] =  radiusstep;
	    dr[Y] =  0;

	    for(int ang_step = 0; ang_step <= 360; ang_step = ang_step + anglestep) {
		float color = ang_step / 360F;
		// a full turn wraps around to hue 0
		if (color == 1.0) {
		    color = 0;
		}

		int c = Color.HSBtoRGB(color, 1, 1);
		endcord[RED] = (c & 0xff0000) >> 16;
		endcord[GREEN] = (c & 0xff00) >> 8;
		endcord[BLUE] = (c & 0xff);

		// 0.017453293 is pi/180 and converts degrees to radians.
		ang[X] = (float)Math.cos((float) ang_step * 0.017453293);
		ang[Y] = (float)Math.sin((float) ang_step * 0.017453293);

		// This is the per-ring step along the current spoke; at 90 degrees with 10 rings it is (0,
		// 0.1).
		da[X]  = ang[X] / (float)(rsteps);
		da[Y]  = ang[Y] / (float)(rsteps);

		dc[RED] = (float)(endcord[RED] - startcord[RED]) / (float)rsteps;
		dc[GREEN] = (float)(endcord[GREEN] - startcord[GREEN]) / (float)rsteps;
		dc[BLUE] = (float)(endcord[BLUE] - startcord[BLUE]) / (float)rsteps;

		// start of the polygon is the zero point, this increments by the radius step
		pp[X] = 0;
		pp[Y] = 0;
		qp[X] = 0;
		qp[Y] = 0;

		r[X] = pp[X] + dr[X];
		r[Y] = pp[Y] + dr[Y];

		a[X] = pp[X] + da[X];
		a[Y] = pp[Y] + da[Y];

		// Colors start one step out from white, so even the innermost ring is tinted. For hue 0,
		// dc is (0, -25.5, -25.5), so the first segment is (255, 229, 229) and the tenth reaches
		// (255, 0, 0).
		col[RED] =  startcord[RED] + dc[RED];
		col[GREEN] = startcord[GREEN] + dc[GREEN];
		col[BLUE] =  startcord[BLUE] + dc[BLUE];

                int iterationA = 1;
                int iterationB = 1;
		// The first segment is a triangle from the center (pp and qp at 0) to the first ring on
		// both spokes. After that pp and qp move out to the inner ring, so later segments are
		// four-sided.
		for(int radstep = 0; radstep < rsteps; radstep++) {
		    prevr[X] = r[X];
		    prevr[Y] = r[Y];

		    vr[X] = a[X];
		    vr[Y] = a[Y];

		    r[X] = r[X] + dr[X];
		    r[Y] = r[Y] + dr[Y];

		    a[X] = a[X] + da[X];
		    a[Y] = a[Y] + da[Y];

		    int red = (int)col[RED];
		    int g = (int)col[GREEN];
		    int b = (int)col[BLUE];

		    col[RED] =  col[RED] + dc[RED];
		    col[GREEN] = col[GREEN] + dc[GREEN];
		    col[BLUE] =  col[BLUE] + dc[BLUE];

		    polyx1[stepcount] = (int)(pp[X] * 1e6);
		    polyy1[stepcount] = (int)(pp[Y] * 1e6);

		    polyx2[stepcount] = (int)(prevr[X] * 1e6);
		    polyy2[stepcount] = (int)(prevr[Y] * 1e6);

		    polyx3[stepcount] = (int)(vr[X] * 1e6);
		    polyy3[stepcount] = (int)(vr[Y] * 1e6);

		    polyx4[stepcount] = (int)(qp[X] * 1e6);
		    polyy4[stepcount] = (int)(qp[Y] * 1e6);

		    // Float accumulation can drift past the end color. Clamping keeps each channel inside
		    // the 0..255 range that Color accepts.
		    if (red < 0.0) { red = 0; }
		    if (red > 255) { red = 255; }
		    if (g < 0.0) { g = 0; }
		    if (g > 255) { g = 255; }
		    if (b < 0.0) { b = 0; }
		    if (b > 255) { b = 255; }

		    polyr[stepcount] = red * 1000;
		    polyg[stepcount] = g * 1000;
		    polyb[stepcount] = b * 1000;

		    stepcount++;

		    pp[X] = prevr[X];
		    pp[Y] = prevr[Y];

		    qp[X] = vr[X];
		    qp[Y] = vr[Y];

		} /* radial steps */

		prevang[X] = ang[X];
		prevang[Y] = ang[Y];
		// The current spoke becomes the previous spoke of the next angle step, so each segment
		// spans the wedge between two neighbouring spokes. On the first step both spokes are the x
		// axis, so those segments have zero area.
		dr[X] = da[X];
		dr[Y] = da[Y];

	    } /* angle steps */
	}

        /**
	 * Paints without clearing the background first, so that repaint
	 * does not flicker.
	 */
	public void update(Graphics g) {
	    paint(g);
	}

        public void paint(Graphics g) {
            // Draw the color ring
            Rectangle r = getBounds();
	    Graphics misc = null;
	    int rgb[] = new int[3];
	/* 
	 * Draw the wheel only if it is not been drawn earlier or if it's drawn
	 * but the width/height is changed.
	 */
	    if (imgw==0	 || imgh==0 || imgw!= getBounds().width || imgh!= getBounds().height) {
		mainImage = createImage(getBounds().width, getBounds().height);
		wheelImage = createImage(getBounds().width, getBounds().height);
		imgw = getBounds().width;
		imgh = getBounds().height;
		paintwheel(wheelImage.getGraphics());
		holdbright = brightness;
	    } else {
	   // or if the brightness is not same as it was when saved
		if (holdbright != brightness) {
		    paintwheel(wheelImage.getGraphics());
		    holdbright = brightness;
		}
	    }
	    // misc keeps the screen Graphics. The wheel and marker are composed in mainImage and
	    // copied to the screen in one step.
	    misc = g;
	    if (mainImage != null) {
		g = mainImage.getGraphics();
	    }
            int x = r.x + r.width / 2;
            int y = r.y + r.height / 2;
            // Leaves a two-pixel margin on each side, so a 235 by 235 wheel gets radius (235 - 4)
            // / 2 = 115.
            int radius = (Math.min(r.width, r.height) - 4) / 2;
	   /*
	    * without a saved wheel image, paint the wheel directly
	    */
	    if (wheelImage!=null) {
		g.drawImage(wheelImage, 0, 0, this);
	    } else {
		paintwheel(g);
	    }
	    // Draw a marker at the selected point
            int px = (int) (radius * ptsat * Math.cos(pthue * 360.0 * 0.017453293)) + x;
            int py  = (int) (radius * ptsat * Math.sin(pthue * 360.0 * 0.017453293)) + y;
            g.setColor(Color.white);
            g.drawOval(px - 3, py - 3, 6, 6);
            g.setColor(Color.black);
            g.drawOval(px - 4, py - 4, 8, 8);
            g.drawOval(px - 2, py - 2, 4, 4);

  	    int c = Color.HSBtoRGB(pthue, ptsat, brightness / 100.0F);
	    rgb[2] = (c & 0xff0000) >> 16;
	    rgb[1] = (c & 0xff00) >> 8;
	    rgb[0] = (c & 0xff);
	    if (mainImage != null) {
		g = misc;
		g.drawImage(mainImage, 0, 0, this);
	    }
	    // draw the outline in a color that stands out against the background
	    if ((vup.getColorPreference("background")).equals(Color.black)) {
		g.setColor(Color.white);
	    } else {
		g.setColor(Color.black);
	    }
	    g.drawOval(2, 2, imgw-6, imgh-6);
        }

	public void paintwheel(Graphics g) {
            // Draw the color ring
            Rectangle r = getBounds();

            int x = r.x + r.width / 2;
            int y = r.y + r.height / 2;
            int radius = (Math.min(r.width, r.height) - 4) / 2;

	    // Scale each polygon to the current radius and dim its color
	    // to the current brightness.
	    for(int i=0; i<(rstep+1)*(astep+1); i++) {
		Polygon pd = new Polygon();

		// Corners are stored as unit-circle coordinates times 1e6, so radius*corner/1000000 scales
		// them to pixels. With radius 115, a corner of 1000000 lands 115 pixels from the center.
		// The product stays within int only while radius is below 2147.
		pd.addPoint(x+radius*polyx1[i]/1000000, y+radius*polyy1[i]/1000000);
		pd.addPoint(x+radius*polyx2[i]/1000000, y+radius*polyy2[i]/1000000);
		pd.addPoint(x+radius*polyx3[i]/1000000, y+radius*polyy3[i]/1000000);
		pd.addPoint(x+radius*polyx4[i]/1000000, y+radius*polyy4[i]/1000000);

		// Stored channels are times 1000 and brightness is a percentage, so dividing by 100000
		// gives 0..255. For example, 229000 * 50 / 100000 = 114.
		int red = polyr[i]*brightness/100000;
		int g2 = polyg[i]*brightness/100000;
		int b = polyb[i]*brightness/100000;

		g.setColor(new Color(red, g2, b));
		g.fillPolygon(pd);

	    }
	}

        public void setBrightness(int b) {
            // Keeps the selected hue and saturation and changes only the brightness. The resulting
            // color goes to all observers, including this wheel through update.
            brightness = b;
            // Request the wheel to be redrawn in the new brightness
            // level.
            repaint();
	    int rgb[] = new int[3];
	    int c = Color.HSBtoRGB(pthue, ptsat, brightness / 100.0F);
	    // HSBtoRGB packs alpha, red, green and blue into one int. Here rgb[2] holds red and rgb[0]
	    // blue, which is why the Color below is built in reverse index order.
	    rgb[2] = (c & 0xff0000) >> 16;
	    rgb[1] = (c & 0xff00) >> 8;
	    rgb[0] = (c & 0xff);

	    // Notify others and set the current color to reflect the
	    // newly computed target color.
	    owner.cc.setColor(new Color(rgb[2], rgb[1], rgb[0]));
        }

	// set the point and the brightness slider from the original color
        public void setTarget(int c) {
            // The point starts at the wheel's own originalColor. The dialog later overrides it by
            // broadcasting its color through cc.
            curtarget = c;
	    float[] hsb = new float[3];
	    Color.RGBtoHSB(originalColor.getRed(), originalColor.getGreen(), originalColor.getBlue(), hsb);
	    pthue = hsb[HUE];
	    ptsat = hsb[SATURATION];
	    brightness = (int)(hsb[BRIGHTNESS] * 100);
            brightSlider.setValue(brightness);
            repaint();
        }

        // MouseListener interface
        public void mouseClicked(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            int px = e.getX();
            int py  = e.getY();
            pointplace(px, py);
        }

        public void mouseReleased(MouseEvent e) {
        }

        // MouseMotionListener interface
	public void mouseDragged(MouseEvent e) {
           int px = e.getX();
           int py  = e.getY();
           pointplace(px, py);
	}

	public void mouseMoved(MouseEvent e) {
	}

       // Update the values with the selected point
       public void pointplace(int px, int py)  {
            Rectangle r = getBounds();
	    int rgb[] = new int[3];

            int x = r.x + r.width / 2;
            int y = r.y + r.height / 2;
            // Uses the same center and radius as paintwheel, so click positions line up with the
            // drawn polygons.
            int radius = (Math.min(r.width, r.height) - 4) / 2;
            int xdiff = px - x;
            int ydiff = py - y;
            // This is the distance from the center as a fraction of the radius. Points outside the
            // circle are pinned to saturation 1 below.
            ptsat = (float)(Math.sqrt((float)(xdiff*xdiff+ydiff*ydiff)) / (float)radius);
            if (ptsat < 0) {
                ptsat = 0;
            }
            if (ptsat > 1) {
                ptsat = 1;
            }

            // Each quadrant takes atan of a non-negative ratio and offsets it, giving a hue in
            // 0..1 measured clockwise from the positive x axis. For a click straight below the
            // center (xdiff 0), the float division gives infinity, and atan of infinity yields 90
            // degrees, so the hue is 0.25.
            if (xdiff >= 0 && ydiff >= 0) {
                pthue = (float)(Math.atan((float)ydiff / (float)xdiff) * (180 / Math.PI) / 360);
            }
            else if (xdiff < 0 && ydiff >= 0) {
                pthue = (float)(0.5 -  Math.atan((float)ydiff / (float)(-xdiff)) * (180 / Math.PI) / 360);
            }
            else if (xdiff < 0 && ydiff < 0) {
                pthue = (float)(0.5 +  Math.atan((float)ydiff / (float)xdiff) * (180 / Math.PI) / 360);
            }
            else if (xdiff >= 0 && ydiff < 0) {
                pthue = (float)(1 -  Math.atan((float)(-ydiff)/ (float)xdiff) * (180 / Math.PI) / 360);
            }
            else {
                pthue = 0;
            }
            if (pthue < 0) {
                pthue = 0;
            }
            if (pthue > 1) {
                pthue = 1;
            }

            // Request the wheel to be redrawn with a marker at selected point
            repaint();

  	    int c = Color.HSBtoRGB(pthue, ptsat, brightness / 100.0F);
	    // Same packing as in setBrightness: rgb[2] is red and rgb[0] is blue.
	    rgb[2] = (c & 0xff0000) >> 16;
	    rgb[1] = (c & 0xff00) >> 8;
	    rgb[0] = (c & 0xff);

            // Notify others and set the current color to reflect the
            // selected color
            owner.cc.setColor(new Color(rgb[2], rgb[1], rgb[0]));
       }

	public Dimension getPreferredSize() {
	    return new Dimension(235,235);
	}

	public void finalize() {
	    if ( Bug.DEBUGFINALIZE ) Bug.finalize("Finalize: " + this.getClass().getName());
	    owner.cc.deleteObserver((Observer)this);
	    removeMouseListener((MouseListener)this);
	    removeMouseMotionListener((MouseMotionListener)this);
	}

    }

}
