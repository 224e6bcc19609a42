package matcheslogic;

import androidx.lifecycle.LiveData;

import com.zalvara.android.data.retrofitwrapper.Resource;
import com.zalvara.android.repo.profile.data.PaginatedList;
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants;

import java.util.List;

/**
 * The data side of one matches tab: the paged profile ids of the tab's listing type, the premium
 * carousel ids, refine and nudge state, and the commands that reload or page the listing.
 * Declared in Java so its getters read as properties from Kotlin and can be called as getters too.
 */
public interface MatchesLogic {

    /** Starts the logic for a listing type; must run before anything else. */
    void init(ProfileTypeConstants profileType);

    /** The paged ids of the listing, with loading and error states. */
    LiveData<Resource<PaginatedList<String>>> getProfileIdsForSpecifiedType();

    /** Ids of the profiles shown in the premium carousel above the list. */
    LiveData<List<String>> getPremiumCarouselData();

    /** Whether the most-preferred banner is dismissed. */
    LiveData<Boolean> getMostPreferredToggleState();

    /** True while the listing is narrowed by a refine. */
    boolean isRefine();

    void updateWithLatestData();

    void refresh();

    void loadMoreProfilesOfType();

    void triggerNudgeDismiss();

    void deleteOldProfile();

    /** The list showing this listing is gone; pending work can stop. */
    void onListGone();

    void refine();

    void removeRefine();
}
