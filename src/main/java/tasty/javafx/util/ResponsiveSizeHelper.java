/*
 * Tracks a settable size and derives two read-only flags from it against a threshold fixed at
 * construction: aboveThreshold holds while size is greater than or equal to the threshold, and
 * belowThreshold is always its negation.
 */
package tasty.javafx.util;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleDoubleProperty;

public class ResponsiveSizeHelper {

    private final DoubleProperty size = new SimpleDoubleProperty(this, "size");
    private final ReadOnlyBooleanWrapper aboveThreshold = new ReadOnlyBooleanWrapper(this,
            "aboveThreshold");
    private final ReadOnlyBooleanWrapper belowThreshold = new ReadOnlyBooleanWrapper(this,
            "belowThreshold");

    public ResponsiveSizeHelper(double threshold) {
        // The comparison is inclusive, so with threshold 600 a size of exactly 600 counts as
        // above; since size starts at 0, the flag starts true only for thresholds of 0 or less.
        aboveThreshold.bind(sizeProperty().greaterThanOrEqualTo(threshold));
        belowThreshold.bind(aboveThreshold.not());
    }

    public double getSize() {
        return size.get();
    }

    public DoubleProperty sizeProperty() {
        return size;
    }

    public boolean isAboveThreshold() {
        return aboveThreshold.get();
    }

    public boolean isBelowThreshold() {
        return belowThreshold.get();
    }

    public ReadOnlyBooleanProperty aboveThresholdProperty() {
        return aboveThreshold.getReadOnlyProperty();
    }

    public ReadOnlyBooleanProperty belowThresholdProperty() {
        return belowThreshold.getReadOnlyProperty();
    }

}
