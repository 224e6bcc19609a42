package tabstatus

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zalvara.android.repo.counts.CountRepo
import com.zalvara.android.repo.counts.CountLocalProvider
import com.zalvara.android.repo.counts.CountValue
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject
import kotlinx.coroutines.launch
import profilelist.ProfileListState
import titles.TitleMapper

/**
 * The title and count of profile listing tabs, kept up to date from the listing counts. Counts are
 * shown with at most `maxDigits` digits ("99+" for two); an unviewed listing's count is that of its
 * new profiles. The listing counts are asked for once when the use case is made.
 */
class ProfileListTabStatusUseCase @Inject constructor(
    private val countRepo: CountLocalProvider,
    private val titleMapper: TitleMapper,
    private val listingCounts: CountRepo
) : ViewModel() {

    init {
        viewModelScope.launch { listingCounts.fetchCounts(COUNTED_TYPES) }
    }

    /** The state of one listing. */
    fun observe(type: ProfileTypeConstants, maxDigits: Int = DEFAULT_DIGITS, isUnViewed: Boolean = false): LiveData<ProfileListState> =
        observeCountForType(type, maxDigits, isUnViewed)

    fun observeCountForType(type: ProfileTypeConstants, maxDigits: Int, isUnViewed: Boolean = false): LiveData<ProfileListState> =
        countRepo.observeCount(type).map { toState(titleMapper.getTitle(type), count(it), maxDigits, isUnViewed) }

    /** One state for a tab made of several listings; the title is the first listing's. */
    fun observeCountForTypes(types: List<ProfileTypeConstants>, maxDigits: Int, isUnViewed: Boolean = false): LiveData<ProfileListState> {
        val title = types.firstOrNull()?.let { titleMapper.getTitle(it) }.orEmpty()
        return countRepo.combinedLiveData(types).map { counts ->
            toState(title, counts.values.sumOf { count(it) }, maxDigits, isUnViewed)
        }
    }

    /** The toolbar state of a listing screen. */
    fun profileListState(type: ProfileTypeConstants): LiveData<ProfileListState> = observe(type)

    private fun count(value: CountValue?): Int =
        value?.total ?: 0

    private fun toState(title: String, count: Int, maxDigits: Int, isUnViewed: Boolean): ProfileListState {
        val cap = Math.pow(10.0, maxDigits.coerceIn(1, 9).toDouble()).toInt() - 1
        val countText = when {
            count <= 0 -> null
            count > cap -> "$cap+"
            else -> count.toString()
        }
        val subtitle = if (isUnViewed) "Profiles you have not seen yet" else "Profiles you have viewed"
        return ProfileListState(title, count, countText, subtitle)
    }

    private companion object {
        const val DEFAULT_DIGITS = 3

        /** The listings whose counts the match tabs and list screens show. */
        val COUNTED_TYPES = listOf(
            ProfileTypeConstants.matches, ProfileTypeConstants.recently_joined, ProfileTypeConstants.near_me,
            ProfileTypeConstants.shortlisted, ProfileTypeConstants.recent_visitors,
            ProfileTypeConstants.broader_unviewed, ProfileTypeConstants.reverse_unviewed
        )
    }
}
