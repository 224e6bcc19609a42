/*
 * Callbacks through which a screen receives loading, error, failure and profile-list states;
 * showPage carries a page number with each batch, while showProfiles does not.
 */
package app.data.profiles;

import com.zalvara.android.data.network.models.MiniProfileData;
import com.zalvara.android.data.network.models.SOARecommendationModel;

import java.util.List;

 public interface RecommendationView {

    void showLoading();

    void showError(int errorType);

    void showProfiles(List<MiniProfileData> miniProfileList);

    void showPage(List<MiniProfileData> miniProfileList, int pageNo);

    void showRecommendationError(SOARecommendationModel.Error error);

    void showFailure(Throwable throwable);
}
