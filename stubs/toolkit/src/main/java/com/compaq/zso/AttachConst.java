package com.compaq.zso;

/**
 * Stand-in for the constants of the attachment form layout (com.compaq.zso), numbered
 * like a Motif form's: the kinds of the Attachments fields. The program writes them as numbers.
 */
public interface AttachConst {

    /** The side is not attached; the component's size decides it. */
    int ATTACH_NONE = 0;
    /** The side is attached to the same side of the container. */
    int ATTACH_FORM = 1;
    /** The side is attached to the facing side of a neighbour (left to its right, top to its bottom). */
    int ATTACH_WIDGET = 3;
    /** The side is attached to the same side of a neighbour (left to its left, top to its top). */
    int ATTACH_OPPOSITE_WIDGET = 4;
}
