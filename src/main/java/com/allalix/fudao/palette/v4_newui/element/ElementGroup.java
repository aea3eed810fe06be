/*
 * Composite element that keeps its children in list order and forwards touches to them. hitTest
 * stores the first child that reports a hit, and handleClick acts on that stored child without
 * testing again, so hitTest must come first for the same point.
 */
package com.allalix.fudao.palette.v4_newui.element;

import java.util.LinkedList;

public class ElementGroup implements Element {

    /**
     * Kept from the last successful hitTest; a miss does not clear it.
     */
    private Element hitElement;

    private LinkedList<Element> elements = new LinkedList<>();

    private OnAddNewElementListener addListener;

    public interface OnAddNewElementListener {
        void onElementAdded(Element element);
    }

    @Override
    public boolean hitTest(int x, int y) {
        for (Element e : elements) {
            if (e.hitTest(x, y)) {
                hitElement = e;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleClick(int x, int y) {
        return hitElement != null && hitElement.handleClick(x, y);
    }

    public void addElement(Element e) {
        elements.add(e);
        // The listener, when set, hears each add from both add methods.
        if (addListener != null) {
            addListener.onElementAdded(e);
        }
    }

    /**
     * The front of the list is tested first, so this child wins overlapping hits.
     */
    public void addElementFirst(Element e) {
        elements.addFirst(e);
        if (addListener != null) {
            addListener.onElementAdded(e);
        }
    }

    public void removeElement(Element e) {
        elements.remove(e);
    }

}
