package tasty.javafx.control;

import java.util.List;

/**
 * Holds alternative texts for one label; which one is shown is left to the using control.
 */
public interface ResponsiveLabel {
	/**
	 * Returns the texts which this control should show. It is up to the using control to decide which specific text to use.
	 */
	List<String> getResponsiveTexts();

	/**
	 * Sets the texts which this control should show. It does not validate them any more than that. It is up to using control to decide
	 * which specific text to use.
	 *
	 * @param responsiveTexts
	 */
	void setResponsiveTexts(List<String> responsiveTexts);
}
