package renvania

import com.zalvara.android.model.daily_recommendation.DRRepo
import com.zalvara.android.model.daily_recommendation.IRenvaNiaRepo

class DRRepositoryProvider {
    /**
     * Returns the given DRRepo itself, seen only through IRenvaNiaRepo.
     */
    fun asRepository(drRepo: DRRepo): IRenvaNiaRepo {
        return drRepo
    }
}
