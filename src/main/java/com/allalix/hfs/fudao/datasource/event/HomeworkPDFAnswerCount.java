/*
 * Event carrying an answer count. Two events are equal when their counts match, and the hash is
 * the count itself.
 */
package com.allalix.hfs.fudao.datasource.event;

public final class HomeworkPDFAnswerCount {
    private final int answerCount;

    public HomeworkPDFAnswerCount(int answerCount) {
        // Any int is accepted, including zero and negatives.
        this.answerCount = answerCount;
    }

    public final int getAnswerCount() {
        return this.answerCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof HomeworkPDFAnswerCount) && this.answerCount == ((HomeworkPDFAnswerCount) obj).answerCount;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.answerCount;
    }

    @Override
    public String toString() {
        return "HomeworkPDFAnswerCount(answerCount=" + this.answerCount + ")";
    }
}
