/*
 * Holds elements in a list and routes touches to them. contains scans in list order and remembers
 * the first element holding the point, and performClick forwards to that remembered element. For
 * this reason contains must run for a touch before performClick. Elements added with
 * addElementFirst are found before earlier ones.
 */
package com.allalix.fudao.palette.v4.element;

import java.util.LinkedList;

/**
 * Description：画布元素组。相当于一个棧，保存需要处理的元素移动点击事件
 */
public class ElementGroup implements Element {
    private LinkedList<Element> elements = new LinkedList<>();
    /**
     * Set only on a hit and never cleared on a miss, so performClick uses the most recent earlier
     * hit.
     */
    private Element hitElement;
    private OnAddNewElementListener addListener;

    @Override
    public boolean contains(int x, int y) {
        for (Element element : elements) {
            if (element.contains(x, y)) {
                hitElement = element;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean performClick(int x, int y) {
        return hitElement != null && hitElement.performClick(x, y);
    }

    public void addElement(Element element) {
        elements.add(element);
        if (addListener != null) {
            addListener.onElementAdded(element);
        }
    }

    public void addElementFirst(Element element) {
        elements.addFirst(element);
        if (addListener != null) {
           addListener.onElementAdded(element);
        }
    }

    /**
     * The add listener is not told about removals.
     */
    public void removeElement(Element element) {
        elements.remove(element);
    }

    public interface OnAddNewElementListener {
        void onElementAdded(Element element);
    }

}
