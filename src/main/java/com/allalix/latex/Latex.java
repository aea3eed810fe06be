package com.allalix.latex;

/**
 * Size is reported as whole-number width and height next to the content and its type.
 */
public interface Latex {

    String getContent();

    int getHeight();

    LatexType getType();

    int getWidth();

}
