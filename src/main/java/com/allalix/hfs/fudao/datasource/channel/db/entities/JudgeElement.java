/*
 * Holds a rectangle given by four fixed int edges, plus a mutable image number, an elapsed time
 * and a storage id. equals and hashCode use only the four edges and imageNumber, so elapsedTime
 * and id never affect equality. Changing imageNumber after the element is put in a hash-based set
 * or map changes its hash.
 */
package com.allalix.hfs.fudao.datasource.channel.db.entities;

public final class JudgeElement {

    private final int left;

    private final int top;

    private final int right;

    private final int bottom;
    /**
     * Mutable, yet it takes part in equals and hashCode.
     */
    private int imageNumber;
    /**
     * Not part of equality and 0 until set.
     */
    private long elapsedTime;
    /**
     * The row id; 0 until the element is stored.
     */
    private long id;

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public JudgeElement(int left, int top, int right, int bottom, int imageNumber) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.imageNumber = imageNumber;
    }

    public final int getBottom() {
        return bottom;
    }

    public final long getElapsedTime() {
        return elapsedTime;
    }

    public final int getImageNumber() {
        return imageNumber;
    }

    public final int getLeft() {
        return left;
    }

    public final int getRight() {
        return right;
    }

    public final int getTop() {
        return top;
    }

    public final void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public final void setImageNumber(int imageNumber) {
        this.imageNumber = imageNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof JudgeElement) {
                JudgeElement other = (JudgeElement) o;
                // Each ternary reduces to a plain == test, so the element equals another only when
                // all five compared ints match.
                if ((this.left == other.left ? 1 : 0) != 0 && (this.top == other.top ? 1 : 0) != 0 && (this.right == other.right ? 1 : 0) != 0 && (this.bottom == other.bottom ? 1 : 0) != 0 && (this.imageNumber == other.imageNumber ? 1 : 0) != 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // For example, left=1, top=2, right=3, bottom=4 and imageNumber=5 give 33, 1026, 31810,
        // then 31810*31+5 = 986115. Large values wrap in int arithmetic, and the result is still
        // consistent with equals.
        return ((((this.left * 31 + this.top) * 31 + this.right) * 31 + this.bottom) * 31) + this.imageNumber;
    }

    @Override
    public String toString() {
        return "JudgeElement(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ", imageNumber=" + this.imageNumber + ")";
    }


}
