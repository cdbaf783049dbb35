package tasty.icon;

/**
 * Glyphs of the Glyphicons Regular font, each at its code point in that font.
 */
public enum GlyphiconsIcon implements FontIcon {

    WIFI('\uE074'),
    EXCLAMATION_SIGN('\uE197'),
    REMOVE('\uE208');

    /**
     * This must differ from GlyphiconsHalflingsIcon.CSS_CLASS, or swapping icon sets would leave
     * the wrong font applied.
     */
    public static final String CSS_CLASS = "glyphicons";

    private final String glyph;

    /**
     * One char per glyph, because every code point here fits in a single UTF-16 unit.
     */
    GlyphiconsIcon(char codePoint) {
        this.glyph = String.valueOf(codePoint);
    }

    @Override
    public String getCssClass() {
        return CSS_CLASS;
    }

    @Override
    public String getString() {
        return glyph;
    }

    /**
     * The glyph, so a labeled control can show the icon through its text.
     */
    @Override
    public String toString() {
        return glyph;
    }
}
