/*
 * placeTabs recomputes the tab boxes on each layout, size query and paint, so a click is tested
 * against the boxes from the last of these. Every page is laid out over the area below the strip,
 * inset by 2 plus the margin. setValues applies the per-tab resources only to the tab named by the
 * tab resource. paint draws into an offscreen image kept at the panel's size.
 */
package mlsoft.mct;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Vector;

/**
 * Stand-in for the MCT tab panel (mlsoft.mct.MlTabPanel): a row (or rows) of named tabs on top
 * and one page below, showing the component of the chosen tab. A click on another tab shows its
 * page and then tells the MlTabPanelListeners; showPage does the same without telling them.
 * Resources honoured: tab with tabLabel, tabImage, tabInactiveImage; tabFont, tabsPerRow,
 * marginWidth and the colours blankBackground, inactiveBackground, inactiveForeground,
 * highlightColor, topShadowColor, bottomShadowColor. Others (cornerStyle, autoSelect,
 * tabPlacement: tabs are always on top) are accepted and ignored.
 */
public class MlTabPanel extends MlPanel {

    private static class Tab {
	String name, label;
	Image image, inactiveImage;
	Component comp;
	Rectangle box = new Rectangle();
    }

    private final Vector<Tab> tabs = new Vector<Tab>();
    private final Vector<MlTabPanelListener> listeners = new Vector<MlTabPanelListener>();
    private Tab active;
    private int tabsPerRow, margin = 2, stripH;
    private Font tabFont;
    private Color blankBg, inactiveBg, inactiveFg, highlight, topShadow, bottomShadow;
    private Image buffer;

