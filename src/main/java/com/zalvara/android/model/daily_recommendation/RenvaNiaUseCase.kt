/*
 * Turns the repository's reviewed counts and last-action position into a current viewing position,
 * review eligibility and forward-only reviewed-count updates. Ids come from the profile
 * repository's paginated list, not from IRenvaNiaRepo. Every method reads the repository afresh,
 * so nothing is cached here.
 */
package com.zalvara.android.model.daily_recommendation

import javax.inject.Inject
import androidx.lifecycle.LiveData
import app.chat.block.ProfileViewModelContract
import app.chat.dialog.EventJourney
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

class RenvaNiaUseCase @Inject constructor(
    private val repo: IRenvaNiaRepo,
    private val profileRepo: ProfileViewModelContract
) {
    fun getIds(): LiveData<Resource<PaginatedList<String>>> =
        profileRepo.getPaginatedIds(ProfileTypeConstants.daily_recommendations)

    fun isNoDRViewed(): Boolean {
        return repo.getNODRViewed()
    }

    fun markNoRecommendationAsViewed() {
        repo.setNODRViewed(true)
    }

    fun getNextRecommendationTime(): Long {
        return repo.getTimeForNewDR()
    }

    fun resetLastActionPosition() {
        repo.setLastActionPosition(-1)
    }

    fun onProfileActionPerformed(position : Int) {
        repo.setLastActionPosition(position)
    }

    /**
     * True for the item just before the current one and any later index; e.g. a current position
     * of 4 allows 3 and above.
     */
    fun canMarkForSkip(position : Int) =
            getCurrentlyViewingPosition() - 1 <= position

    /**
     * Position is total minus remaining. If that index was the last one acted on, it moves one
     * ahead unless it is 0 or the final index. E.g. stats (3,10) give 7, and a last action at 7
     * makes it 8; stats (1,10) give 9, which stays 9.
     */
    fun getCurrentlyViewingPosition(): Int {
        val statsL = getReviewedStats()
        var position = statsL.second - statsL.first

        if (position == repo.getLastActionPosition()) {
            if (position > 0) {
                if (position != statsL.second - 1)
                    position++
            }
        }

        return position
    }

    fun getReviewedStats(): Pair<Int, Int> {
        return repo.getReviewedStats()
    }

    fun getRemainingItemsToBeViewed(): Int {
        return getReviewedStats().first
    }

    /**
     * Needs at least one remaining item, and the last acted-on index must not be the final one,
     * total minus one.
     */
    fun canReview(): Boolean {
        return getRemainingItemsToBeViewed() > 0 && repo.getLastActionPosition() != getReviewedStats().second - 1
    }

    /**
     * Passing the total as the count sets remaining to zero, unless nothing is left already.
     */
    fun updateAllAsReviewed() {
        updateReviewedCount(getReviewedStats().second)
    }

    /**
     * Only moves forward: total minus count is stored as the new remaining figure when count
     * exceeds the number reviewed so far. E.g. stats (6,10) with count 5 store 5, while count 3
     * stores nothing.
     */
    fun updateReviewedCount(count: Int) {
        val reviewedStats = getReviewedStats()

        if ((reviewedStats.second - reviewedStats.first) < count)
            repo.updateReviewedStat(reviewedStats.second - count)
    }

    fun markForSkip(profileId: String, eventJourney: EventJourney) {
        repo.markAsSkipped(profileId, eventJourney)
    }
}
