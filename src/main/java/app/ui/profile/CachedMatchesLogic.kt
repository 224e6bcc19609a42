package app.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.chat.block.ProfileViewModelContract
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/**
 * [CacheSupport] on the profile repository's cached listings: one instance serves one listing type
 * (set by [init]), loaded page by page from its own listing; the list and the profile pager read
 * the same cached, paged ids. The premium carousel shows the discovery-premium listing, loaded
 * when a list asks for it. The most-preferred banner state follows the repository's toggle until
 * the nudge is dismissed.
 */
class CachedMatchesLogic @Inject constructor(
    private val repo: ProfileViewModelContract
) : CacheSupport {

    private lateinit var profileType: ProfileTypeConstants
    private var refineApplied = false
    private val bannerState = MediatorLiveData<Boolean>()
    private val toggleSource: LiveData<Boolean> by lazy { repo.getMostPreferredToggleState() }

    override fun init(profileType: ProfileTypeConstants) {
        this.profileType = profileType
        bannerState.removeSource(toggleSource)
        bannerState.addSource(toggleSource) { bannerState.value = it }
        repo.loadFirstPage(profileType)
        repo.loadListing(profileType, emptyMap())
    }

    override fun getProfileIdsForSpecifiedType(): LiveData<Resource<PaginatedList<String>>> =
        repo.getPaginatedIds(profileType)

    override fun getPremiumCarouselData(): LiveData<List<String>> {
        repo.loadListing(ProfileTypeConstants.discovery_premium, emptyMap())
        return repo.getIdsForType(ProfileTypeConstants.discovery_premium)
    }

    override fun getMostPreferredToggleState(): LiveData<Boolean> = bannerState

    override fun isRefine(): Boolean = refineApplied

    override fun updateWithLatestData() {
        repo.refreshList(profileType)
    }

    override fun refresh() {
        repo.resetPaging(profileType)
        repo.loadFirstPage(profileType)
        repo.loadListing(profileType, emptyMap())
    }

    override fun loadMoreProfilesOfType() {
        repo.loadListing(profileType, emptyMap())
    }

    override fun triggerNudgeDismiss() {
        bannerState.removeSource(toggleSource)
        bannerState.postValue(true)
    }

    override fun deleteOldProfile() {
        repo.clearList(profileType)
    }

    override fun onListGone() {
        bannerState.removeSource(toggleSource)
    }

    override fun refine() {
        refineApplied = true
        repo.refreshList(profileType)
    }

    override fun removeRefine() {
        refineApplied = false
        repo.updateFilters(profileType, emptyMap())
    }
}
