/*
 * Callback for multi-select: removing a chip passes its model, while list selection changes pass
 * the position and the item of type T.
 */
package app.callbacks;

import com.zalvara.android.data.network.models.MultiChipSelectModel;

public interface MultiSelectListener<T> {
    void onChipItemUnSelected(MultiChipSelectModel multiChipSelectModel);

    void onListItemSelected(int position, T item);

    void onListItemUnSelected(int position, T item);
}
