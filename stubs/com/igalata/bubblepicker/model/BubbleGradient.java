// Stand-in for the Bubble-Picker library (com.igalata.bubblepicker), not served by the registry: only the
// members the app calls.
package com.igalata.bubblepicker.model;

/** A two-colour fill for a bubble, running horizontally or vertically. */
public class BubbleGradient {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int startColor;
    private final int endColor;
    private final int direction;

    public BubbleGradient(int startColor, int endColor, int direction) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.direction = direction;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public int getDirection() {
        return direction;
    }
}
