/*
 * Epoxy row inflated from the menu settings layout; binding writes the count as its text, while
 * the context and bucket are kept for subclasses.
 */
package app.epoxy.models;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telishaadi.android.R;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;

/** The settings menu's Epoxy row: a count shown in its row, for the member's experiment bucket. */
public class BaseMenuSettingsModel extends com.airbnb.epoxy.EpoxyModel<View> {
    protected final Context context;
    protected final ExperimentBucket experimentBucket;
    int count;

    public BaseMenuSettingsModel(Context context, ExperimentBucket experimentBucket) {
        this.context = context;
        this.experimentBucket = experimentBucket;
    }

    @Override
    public void bind(View view) {
        super.bind(view);
        // Only a TextView root shows the count; any other root is left as inflated. While unset,
        // the count reads "0".
        if (view instanceof TextView) ((TextView) view).setText(String.valueOf(count));
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.menu_settings_model;
    }
}
