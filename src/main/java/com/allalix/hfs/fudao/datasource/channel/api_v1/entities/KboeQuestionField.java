package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

/**
 * Which part of a question to request; toString yields the wire name, so ANSWER converts to
 * "solution".
 */
public enum KboeQuestionField {
    DEFAULT("full"), STEM("stem"), ANSWER("solution");

    KboeQuestionField(String value) {
        this.value = value;
    }

    private final String value;

    @Override
    public String toString() {
        return value;
    }
}
