/*
 * Sort order of a table column; where a direction may be null, null stands for unsorted.
 */
package tasty.javafx.control;

public enum SortDirection {
    ASC, DESC
}
