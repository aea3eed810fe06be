/*
 * Pairs an integer shape id with its Type constant; both are fixed by the constructor and only
 * read afterwards.
 */
package com.allalix.fudaoagora.corev4.newui.tool.left.shap;

public class ShapeInfo {

    private int shapeId;
    private Type shapeType;

    public ShapeInfo(int shapeId, Type shapeType) {
        this.shapeId = shapeId;
        this.shapeType = shapeType;
    }

    public int getShapeId() {
        return shapeId;
    }

    public Type getShapeType() {
        return shapeType;
    }

}
