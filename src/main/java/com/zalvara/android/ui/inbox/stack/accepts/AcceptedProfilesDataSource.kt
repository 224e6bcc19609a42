/*
 * Pages a member's accepted connections from the inbox API into a shared list cache for the paging
 * library, keyed by the server's Paginator. loadInitial fetches page 1, or replays the cache when
 * it already holds items and a paginator was supplied. loadAfter fetches the next page while the
 * total count allows. Each fetched page has hidden, blocked or deleted profiles filtered out, is
 * mapped to list items and appended to the cache, and its paginator is reported back through
 * replacePaginationFunction. editProfileList and deleteProfile rewrite the cache and call
 * invalidate(), so the next source built over the same cache serves the edited list.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource

import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.data.network.models.UpgradeBannerData
import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.data.network.models.response.soa_models.SOACompleteModel
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.network.soa_api.inbox.InboxApi
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.inbox.base.InboxSectionExtractor
import com.zalvara.android.ui.inbox.stack.IStackInbox
import com.zalvara.android.ui.inbox.stack.QuickResponseBannerInsertionHelper
import com.zalvara.android.ui.inbox.stack.custom.toNewProfileStructure
import com.zalvara.android.ui.profile.detail.data.Profile

import items.ListItem

/**
 * profileListCache belongs to the caller and is shared by every instance: successful loads append
 * to it and edits replace its contents.
 */
