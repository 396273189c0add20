/*
 * A mutable segment held as two Vector2 endpoints, which the constructors and setters fill by
 * copying coordinates, so a caller's vectors are never kept.
 */
package com.dortara.render;

import com.badlogic.gdx.math.Vector2;

public class Line {
    public Vector2 pointA = new Vector2();
    public Vector2 pointB = new Vector2();

    public Line() {

    }
    public Line(float x, float y, float x2, float y2) {
        Set(x, y, x2, y2);
    }

    public Line(Vector2 ptA, Vector2 ptB) {
        Set(ptA, ptB);
    }

    public void SetA(Vector2 pA) {
        this.pointA.set(pA);
    }
    public void SetB(Vector2 pB) {
        this.pointB.set(pB);
    }

    public void SetA(float x, float y) {
        this.pointA.set(x, y);
    }
    public void SetB(float x, float y) {
        this.pointB.set(x, y);
    }

    /**
     * Both overloads of Set write endpoint A and then B; the one-sided setters leave the other
     * endpoint as it was.
     */
    public void Set(Vector2 pA, Vector2 pB) {
        this.pointA.set(pA);
        this.pointB.set(pB);
    }

    public void Set(float ax, float ay, float bx, float by) {
        this.pointA.set(ax, ay);
        this.pointB.set(bx, by);
    }
}
