package com.compaq.zso;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the attachment form layout (com.compaq.zso.AttachLayout), which places each component
 * by the Attachments it was added with, the way a Motif form does: a side attached to the form
 * lies the spacing away from the container's side; to a widget, the spacing beyond the facing
 * side of the neighbour; to the opposite widget, on the neighbour's same side; the top and bottom
 * offsets are added. A side left unattached follows from the other side and the component's
 * preferred size (or its current width, when the program set a larger one and only one side is
 * attached). The preferred size of the container is that of the laid out components with the
 * right and bottom form attachments let go, plus the spacing.
 */
public class AttachLayout implements LayoutManager2, AttachConst {

    private final int hgap, vgap;
    private final Map<Component, Attachments> constraints = new HashMap<Component, Attachments>();
    private Component last;

    public AttachLayout() {
	this(0, 0);
    }

    /** hgap and vgap: the spacing from the form's sides and between attached neighbours */
    public AttachLayout(int hgap, int vgap) {
	this.hgap = hgap;
	this.vgap = vgap;
    }

    public void addLayoutComponent(Component comp, Object cons) {
	Attachments a;
	if (cons instanceof Attachments) {
	    a = ((Attachments) cons).copy();
	} else {
	    a = new Attachments();
	    a.leftAttachment = a.topAttachment = ATTACH_FORM;
	}
	// a neighbour left out is the component added just before
	if (a.leftComponent == null) {
	    a.leftComponent = last;
	}
	if (a.rightComponent == null) {
	    a.rightComponent = last;
	}
	if (a.topComponent == null) {
	    a.topComponent = last;
	}
	if (a.bottomComponent == null) {
	    a.bottomComponent = last;
	}
	constraints.put(comp, a);
	last = comp;
    }

    public void addLayoutComponent(String name, Component comp) {
	addLayoutComponent(comp, null);
    }

    public void removeLayoutComponent(Component comp) {
	constraints.remove(comp);
	if (last == comp) {
	    last = null;
	}
    }

    public Dimension preferredLayoutSize(Container parent) {
	synchronized (parent.getTreeLock()) {
	    Map<Component, Rectangle> r = place(parent, true);
	    int w = 0, h = 0;
	    for (Rectangle b : r.values()) {
		w = Math.max(w, b.x + b.width);
		h = Math.max(h, b.y + b.height);
	    }
	    Insets in = parent.getInsets();
	    return new Dimension(w + hgap + in.right, h + vgap + in.bottom);
	}
    }

    public Dimension minimumLayoutSize(Container parent) {
	return preferredLayoutSize(parent);
    }

    public Dimension maximumLayoutSize(Container parent) {
	return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
	synchronized (parent.getTreeLock()) {
	    Map<Component, Rectangle> r = place(parent, false);
	    for (Map.Entry<Component, Rectangle> e : r.entrySet()) {
		e.getKey().setBounds(e.getValue());
	    }
	}
    }

    public float getLayoutAlignmentX(Container parent) {
	return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
	return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }

    private Map<Component, Rectangle> place(Container parent, boolean preferred) {
	Map<Component, Rectangle> done = new HashMap<Component, Rectangle>();
	Component[] comps = parent.getComponents();
	for (int i = 0; i < comps.length; i++) {
	    place(parent, comps[i], done, preferred);
	}
	return done;
    }

    private Rectangle place(Container parent, Component c, Map<Component, Rectangle> done,
			    boolean preferred) {
	Rectangle b = done.get(c);
	if (b != null) {
	    return b;
	}
	b = new Rectangle();
	done.put(c, b);		// a cycle of attachments finds an empty box
	Attachments a = constraints.get(c);
	if (a == null) {
	    a = new Attachments();
	    a.leftAttachment = a.topAttachment = ATTACH_FORM;
	}
	Insets in = parent.getInsets();
	int width = parent.getWidth() - in.left - in.right;
	int height = parent.getHeight() - in.top - in.bottom;
	Dimension p = c.getPreferredSize();
	int pw = p.width;
	if (a.leftAttachment == ATTACH_NONE || a.rightAttachment == ATTACH_NONE) {
	    pw = Math.max(pw, c.getWidth());
	}
	Integer left = null, right = null, top = null, bottom = null;
	Rectangle n;
	switch (a.leftAttachment) {
	case ATTACH_FORM:
	    left = hgap;
	    break;
	case ATTACH_WIDGET:
	    n = neighbour(parent, a.leftComponent, done, preferred);
	    left = n == null ? hgap : n.x + n.width + hgap;
	    break;
	case ATTACH_OPPOSITE_WIDGET:
	    n = neighbour(parent, a.leftComponent, done, preferred);
	    left = n == null ? hgap : n.x;
	    break;
	}
	switch (a.rightAttachment) {
	case ATTACH_FORM:
	    right = preferred ? null : Integer.valueOf(width - hgap);
	    break;
	case ATTACH_WIDGET:
	    n = neighbour(parent, a.rightComponent, done, preferred);
	    right = n == null ? null : Integer.valueOf(n.x - hgap);
	    break;
	case ATTACH_OPPOSITE_WIDGET:
	    n = neighbour(parent, a.rightComponent, done, preferred);
	    right = n == null ? null : Integer.valueOf(n.x + n.width);
	    break;
	}
	switch (a.topAttachment) {
	case ATTACH_FORM:
	    top = vgap + a.topOffset;
	    break;
	case ATTACH_WIDGET:
	    n = neighbour(parent, a.topComponent, done, preferred);
	    top = (n == null ? vgap : n.y + n.height + vgap) + a.topOffset;
	    break;
	case ATTACH_OPPOSITE_WIDGET:
	    n = neighbour(parent, a.topComponent, done, preferred);
	    top = (n == null ? vgap : n.y) + a.topOffset;
	    break;
	}
	switch (a.bottomAttachment) {
	case ATTACH_FORM:
	    bottom = preferred ? null : Integer.valueOf(height - vgap - a.bottomOffset);
	    break;
	case ATTACH_WIDGET:
	    n = neighbour(parent, a.bottomComponent, done, preferred);
	    bottom = n == null ? null : Integer.valueOf(n.y - vgap - a.bottomOffset);
	    break;
	case ATTACH_OPPOSITE_WIDGET:
	    n = neighbour(parent, a.bottomComponent, done, preferred);
	    bottom = n == null ? null : Integer.valueOf(n.y + n.height - a.bottomOffset);
	    break;
	}
	if (left != null && right != null) {
	    b.x = left;
	    b.width = Math.max(0, right - left);
	} else {
	    b.width = pw;
	    b.x = left != null ? left : right != null ? right - pw : hgap;
	}
	if (top != null && bottom != null) {
	    b.y = top;
	    b.height = Math.max(0, bottom - top);
	} else {
	    b.height = p.height;
	    b.y = top != null ? top : bottom != null ? bottom - p.height : vgap;
	}
	b.x += in.left;
	b.y += in.top;
	return b;
    }

    /** The neighbour's box, relative to the container's insets; null if it is not a child. */
    private Rectangle neighbour(Container parent, Component n, Map<Component, Rectangle> done,
				boolean preferred) {
	if (n == null || n.getParent() != parent) {
	    return null;
	}
	Rectangle r = new Rectangle(place(parent, n, done, preferred));
	Insets in = parent.getInsets();
	r.translate(-in.left, -in.top);
	return r;
    }
}
