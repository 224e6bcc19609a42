/*
 * Callback reporting that one MultiSelectModel changed selection, with its new state.
 */
package app.callbacks;

import com.zalvara.android.data.network.models.MultiSelectModel;

public interface MultiSelectChangeListener {
    void onItemSelectionChanged(MultiSelectModel multiSelectModel, boolean selected);
}
