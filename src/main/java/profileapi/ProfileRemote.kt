package profileapi

import com.google.gson.annotations.SerializedName
import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PagingData
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.advanced_search.dataLayer.entities.search.AdvanceSearch
import com.zalvara.android.ui.profile.detail.data.MultiProfileListPage
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.ProfileListPage
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The profile API as the profile repository uses it: profiles and profile lists of the member
 * [memberLogin]. Calls are synchronous and must run off the main thread.
 */
interface ProfileRemote {

    /** One profile, shaped by [decorator] for the screen that shows it. */
    fun fetchProfile(memberLogin: String, profileId: String, decorator: DECORATOR): Resource<Profile>

    /** One profile with its default shape. */
    fun fetchProfileById(memberLogin: String, profileId: String): Resource<Profile>

    /** Several profiles by id. */
    fun fetchProfilesByIds(memberLogin: String, profileIds: List<String>): Resource<ProfilesById>?

    /** A page of the list [profileType], filtered by [searchParams] for searches. */
    fun fetchProfileList(
        memberLogin: String,
        profileType: ProfileTypeConstants,
        paginator: PagingData?,
        searchParams: AdvanceSearch?,
        ambConfig: Map<String, Any?>
    ): Resource<ProfileListPage>

    /** First pages of several lists in one request. */
    fun fetchMultiProfileLists(memberLogin: String, profileTypes: List<ProfileTypeConstants>): Resource<MultiProfileListPage>

    /** The matches lists (preferred and most preferred). */
    fun fetchMatches(
        memberLogin: String,
        mostPreferred: Boolean,
        isCarouselEnabled: Boolean,
        profileType: ProfileTypeConstants
    ): Resource<MultiProfileListPage>

    /** The member's "my matches" list. */
    fun fetchMyMatches(
        memberLogin: String,
        mostPreferred: Boolean,
        profileType: ProfileTypeConstants,
        forceRefresh: Boolean
    ): Resource<MyMatchesPage>

    /** Turns the most-preferred filter of the matches on or off. */
    fun updateMostPreferred(memberLogin: String, enabled: Boolean)

    /** Drops what the server keeps for the member's lists. */
    fun reset(memberLogin: String)

    /**
     * A page of "my matches": the list page fields plus the most-preferred toggle state
     * ([mostPreferenceSwitch] "Y" when on), whether the toggle nudge shows with its count, and
     * whether the system turned the toggle on ([isSystemTriggered]).
     */
    data class MyMatchesPage(
        @SerializedName("profiles") val profiles: List<Profile>? = null,
        @SerializedName("paginator") val paginator: Paginator? = null,
        @SerializedName("search") val search: ProfileListPage.Search? = null,
        @SerializedName("featured") val featured: List<Profile>? = null,
        @SerializedName("mostPreferenceSwitch") val mostPreferenceSwitch: String? = null,
        @SerializedName("showMostPpToggleLayer") val showMostPpToggleLayer: Boolean? = null,
        @SerializedName("mostPpRensatoCount") val mostPpRensatoCount: Int = 0,
        @SerializedName("isSystemTriggered") val isSystemTriggered: Boolean? = null
    )

    /** Profiles keyed by profile id. */
    data class ProfilesById(val data: Map<String, Profile> = emptyMap())
}
