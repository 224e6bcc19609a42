/*
 * Epoxy model for a horizontal matches list. Each bind gives the bound MultiMoreMatchesModel the
 * same three profile types, in the same order, inside a read-only list, and the view is inflated
 * from the dashboard horizontal matches layout.
 */
package app.epoxy.models;

import com.zalvara.android.ui.dashboard.epoxy.MultiMoreMatchesModel;
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants;
import com.telishaadi.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DashboardHorizontalMatchesModel extends com.airbnb.epoxy.EpoxyModel<MultiMoreMatchesModel> {
    String version;

    @Override
    public void bind(MultiMoreMatchesModel multiMoreMatchesModel) {
        super.bind(multiMoreMatchesModel);
        // A new list is built on every bind, so the receiver never shares a list with an earlier
        // bind.
        List list = new ArrayList();
        list.add(ProfileTypeConstants.discovery_premium);
        list.add(ProfileTypeConstants.discovery_recently_joined);
        list.add(ProfileTypeConstants.recent_visitors);
        multiMoreMatchesModel.setProfileTypes(Collections.unmodifiableList(list));
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.dashboard_horizontal_matches_recyclerview;
    }
}
