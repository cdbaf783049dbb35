/*
 * Array preference of strings whose per-element conversion is the identity, so each element is
 * stored exactly as given.
 */
package tasty.javafx.preference;

public class StringArrayPreference extends BaseArrayPreference<String> {

    public StringArrayPreference(final BasePreferences preferences, final String key, final String... defaultValue) {
        super(preferences, key, String.class, defaultValue);
    }

    /**
     * Both conversions return their argument unchanged; no escaping or trimming happens at this
     * level.
     */
    @Override
    protected String serialize(final String value) {
        return value;
    }

    @Override
    protected String deserialize(final String serialized) {
        return serialized;
    }

}