    public MlTabPanel() {
	setLayout(null);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void addMlTabPanelListener(MlTabPanelListener l) {
	listeners.addElement(l);
    }

    public void add(String name, String label, Image image, Component comp) {
	Tab t = new Tab();
	t.name = name;
	t.label = label;
	t.image = image;
	t.comp = comp;
	tabs.addElement(t);
	add(comp);
	if (active == null) {
	    active = t;
	}
	comp.setVisible(t == active);
	invalidate();
	repaint();
    }

    /** Adds a tab whose name and label are both the given name. */
    public Component add(String name, Component comp) {
	add(name, name, null, comp);
	return comp;
    }

    public void remove(String name) {
	Tab t = find(name);
	if (t == null) {
	    return;
	}
	tabs.removeElement(t);
	remove(t.comp);
	if (t == active) {
	    active = null;
	    if (!tabs.isEmpty()) {
		show(tabs.elementAt(0));
	    }
	}
	repaint();
    }

    public void showPage(String name, boolean rightOffset) {
	Tab t = find(name);
	if (t != null) {
	    show(t);
	}
    }

    public void showPage(int index, boolean rightOffset) {
	if (index >= 0 && index < tabs.size()) {
	    show(tabs.elementAt(index));
	}
    }

    public void setValues(MlResources resources) {
	Map<?, ?> m = values(resources);
	Tab t = m.containsKey("tab") ? find(String.valueOf(m.get("tab"))) : null;
	for (Map.Entry<?, ?> e : m.entrySet()) {
	    String name = (String) e.getKey();
	    Object v = e.getValue();
	    if (t != null && name.equals("tabLabel")) {
		t.label = v == null ? null : v.toString();
	    } else if (t != null && name.equals("tabImage")) {
		t.image = v instanceof Image ? (Image) v : null;
	    } else if (t != null && name.equals("tabInactiveImage")) {
		t.inactiveImage = v instanceof Image ? (Image) v : null;
	    } else if (name.equals("tabFont")) {
		tabFont = v instanceof Font ? (Font) v : null;
	    } else if (name.equals("tabsPerRow")) {
		tabsPerRow = Math.max(0, toInt(v, 0));
	    } else if (name.equals("marginWidth")) {
		margin = Math.max(0, toInt(v, margin));
	    } else if (name.equals("blankBackground")) {
		blankBg = toColor(v);
	    } else if (name.equals("inactiveBackground")) {
		inactiveBg = toColor(v);
	    } else if (name.equals("inactiveForeground")) {
		inactiveFg = toColor(v);
	    } else if (name.equals("highlightColor")) {
		highlight = toColor(v);
	    } else if (name.equals("topShadowColor")) {
		topShadow = toColor(v);
	    } else if (name.equals("bottomShadowColor")) {
		bottomShadow = toColor(v);
	    }
	}
	invalidate();
	repaint();
    }

    private Tab find(String name) {
	for (Tab t : tabs) {
	    if (t.name.equals(name)) {
		return t;
	    }
	}
	return null;
    }

    private void show(Tab t) {
	active = t;
	for (Tab o : tabs) {
	    o.comp.setVisible(o == t);
	}
	doLayout();
	validate();
	repaint();
    }

    /** Places the tabs in rows of tabsPerRow; returns the height of the strip. */
    private int placeTabs() {
	FontMetrics fm = getFontMetrics(tabFont != null ? tabFont
					: getFont() != null ? getFont() : new Font("Dialog", 0, 12));
	int h = fm.getHeight() + 8;
	for (Tab t : tabs) {
	    if (t.image != null) {
		h = Math.max(h, t.image.getHeight(this) + 8);
	    }
	}
	int perRow = tabsPerRow > 0 ? tabsPerRow : Math.max(1, tabs.size());
	int x = 2, row = 0;
	for (int i = 0; i < tabs.size(); i++) {
	    Tab t = tabs.elementAt(i);
	    if (i > 0 && i % perRow == 0) {
		row++;
		x = 2;
	    }
	    int w = 16 + (t.label == null ? 0 : fm.stringWidth(t.label));
	    if (t.image != null) {
		w += Math.max(0, t.image.getWidth(this)) + 4;
	    }
	    t.box.setBounds(x, 2 + row * h, w, h);
	    x += w;
	}
	stripH = tabs.isEmpty() ? 0 : 2 + (row + 1) * h;
	return stripH;
    }

    public void doLayout() {
	int y = placeTabs();
	int inset = 2 + margin;
	for (Tab t : tabs) {
	    t.comp.setBounds(inset, y + inset, Math.max(0, getWidth() - 2 * inset),
			     Math.max(0, getHeight() - y - 2 * inset));
	}
    }

    public Dimension getPreferredSize() {
	int y = placeTabs(), w = 0, h = 0;
	for (Tab t : tabs) {
	    Dimension d = t.comp.getPreferredSize();
	    w = Math.max(w, Math.max(d.width, t.box.x + t.box.width));
	    h = Math.max(h, d.height);
	}
	return new Dimension(w + 2 * (2 + margin), y + h + 2 * (2 + margin));
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED) {
	    for (Tab t : tabs) {
		if (t.box.contains(e.getX(), e.getY()) && t != active) {
		    show(t);
		    MlTabPanelEvent ev = new MlTabPanelEvent(this, t.name);
		    Object[] ls = listeners.toArray();
		    for (int i = 0; i < ls.length; i++) {
			((MlTabPanelListener) ls[i]).onTabSelect(ev);
		    }
		    break;
		}
	    }
	}
	super.processMouseEvent(e);
    }

    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	int w = getWidth(), h = getHeight();
	if (w <= 0 || h <= 0) {
	    return;
	}
	if (buffer == null || buffer.getWidth(null) != w || buffer.getHeight(null) != h) {
	    buffer = createImage(w, h);
	    if (buffer == null) {
		return;
	    }
	}
	Graphics b = buffer.getGraphics();
	Color bg = getBackground() != null ? getBackground() : Color.lightGray;
	Color light = topShadow != null ? topShadow : bg.brighter();
	Color dark = bottomShadow != null ? bottomShadow : bg.darker();
	b.setColor(blankBg != null ? blankBg : bg);
	b.fillRect(0, 0, w, h);
	int y = placeTabs();
	b.setColor(bg);
	b.fillRect(0, y, w, h - y);
	b.setColor(light);
	b.drawLine(0, y, w - 1, y);
	b.drawLine(0, y, 0, h - 1);
	b.setColor(dark);
	b.drawLine(w - 1, y, w - 1, h - 1);
	b.drawLine(0, h - 1, w - 1, h - 1);
	Font f = tabFont != null ? tabFont : getFont();
	if (f != null) {
	    b.setFont(f);
	}
	FontMetrics fm = b.getFontMetrics();
	for (Tab t : tabs) {
	    Rectangle r = t.box;
	    boolean on = t == active;
	    b.setColor(on ? bg : inactiveBg != null ? inactiveBg : bg.darker());
	    b.fillRect(r.x, r.y + (on ? 0 : 2), r.width, r.height - (on ? -1 : 2));
	    b.setColor(light);
	    b.drawLine(r.x, r.y + r.height, r.x, r.y + 2);
	    b.drawLine(r.x, r.y + 2, r.x + 2, r.y);
	    b.drawLine(r.x + 2, r.y, r.x + r.width - 3, r.y);
	    b.setColor(dark);
	    b.drawLine(r.x + r.width - 3, r.y, r.x + r.width - 1, r.y + 2);
	    b.drawLine(r.x + r.width - 1, r.y + 2, r.x + r.width - 1, r.y + r.height);
	    if (on && highlight != null) {
		b.setColor(highlight);
		b.drawLine(r.x + 3, r.y + 1, r.x + r.width - 4, r.y + 1);
	    }
	    int x = r.x + 8;
	    Image im = on || t.inactiveImage == null ? t.image : t.inactiveImage;
	    if (im != null) {
		b.drawImage(im, x, r.y + (r.height - Math.max(0, im.getHeight(this))) / 2, this);
		x += Math.max(0, im.getWidth(this)) + 4;
	    }
	    if (t.label != null) {
		b.setColor(on || inactiveFg == null ? getForeground() : inactiveFg);
		b.drawString(t.label, x, r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent());
	    }
	}
	b.dispose();
	g.drawImage(buffer, 0, 0, null);
    }
}
