package tasty.icon;

/**
 * A glyph of an icon font. The font itself is brought by the program's stylesheet, through the
 * style class.
 */
public interface FontIcon {

    /**
     * The style class that selects the icon's font.
     */
    String getCssClass();

    /**
     * The glyph, as text in the icon's font.
     */
    String getString();
}
