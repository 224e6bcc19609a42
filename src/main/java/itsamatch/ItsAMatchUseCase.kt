package itsamatch

import androidx.lifecycle.LiveData
import app.match.ItsAMatchState

/**
 * Tells whether accepting or connecting with a profile made a match, so the "It's a match"
 * celebration can be shown.
 */
interface ItsAMatchUseCase {

    /** The match outcome for [profileId], loaded in the background. */
    operator fun invoke(profileId: String): LiveData<ItsAMatchState>

    /** Whether the accept celebration is switched on for the member. */
    fun isCelebrationEnabled(): Boolean

    /**
     * The accept celebration for [profileId]: the profile id and the data to show the free
     * member's celebration with, or null when there is none.
     */
    suspend fun fetchAcceptCelebration(profileId: String): Pair<String, FreeItsAMatchInput?>?
}
