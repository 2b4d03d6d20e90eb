package com.compaq.zso;

import java.awt.Component;

/**
 * Stand-in for the attachment record of the form layout (com.compaq.zso): how each side
 * of a component is attached (AttachConst kinds), to which neighbour, and at what offset. A
 * neighbour left null means the component added just before. AttachLayout copies the record
 * when a component is added, so the program reuses one record.
 */
public class Attachments implements Cloneable {

    public int leftAttachment, rightAttachment, topAttachment, bottomAttachment;
    public Component leftComponent, rightComponent, topComponent, bottomComponent;
    public int topOffset, bottomOffset;

    public void clear() {
	leftAttachment = rightAttachment = topAttachment = bottomAttachment = AttachConst.ATTACH_NONE;
	leftComponent = rightComponent = topComponent = bottomComponent = null;
	topOffset = bottomOffset = 0;
    }

    Attachments copy() {
	try {
	    return (Attachments) clone();
	} catch (CloneNotSupportedException e) {
	    throw new InternalError(e.toString());
	}
    }
}
