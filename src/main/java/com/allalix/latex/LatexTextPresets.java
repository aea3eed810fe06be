/*
 * Shared text fragments for LaTeX content: a newline, two spaces, and prefixes marking single- and
 * multiple-choice questions. Each fragment is created once when the class loads, and every getter
 * returns that same object, so callers share it.
 */
package com.allalix.latex;

public final class LatexTextPresets {

    public static final LatexTextPresets INSTANCE = new LatexTextPresets();

    private static final TextLatex NEWLINE = new TextLatex("\n");

    private static final TextLatex DOUBLE_SPACE = new TextLatex("  ");

    private static final TextLatex SINGLE_CHOICE_PREFIX = new TextLatex("[单选题] ");

    private static final TextLatex MULTI_CHOICE_PREFIX = new TextLatex("[多选题] ");

    private LatexTextPresets() {

    }

    public final TextLatex getMultiChoicePrefix() {
        return MULTI_CHOICE_PREFIX;
    }

    public final TextLatex getNewline() {
        return NEWLINE;
    }

    public final TextLatex getSingleChoicePrefix() {
        return SINGLE_CHOICE_PREFIX;
    }

    public final TextLatex getDoubleSpace() {
        return DOUBLE_SPACE;
    }


}
