/*
 * Writes into a text property the widest of several candidate strings that fits the current width.
 * Candidate widths are measured once per font change and kept widest first, so a width change only
 * scans that list. Listeners are registered weakly and kept alive by this object's own fields, so
 * updates continue only while the caller holds a reference to the instance. A static helper does
 * the same selection for a ResponsiveLabel by setting each of its texts in turn and measuring the
 * skin's text node.
 */
package tasty.javafx.util;

import com.sun.javafx.scene.control.LabeledText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.text.Font;

import tasty.common.util.CollectionUtil;
import tasty.common.util.NumberUtil;
import tasty.javafx.control.ResponsiveLabel;

public class ResponsiveTextUtil {

    private final StringProperty text;
    private final ReadOnlyDoubleProperty width;
    private final ObjectProperty<Font> font;

    private final List<String> values;

    /**
     * Rebuilt by handleFontChanged and read by handleWidthChanged, so it must exist before any
     * width handling runs.
     */
    private List<TextOption> options;

    // @formatter:off
    private final ChangeListener<Number> widthListener = (observable, oldValue, newValue) -> handleWidthChanged();
    private final WeakChangeListener<Number> weakWidthListener = new WeakChangeListener<>(widthListener);

    private final ChangeListener<Font> fontListener = (observable, oldValue, newValue) -> handleFontChanged();
    private final WeakChangeListener<Font> weakFontListener = new WeakChangeListener<>(fontListener);
    // @formatter:on

    public ResponsiveTextUtil(Label label, String full, String shortened) {
        this(label.textProperty(), label.widthProperty(), label.fontProperty(), full, shortened);
    }

    public ResponsiveTextUtil(StringProperty text, ReadOnlyDoubleProperty width,
            ObjectProperty<Font> font, String full, String shortened) {
        this(text, width, font, Arrays.asList(full, shortened));
    }

    public ResponsiveTextUtil(StringProperty text, ReadOnlyDoubleProperty width,
            ObjectProperty<Font> font) {
        this(text, width, font, Collections.emptyList());
    }

    public ResponsiveTextUtil(StringProperty text, ReadOnlyDoubleProperty width,
            ObjectProperty<Font> font, Collection<String> values) {
        this.text = text;
        this.width = width;
        this.font = font;
        this.values = new ArrayList<>(values);

        width.addListener(weakWidthListener);
        font.addListener(weakFontListener);

        // Font handling runs first because it builds options, which the width handling that
        // follows depends on.
        handleFontChanged();
        handleWidthChanged();
    }

    public void handleFontChanged() {
        options = values.stream()
                .map(s -> new TextOption(s, TextUtil.calcWidth(font.get(), s)))
                .sorted((o1, o2) -> Double.compare(o2.getWidth(), o1.getWidth()))
                .collect(Collectors.toList());

        handleWidthChanged();
    }

    public void handleWidthChanged() {
        double width = this.width.get();

        // Widths below 1, and any value NumberUtil.isReal rejects, leave the current text
        // untouched.
        if (!NumberUtil.isReal(width) || width < 1) {
            return;
        }

        // The comparison is strict: with options "Monday" at 50 and "Mon" at 25, a width of 40
        // picks "Mon", a width of exactly 25 picks nothing, and the fallback below shows "M".
        Optional<TextOption> first = options.stream().filter(option -> width > option.getWidth())
                .findFirst();

        if (first.isPresent()) {
            this.text.set(first.get().getText());
        } else if (!values.isEmpty()) {
            // When nothing fits, the first character of the first value is shown; with no values
            // the text is left as it is. An empty first value throws here.
            this.text.set(values.get(0).substring(0, 1));
        }
    }

    /**
     * Tries the control's responsive texts in list order and keeps the first whose preferred width
     * at contentHeight is below textWidth, so the list order sets the preference. If none fits,
     * the last text tried stays set on the control. Controls that are not a ResponsiveLabel, or
     * that have no texts, are left unchanged.
     */
    public static <T extends Labeled> void handleResponsiveLabel(T control, LabeledText labeledText,
            double contentHeight, double textWidth) {
        if (!(control instanceof ResponsiveLabel)) {
            return;
        }
        ResponsiveLabel responsiveControl = (ResponsiveLabel) control;
        List<String> responsiveTexts = responsiveControl.getResponsiveTexts();

        if (CollectionUtil.isEmpty(responsiveTexts)) {
            return;
        }

        for (String text : responsiveTexts) {
            control.setText(text);
            double textPrefWidth = labeledText.prefWidth(contentHeight);

            if (textPrefWidth < textWidth) {
                break;
            }
        }
    }

    /**
     * Pairs a candidate string with its width measured in the font that was current when the
     * options were built.
     */
    private static class TextOption {

        private final String text;
        private final double width;

        private TextOption(String text, double width) {
            this.text = text;
            this.width = width;
        }

        public String getText() {
            return text;
        }

        public double getWidth() {
            return width;
        }
    }

}
