package tasty.javafx.preference;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

/**
 * Simple extension that creates an {@link ObservableList}
 * and listens to changes for saving.
 */
public class ObservableListPreference<T> {
    private final BaseArrayPreference<T> store;
    private ObservableList<T> list;

    public ObservableListPreference(final BaseArrayPreference<T> store) {
        this.store = store;
    }

    /**
     * The list is created lazily on first use and wraps the store's list. From then on, every
     * change writes the whole list back to the store.
     */
    public ObservableList<T> getObservableList() {
        if (null == list) {
            list = FXCollections.observableList(store.getList());
            list.addListener(this::handleChange);
        }
        return list;
    }

    /**
     * Saves the entire list on each change, whatever the change was.
     */
    protected void handleChange(final ListChangeListener.Change<? extends T> change) {
        store.setValue(list);
    }

    /**
     * clears the whole current state and reloads initial or default values
     */
    public void reset() {
        // Clears the stored value first, so that the setAll below, which fires handleChange, saves
        // the defaults.
        store.setValue((T[])null);
        getObservableList().setAll(store.getDefaultValue());
    }

}
