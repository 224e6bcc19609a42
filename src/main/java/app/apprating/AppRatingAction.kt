/*
 * These are the user actions sent to the rating presenter; only Feedback carries data.
 */
package app.apprating

sealed class AppRatingAction {
    object Welcome : AppRatingAction()
    object NotSatisfied : AppRatingAction()
    object RateNow : AppRatingAction()
    data class Feedback(val feedback: Map<String, String>) : AppRatingAction()
}
