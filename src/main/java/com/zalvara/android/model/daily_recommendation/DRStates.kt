package com.zalvara.android.model.daily_recommendation

/**
 * What the daily recommendations screen shows.
 */
sealed class DRStates {
    object Loading : DRStates()

    /** Today's profiles, starting at [currentPosition]. */
    data class ShowProfiles(val ids: List<String>, val currentPosition: Int) : DRStates()

    /** All of today's profiles were reviewed earlier. */
    object ViewedAll : DRStates()

    /** The member has just reviewed the last of today's profiles. */
    object ViewedAllNow : DRStates()

    /** No recommendations today; the next ones come in [timeLeft]. */
    data class NoRecommendation(val timeLeft: Long) : DRStates()

    /** No recommendations, already seen once: the screen offers search until [timeLeft] passes. */
    data class NoRecommendationWithSearch(val timeLeft: Long) : DRStates()
}
