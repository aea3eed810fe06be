/*
 * Immutable pair of ints, set once in the constructor and only read afterwards through the two
 * getters.
 */
package com.allalix.fudaoagora.corev4.fudao;

public final class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getSecond() {
        return this.second;
    }
}
