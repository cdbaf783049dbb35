/*
 * Stores a list of enum constants by name. An unknown name deserializes to null, which the base
 * class drops; stored "A,GONE" with no GONE constant loads as [A].
 */
package tasty.javafx.preference;

public class EnumArrayPreference<E extends Enum<E>> extends BaseArrayPreference<E> {
    @SafeVarargs
    public EnumArrayPreference(BasePreferences preferences, String key, Class<E> klass,
                               E... defaultValue) {
        super(preferences, key, klass, defaultValue);
    }

    @Override
    protected E deserialize(String serialized) {
        try {
            return Enum.valueOf(getItemClass(), serialized);
        }
        catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    protected String serialize(E value) {
        return value.name();
    }
}
