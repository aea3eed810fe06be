/*
 * An ArrayList of KbLatex items whose Object-typed lookup and removal methods accept only KbLatex
 * arguments. Each final override checks the type and forwards to a KbLatex overload, which calls
 * the plain ArrayList method. Anything else, null included, counts as absent.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import java.io.Serializable;
import java.util.ArrayList;

public final class KbSubSolution extends ArrayList<KbLatex>
        implements Serializable {

    public int getSize() {
        return super.size(); }

    public boolean contains(KbLatex element) {
        return super.contains(element); }

    @Override
    public final int size() {
        return this.getSize(); }

    /**
     * A null argument fails instanceof, so this returns false even when the list holds null
     * elements.
     */
    @Override
    public final boolean contains(Object element) {
        if (element instanceof KbLatex) {
            return this.contains((KbLatex) element);
        } else {
            return false; } }

    public int indexOf(KbLatex element) {
        return super.indexOf(element); }

    @Override
    public final int indexOf(Object element) {
        if (element instanceof KbLatex) {
            return this.indexOf((KbLatex) element);
        } else {
            return -1; } }

    public int lastIndexOf(KbLatex element) {
        return super.lastIndexOf(element); }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof KbLatex) {
            return this.lastIndexOf((KbLatex) element);
        } else {
            return -1; } }

    public boolean remove(KbLatex element) {
        return super.remove(element); }

    @Override
    public final boolean remove(Object element) {
        if (element instanceof KbLatex) {
            return this.remove((KbLatex) element);
        } else {
            return false; } }

    /**
     * Removes and returns the element at index; remove(int) forwards here. An index outside
     * 0..size-1 throws, as ArrayList does.
     */
    public KbLatex removeAt(int index) {
        return super.remove(index); }

    @Override
    public final KbLatex remove(int index) {
        return this.removeAt(index); } }
