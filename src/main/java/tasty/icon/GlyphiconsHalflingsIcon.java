package tasty.icon;

/**
 * Glyphs of the Glyphicons Halflings font, each at its code point in that font.
 */
public enum GlyphiconsHalflingsIcon implements FontIcon {

    CHEVRON_LEFT('\uE079'),
    CHEVRON_RIGHT('\uE080'),
    CHEVRON_UP('\uE113'),
    CHEVRON_DOWN('\uE114');

    /**
     * This must match the class the stylesheet gives this font. Buttons switching icon sets swap
     * this class for the other one.
     */
    public static final String CSS_CLASS = "glyphicons-halflings";

    private final String glyph;

    /**
     * Each code point lies in the private use area of the basic plane, so one char holds it and
     * the glyph has length one.
     */
    GlyphiconsHalflingsIcon(char codePoint) {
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
