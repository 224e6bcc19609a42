/*
 * Fills the local accepted-profiles table page by page as a paged list reaches its boundaries.
 * When the list reports no items or its end, the helper runs at most one request of that type, and
 * the inbox API is called for the next page. The Retrofit callback passes the result to
 * insertItemsIntoDb, which writes rows on the disk executor, stores the paginator and records
 * success or failure, which networkState then reflects. The paginator field is shared state: it is
 * written on the disk thread after each insert and read by onItemAtEndLoaded to choose the next
 * page number and key.
 */
package com.zalvara.android.ui.inbox.stack.accepts

import androidx.annotation.CheckResult
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.paging.PagedList

import com.zalvara.android.data.db.RoomAppDatabase
import com.zalvara.android.data.network.models.response.soa_models.Paginator
import com.zalvara.android.data.network.models.response.soa_models.SOACompleteModel
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.network.soa_api.inbox.InboxApi
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.inbox.base.InboxSectionExtractor
import com.zalvara.android.ui.inbox.stack.IStackInbox
import com.zalvara.android.ui.inbox.stack.accepts.db.AcceptsProfilesDao
import com.zalvara.android.ui.inbox.stack.custom.PagingRequestHelper
import com.zalvara.android.ui.inbox.stack.custom.createStatusLiveData
import com.zalvara.android.ui.inbox.stack.custom.toNewProfileStruct

import executors.AppExecutors
import items.ListItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AcceptsProfilesBoundaryCallback(
        private val preferenceHelper: IPreferenceHelper,
        private val preferenceUtil: PreferenceUtil,
        private val executors: AppExecutors,
        private val db: RoomAppDatabase,
        private val acceptsProfilesDao: AcceptsProfilesDao,
        private val inboxApi: InboxApi
) : PagedList.BoundaryCallback<ListItem>() {

    /**
     * Page info from the last successful response; while it is null, an end-of-list load makes no
     * request.
     */
    var paginator: Paginator? = null

     /**
      * Runs each request type only when one of that type is not already running, and runs it on
      * the network executor.
      */
     val helper: PagingRequestHelper = PagingRequestHelper(executors.networkIO())

     val networkState: LiveData<NetworkState> = helper.createStatusLiveData()


    init {
        // Empties the table inside a transaction on the disk executor as soon as the callback is
        // built, not on the calling thread.
        executors.diskIO().execute {

            db.runInTransaction {
                acceptsProfilesDao.deleteAll()
            }

        }
    }

    /**
     * Database returned 0 items. We should query the backend for more items.
     */
    override fun onZeroItemsLoaded() {
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) {
            // The first request always asks for page 1 with an empty key.
            callInboxApi(it, 1, "")
        }
    }

    /**
     * When all items in the database were loaded, we need to query the backend for more items.
     */
    override fun onItemAtEndLoaded(itemAtEnd: ListItem) {

        helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER) {

            // If there is no paginator yet, or isPageAvailable returns null on the last page, the
            // let chain yields null and the elvis marks the request successful without a network
            // call.
            paginator?.let { paginator ->
                isPageAvailable(paginator)?.let { pageNumber ->
                    callInboxApi(it, pageNumber, paginator.key)
                }
            } ?: it.recordSuccess()
        }
    }

    override fun onItemAtFrontLoaded(itemAtFront: ListItem) {


    }

    //call api to get data based on pagination
    @CheckResult
    private fun callInboxApi(
            helperCallback: PagingRequestHelper.Request.Callback,
            page: Int,
            key: String
    ) {
        // Asks for 20 profiles per page of the "connect" section with status "accepted". The
        // enqueued callback is the only thing that completes the helper request.
        inboxApi.getInboxCall(
                preferenceHelper.memberInfo.memberLogin,
                "connect",
                "accepted",
                key, BaseAPI.getHeader(preferenceUtil),
                page,
                20
        ).enqueue(createWebserviceCallback(helperCallback))
    }

    @CheckResult
    private fun createWebserviceCallback(
            it: PagingRequestHelper.Request.Callback
    ): Callback<SOACompleteModel> {

        // A transport failure fails the request directly. Every HTTP response, including error
        // codes, goes to insertItemsIntoDb, which decides by whether a body exists.
        return object: Callback<SOACompleteModel> {

            override fun onFailure(
                    call: Call<SOACompleteModel>,
                    t: Throwable
            ) {
                it.recordFailure(t)
            }

            override fun onResponse(
                    call: Call<SOACompleteModel>,
                    response: Response<SOACompleteModel>
            ) {
                insertItemsIntoDb(response, it)
            }
        }
    }

    /**
     * Returns the next page number, or null once the current page reaches the limit; with a limit
     * of 3, page 2 gives 3 and page 3 gives null.
     */
    private fun isPageAvailable(paginator: Paginator) : Int? {
        return paginator.page.let { count ->
            when {
                count.toInt() < getPageLimit(paginator) -> count.toInt() + 1
                else -> null
            }
        }
    }

    private fun getPageLimit(paginator: Paginator): Int {

        // Ceiling division, which needs limit_per_page to be non-zero. For example, 45 total at 20
        // per page gives 2 + 1 = 3 pages, and 40 gives exactly 2.
        return paginator.total_count.toInt() / paginator.limit_per_page.toInt() +
                        if (paginator.total_count.toInt() % paginator.limit_per_page.toInt() == 0) 0 else 1
    }

    private fun getUserMemberShip() : IStackInbox.ProfileMembershipType {

        return when {
            isCurrentUserPremium() -> IStackInbox.ProfileMembershipType.PREMIUM
            else -> IStackInbox.ProfileMembershipType.FREE_USER
        }
    }

    @VisibleForTesting
    fun insertItemsIntoDb(response: Response<SOACompleteModel>,callback: PagingRequestHelper.Request.Callback) {

        // The paginator is stored before recordSuccess so the next end-of-list load sees the new
        // page. A null body, as with most error responses, fails the request with "HTTP" plus the
        // status code.
        executors.diskIO().execute {

            response.body()?.let { SOACompleteModel ->

                val profileStructList = InboxSectionExtractor()
                        .extractSection(SOACompleteModel, "connect")
                                .toNewProfileStruct()

                acceptsProfilesDao.insertAll(profileStructList)
                paginator = SOACompleteModel.paginator

                callback.recordSuccess()

            } ?: callback.recordFailure(Throwable("HTTP " + response.code()))
        }
    }

    private fun isCurrentUserPremium(): Boolean {
        // Premium only when the stored status is exactly the string "true".
        return ("true" == preferenceHelper.memberInfo.premiumStatus)
    }
}
