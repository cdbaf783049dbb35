/*
 * Groups window settings (size, position, zoom, colour scheme) under one Preferences node. Width,
 * height and position are wrapped in DebouncedPreference with the shared DELAY, while zoom and
 * scheme are not.
 */
package tasty.javafx.preference;

import java.util.prefs.Preferences;

public class WindowPreferences extends BasePreferences {

    public static final int DELAY = 350;

    public final Preference<Number> width;

    public final Preference<Number> height;

    /**
     * NaN is the default, so a position that was never stored reads back as NaN rather than as a
     * coordinate such as 0.
     */
    public final Preference<Number> posX = new DebouncedPreference<>(DELAY, new DoublePreference(this, "posX", Double.NaN));

    public final Preference<Number> posY = new DebouncedPreference<>(DELAY, new DoublePreference(this, "posY", Double.NaN));

    public final Preference<Number> zoom = new DoublePreference(this, "zoom", 1d);

    public final BooleanPreference useLightScheme = new BooleanPreference(this, "useLightScheme", false);

    public WindowPreferences(final Preferences source, final double defaultWidth, final double defaultHeight) {
        super(source);
        // Width and height are built here rather than at their declaration because their defaults
        // come from the constructor arguments.
        this.width = new DebouncedPreference<>(DELAY, new DoublePreference(this, "width", defaultWidth));
        this.height = new DebouncedPreference<>(DELAY, new DoublePreference(this, "height", defaultHeight));
    }

}
