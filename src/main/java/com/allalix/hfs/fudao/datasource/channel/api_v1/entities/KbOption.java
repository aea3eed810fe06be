/*
 * Keeps an ordered list of KbLatex items in an ArrayList subclass. The Object-typed lookup and
 * removal methods filter by type and forward to KbLatex-typed overloads that call ArrayList
 * through super; size() and remove(int) go through getSize() and removeAt().
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.io.Serializable;
import java.util.ArrayList;

public final class KbOption extends ArrayList<KbLatex> implements Serializable {

    public int indexOf(KbLatex element) {
        return super.indexOf(element);
    }

    public int lastIndexOf(KbLatex element) {
        return super.lastIndexOf(element);
    }

    public boolean remove(KbLatex element) {
        // Calls ArrayList.remove(Object) through super, which removes only the first equal
        // element; for [a, b, a] one call leaves [b, a].
        return super.remove(element);
    }

    public int getSize() {
        // Reads the size through super; size() delegates here, so calling it without super would
        // loop forever.
        return super.size();
    }

    public KbLatex removeAt(int index) {
        return super.remove(index);
    }

    public final KbLatex remove(int index) {
        return this.removeAt(index);
    }

    public final int size() {
        return this.getSize();
    }

    public boolean contains(KbLatex element) {
        return super.contains(element);
    }

    // Only KbLatex elements can be present; other objects are never found
    public final boolean contains(Object element) {
        // A null argument fails instanceof, so contains(null) is false even if null was added.
        return element instanceof KbLatex ? this.contains((KbLatex)element) : false;
    }

    public final int indexOf(Object element) {
        return element instanceof KbLatex ? this.indexOf((KbLatex)element) : -1;
    }

    public final int lastIndexOf(Object element) {
        return element instanceof KbLatex ? this.lastIndexOf((KbLatex)element) : -1;
    }

    public final boolean remove(Object element) {
        return element instanceof KbLatex ? this.remove((KbLatex)element) : false;
    }
}
