package tasty.javafx.validation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * <p>
 * Validation helper for group of controls.
 * </p>
 * <p>
 * Creates simple flags to show an error message. Remove error message if validation is done again.
 * </p>
 * <i>
 * How-To use:
 * <ul>
 * <li>create helper</li>
 *     <li>ValidationHelper helper = new AreaValidation(...)</li>
 * <li>implement validator</li>
 *     <li>  * <p>
 *            * .. maybe something like this:
 *            * </p>
 *            * <pre><code>
 *            * private List&ltViolation&gt validateMyControls() {
 *            *      List&ltViolation&lt violations = new ArrayList&ltViolation&gt();
 *            *
 *            *      // just an example to abstract, correct idea: Control needs to be matched with a name for identifying it afterwards to put Flag on it
 *            *      TextField tf1 = ...;
 *            *      tf1.fxId = "tf1";
 *            *      String error = validate(tf1.getText());
 *            *      if (null != error) {
 *            *          violations.add(new Violation(tf1.fxId, error));
 *            *      }
 *            *
 *            *      // pretend that comboBoxes are used to select a value, so a 'placeholder' is needed
 *            *      // helper does not deal with placeholder
 *            *      ComboBox cb1 = ...;
 *            *      cb1.fxId = "cb1";
 *            *      Object value = cb1.getSelectionModel().getSelectedItem();
 *            *      if (null == value || "Please select a value".equals(String.valueOf(value))      ) {
 *            *         violations.add(new Violation(cb1.fxId, "You must select a value"));
 *            *      }
 *            *
 *            *      return violations;
 *            * }
 *            * </code></pre>
 *            *          * </li>
 * <li>combine all</li>
 *     <pre>
 *     &nbsp;&nbsp;
 *         createJoinButton.setOnAction(e -&gt; helper.isValid(this::validateMyControls));
 *     &nbsp;&nbsp;
 *     &nbsp;&nbsp;
 *         // ...
 *     &nbsp;&nbsp;
 *         public class AreaValidation extends ValidationHelper {
 *             // ...
 *     &nbsp;&nbsp;
 *             public AreaValidation(FlagPosition position) {
 *                 super(position,
 *                   new ValidationEntry("tf1", tf1),
 *                   new ValidationEntry("cb1", cb1)
 *                 );
 *             }
 *     &nbsp;&nbsp;
 *             // ...
 *     &nbsp;&nbsp;
 *             .. validator implementation (see above)
 *     &nbsp;&nbsp;
 *         }
 *     </pre>
 *
 * </ul>
 * </i>
 */
public class ValidationHelper {

    private final FlagPosition flagPosition;

    /**
     * Keyed by entry name; a duplicate name keeps only the last entry.
     */
    private final Map<String, ValidationEntry> entryMap;

    /**
     * <p>
     * Constructor
     * </p>
     *
     * @param flagPosition position and offset of flag node relative to each control.
     * @param entries      entries set to specified flagPosition
     */
    public ValidationHelper(FlagPosition flagPosition, ValidationEntry ... entries) {
        // The varargs array is wrapped as a list only to be copied into the map.
        this(flagPosition, Arrays.asList(entries));
    }

    /**
     * <p>
     * Constructor
     * </p>
     *
     * @param flagPosition position and offset of flag node relative to each control.
     * @param entries      entries set related to specified flagPosition
     */
    public ValidationHelper(FlagPosition flagPosition, List<ValidationEntry> entries) {
        this.flagPosition = flagPosition;
        this.entryMap = new HashMap<String, ValidationEntry>(entries.size());
        // Each entry name must match Violation.name for its flag to show.
        entries.forEach(entry -> entryMap.put(entry.getName(), entry));
    }

    /**
     * <p>
     * Main method to check errors and show them to user
     * </p>
     *
     * @param validator implements controls validation and return violations <p>
     *                  .. correct idea would be to match Control with a name for identifying it afterwards to put Flag on it
     * @return isValid <b>true</b> if no violations found,<br/> <b>false</b> if there are violations
     */
    public boolean isValid(Supplier<List<Violation>> validator) {
        // TODO must track flags to update them later ?!
        entryMap.values().forEach(entry -> FlagDecoration.removeDecorations(entry.getControl()));

        // Old flags are already gone at this point, so a validator that throws leaves every
        // control undecorated.
        List<Violation> violations = validator.get();
        // The validator must not return null; an empty list means valid.
        if (violations.isEmpty()) {
            return true;
        }

        violations.forEach(violation -> {
            String name = violation.name;
            String message = violation.message;
            ValidationEntry entry = entryMap.get(name);
            // Violations whose name matches no entry are skipped but still make the result false.
            if (null == entry) {
                return;
            }
            // If several violations share a name, each flag replaces the control's earlier one.
            FlagUtil.showErrorFlag(entry.getControl(), message, flagPosition);
        });
        return false;
    }

    /**
     * value object representing associate Control name to message.
     */
    public static class Violation {

        public final String name;

        public final String message;

        public Violation(String name, String message) {
            this.name = name;
            this.message = message;
        }
    }
}
