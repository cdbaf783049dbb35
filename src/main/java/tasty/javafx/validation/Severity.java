package tasty.javafx.validation;

/**
 * <p>
 * (In-)valid flag state.
 * </p>
 */
public enum Severity {

    /**
     * Only ERROR has its own style; any other value is rendered as a warning.
     */
    ERROR,

    WARNING;
}
