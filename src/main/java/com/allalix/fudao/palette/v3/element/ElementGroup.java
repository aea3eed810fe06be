/*
 * Groups elements into one ordered list that acts as a single element: hitTest finds and remembers
 * the first member hit, and handleClick sends the click only to that remembered member, so hitTest
 * must run before handleClick.
 */
package com.allalix.fudao.palette.v3.element;

import java.util.LinkedList;

public class ElementGroup implements Element {

    private LinkedList<Element> elements = new LinkedList<>();
    private Element hitElement;

    @Override
    public boolean hitTest(int x, int y) {
        boolean hitTest = false;
        // List order decides overlaps: the search stops at the first hit, so earlier members
        // shadow later ones.
        for (Element element : elements) {
            if (element.hitTest(x, y)) {
                hitTest = true;
                hitElement = element;
                break;
            }
        }
        return hitTest;
    }

    @Override
    public boolean handleClick(int x, int y) {
        return hitElement != null && hitElement.handleClick(x, y);
    }

    public void addElement(final Element element) {
        elements.add(element);
        if (addListener != null) {
            addListener.onElementAdded(element);
        }
    }

    public void addElementFirst(Element element) {
        // At the head, the element becomes the first candidate in hitTest.
        elements.addFirst(element);
        if (addListener != null) {
            addListener.onElementAdded(element);
        }
    }

    public void removeElement(final Element element) {
        elements.remove(element);
    }

    public interface OnAddNewElementListener{
        void onElementAdded(Element element);
    }

    private OnAddNewElementListener addListener;
}