class AcceptedProfilesDataSource(
    private val preferenceHelper: IPreferenceHelper,
    private val preferenceUtil: PreferenceUtil,
    private var paginator: Paginator?,
    private val replacePaginationFunction: (Paginator) -> (Unit),
    private val profileListCache: MutableList<ListItem>,
    private val inboxApi: InboxApi
) : PageKeyedDataSource<Paginator, ListItem>() {


    override fun loadBefore(params: LoadParams<Paginator>, callback: LoadCallback<Paginator, ListItem>) {

    }

    override fun loadAfter(params: LoadParams<Paginator>, callback: LoadCallback<Paginator, ListItem>) {
        // isPageAvailable gives the next page number or null. On null the callback is never
        // called, which ends forward paging.
        val page = isPageAvailable(params.key)
        page?.let {
            callInboxApi(it, params.key.key)?.also { response ->
                response.data?.let { soaCompleteModel ->
                    val toList = try {
                        // Unlike loadInitial, later pages also get quick-response banners for the
                        // current user's membership type. A NoSuchFieldException during extraction
                        // yields an empty page.
                        toDisplayableItem(InboxSectionExtractor().extractSection(soaCompleteModel,
                                                                                 "connect").filter { !isProfileHiddenOrBlockedorDeleted(it) }).let { items ->
                            QuickResponseBannerInsertionHelper.insertBanners(items, this.getUserMemberShip())
                        }
                    } catch (e: NoSuchFieldException) {
                        listOf<ListItem>()
                    }
                    // Clearing this instance's paginator turns off the cache shortcut in
                    // loadInitial. The next key is the response paginator handed to the callback.
                    paginator = null
                    profileListCache.addAll(toList)
                    // Reporting the paginator to the factory lets a source created after
                    // invalidate() start from the latest page.
                    replacePaginationFunction(response.data.paginator)
                    callback.onResult(toList, response.data.paginator)
                }
            }?.errorModel?.let {
                networkState.postValue(NetworkState(NetworkState.Status.FAILED, it.message ?: ""))
            }
        }
    }

    /**
     * Receives LOADING when loadInitial starts. It receives FAILED, with the error message or an
     * empty string, when either load returns an error model. A response with neither data nor an
     * error model posts nothing.
     */
    val networkState = MutableLiveData<NetworkState>()

    override fun loadInitial(params: LoadInitialParams<Paginator>, callback: LoadInitialCallback<Paginator, ListItem>) {
        networkState.postValue(NetworkState.LOADING)
        // Both checks are needed: a source built after invalidate() gets the factory's last
        // paginator and the non-empty cache, so it replays the cache instead of fetching page 1
        // again.
        if (profileListCache.isNotEmpty() && paginator != null) {
            //already got initial page, return cache result
            callback.onResult(profileListCache.toList(), null, paginator)
        } else {
            callInboxApi(1, paginator?.key)?.also { response ->
                response.data?.let { soaCompleteModel ->
                    val toList = try {
                        toDisplayableItem(InboxSectionExtractor().extractSection(soaCompleteModel,
                                                                                 "connect").filter { !isProfileHiddenOrBlockedorDeleted(it) })
                    } catch (e: NoSuchFieldException) {
                        listOf<ListItem>()
                    }
                    paginator = null
                    profileListCache.addAll(toList)
                    replacePaginationFunction(response.data.paginator)
                    callback.onResult(toList, null, response.data.paginator)
                }
            }?.errorModel?.let {
                networkState.postValue(NetworkState(NetworkState.Status.FAILED, it.message ?: ""))
            }
        }
    }

    private fun callInboxApi(page: Int, pageKey: String?): Resource<SOACompleteModel>? {
        // Requests the "connect" section limited to "accepted", 20 items per page. A null key is
        // sent as an empty string.
        return NetworkHandler(inboxApi.getInboxCall(preferenceHelper.memberInfo.memberLogin, "connect", "accepted", pageKey ?: "", BaseAPI.getHeader(preferenceUtil), page, 20)).handle()
    }

    private fun getPageLimit(paginator: Paginator): Int {
        with(paginator) {
            // Rounds total_count / limit_per_page up: 45 items at 20 per page gives 2 + 1 = 3
            // pages, and 40 items gives exactly 2.
            return (total_count.toInt() / limit_per_page.toInt()) + (if (total_count.toInt() % limit_per_page.toInt() != 0) 1 else 0)
        }
    }


    private fun getUserMemberShip(): IStackInbox.ProfileMembershipType {
        return if (this.isCurrentUserPremium()) {
            IStackInbox.ProfileMembershipType.PREMIUM
        } else {
            IStackInbox.ProfileMembershipType.FREE_USER
        }
    }

    private fun isCurrentUserPremium(): Boolean {
        // Premium only when premiumStatus equals "true" exactly. Any other value or letter case
        // counts as a free user.
        return "true" == preferenceHelper.memberInfo.premiumStatus
    }

    private fun isPageAvailable(paginator: Paginator): Int? {
        return with(paginator) {
            // With 3 pages, page 2 yields 3 and page 3 yields null.
            return if (page.toInt() < getPageLimit(this)) {
                page.toInt() + 1
            } else null
        }
    }

    private fun isProfileHiddenOrBlockedorDeleted(miniProfileData: MiniProfileData): Boolean {
        return with(miniProfileData) {
            // Drops a profile when either flag is set, when profilehidden is "Y", or when
            // contacts_status is "profile_blocked". Both string checks ignore case.
            return@with (isProfileDeleted or isHidden or profilehidden.equals("Y", true)) or contacts_status.equals("profile_blocked",
                                                                                                                    true)
        }

    }

    private fun toDisplayableItem(items: List<MiniProfileData>): List<ListItem> {
        return items.map {
            it.toNewProfileStructure()
        }
    }

    fun editProfileList(profile: Profile) {
        // Tags the accepted profile with the quick-response status that the divider search below
        // looks for.
        val profileListItem = profile.copy(
                relationshipActions = profile.relationshipActions.copy(contactStatus = "member_accepted_for_quick_response")
        )
        // Keeps a leading upgrade banner at index 0. The position only sets ordering, because the
        // banner is filtered out again below.
        if (!profileListCache.isNullOrEmpty() && profileListCache[0] is UpgradeBannerData) {
            profileListCache.add(1, profileListItem)
        } else {
            profileListCache.add(0, profileListItem)
        }
        // Only Profile items remain, so earlier banners and the divider are stripped before the
        // helpers rebuild them.
        val profiles = profileListCache.filterIsInstance<Profile>().toList()
        val insertBannerForQr = QuickResponseBannerInsertionHelper.insertBannerForQr(profiles, getUserMemberShip())
        // The helper is reset before insertBanners walks the rebuilt list from its start.
        QuickResponseBannerInsertionHelper.resetForInitialPage()
        val listWithBanners = QuickResponseBannerInsertionHelper.insertBanners(insertBannerForQr, getUserMemberShip())

        // The divider goes right after the last quick-response profile: for [QR, QR, other] it
        // lands at index 2. When nothing matches, no divider is added.
        val indexOfLastQr = listWithBanners.indexOfLast { it is Profile && it.relationshipActions.contactStatus == "member_accepted_for_quick_response" }
        val tempList = listWithBanners.toMutableList()
        if (indexOfLastQr >= 0) {
            tempList.add(indexOfLastQr + 1, Divider)
        }
        profileListCache.clear()
        profileListCache.addAll(tempList)

        // invalidate() makes the paging library ask the factory for a new source. That source
        // receives this cache and so shows the edited list.
        paginator = null
        invalidate()
    }

    fun deleteProfile(profileId: String) {
        // Matches on account.memberlogin, and only the first matching profile is removed.
        val profileListItem: ListItem? = profileListCache.filterIsInstance<Profile>().find {
            it.account.memberlogin == profileId
        }
        profileListCache.remove(profileListItem)
        paginator = null
        invalidate()
    }


}
