/*
 * Names the four corners of a rectangle, clockwise from top left.
 */
package tasty.javafx.util;

public enum CornerPosition {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}
