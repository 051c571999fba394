/*
 * Mutable pair of float offsets; the no-argument constructor sets both to -1.
 */
package model3;

public class Vec2 {
    public float offsetX;
    public float offsetY;

    public Vec2(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public Vec2() {
        this.offsetX = -1;
        this.offsetY = -1;
    }
}
