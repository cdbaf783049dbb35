/*
 * Describes where a flag sits beside its target. FlagDecoration passes both anchors to
 * PosUtil.calcOffset and adds offsetX and offsetY to that result when it lays out the flag.
 */
package tasty.javafx.validation;

import javafx.geometry.Pos;

import tasty.javafx.util.DimensionsUtil;

/**
 * <p>
 * Helper to define flag position relative to target.
 * </p>
 * <p>
 * <i>Predefined static positions can be used: LEFT, RIGHT, BOTTOM and TOP</i>
 * </p>
 */
public class FlagPosition {

    /**
     * Pairs the target's CENTER_LEFT anchor with the flag's CENTER_RIGHT anchor; the negated
     * padding moves the flag further left, away from the target.
     */
    public static final FlagPosition LEFT = new FlagPosition(Pos.CENTER_LEFT, Pos.CENTER_RIGHT, -DimensionsUtil.PADDING, 0);

    public static final FlagPosition RIGHT = new FlagPosition(Pos.CENTER_RIGHT, Pos.CENTER_LEFT, DimensionsUtil.PADDING, 0);

    public static final FlagPosition BOTTOM = new FlagPosition(Pos.BOTTOM_CENTER, Pos.TOP_CENTER, 0, DimensionsUtil.PADDING);

    /**
     * Mirrors BOTTOM: a negative offsetY moves the flag up, since layout Y grows downward.
     */
    public static final FlagPosition TOP = new FlagPosition(Pos.TOP_CENTER, Pos.BOTTOM_CENTER, 0, -DimensionsUtil.PADDING);

    private final Pos targetAnchor;

    private final Pos flagAnchor;

    private final double offsetX;

    private final double offsetY;

    /**
     * Offsets are added after anchor alignment: a positive X moves the flag right, a positive Y
     * moves it down.
     */
    public FlagPosition(Pos targetAnchor, Pos flagAnchor, double offsetX, double offsetY) {
        this.targetAnchor = targetAnchor;
        this.flagAnchor = flagAnchor;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public Pos getTargetAnchor() {
        return targetAnchor;
    }

    public Pos getFlagAnchor() {
        return flagAnchor;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }
}
