/*
 * start() reads the filter and the view's list state on the caller's thread. It then does the
 * fetch on one background thread shared by all instances, builds the rows and posts them, or an
 * error, back through a main-thread Handler. Rows go to the observer from setViewStateObserver
 * when one is set, else to the view. applyFilter and onProfileResult both reload, while reset only
 * clears the filter for the next start().
 */
package acceptedrequest

import android.os.Handler
import android.os.Looper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.melvozo.helpers.arch.Status
import com.telishaadi.android.R
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.network.soa_api.inbox.InboxApi
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.NetworkHandler
import com.zalvara.android.ui.inbox.base.InboxFiltersUseCase
import com.zalvara.android.ui.inbox.base.InboxSectionExtractor
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import java.util.concurrent.Executors

/**
 * Loads the member's photo and phone requests through the inbox service, those accepted or, for the
 * view's request_inbox list, those still to answer ("pending"), one section per request type, and hands
 * the rows (each section's heading, then its profiles) to the view state observer.
 */
class AcceptedRequestPresenterImpl<V : AcceptedRequestView>(
    private val memberLogin: String?,
    private val token: String?,
    private var view: V,
    private val prefUtils: PreferenceUtil,
    private val prefs: AppPreferenceHelper,
    private val binding: ViewDataBinding?
) : AcceptedRequestPresenter {

    /**
     * Read from the view on each access, so attaching a view of another profile type changes what
     * the next load asks for.
     */
    private val state: String
        get() = if (view.getProfileType() == ProfileTypeConstants.request_inbox) "pending" else "accepted"

    /**
     * Also sent to the service as the section; reset() restores "all" without reloading.
     */
    private var filter = "all"
    private var viewStateObserver: Observer<List<InboxFiltersUseCase>>? = null
    private val main = Handler(Looper.getMainLooper())

    /**
     * Once set, rows bypass view.onFiltersLoaded; errors still go to the view.
     */
    fun setViewStateObserver(observer: Observer<List<InboxFiltersUseCase>>) {
        viewStateObserver = observer
    }

    override fun attachView(view: AcceptedRequestView) {
        // Generics are erased, so this cast checks nothing against V at runtime.
        @Suppress("UNCHECKED_CAST")
        this.view = view as V
    }

    override fun getFilterOptions(): Int = R.array.inbox_request_filters

    override fun applyFilter(filter: String) {
        this.filter = filter
        start()
    }

    override fun start() {
        // Both values are captured before the hand-off, so a filter change during the request
        // can't change how its rows are picked.
        val section = filter
        val state = state
        background.execute {
            // A null or blank login falls back to the stored member's login; this asks for page 1
            // of PAGE_SIZE rows.
            val call = InboxApi().getInboxCall(memberLogin?.takeIf { it.isNotBlank() } ?: prefs.memberInfo.memberLogin, section, state, "", BaseAPI.getHeader(prefUtils), 1, PAGE_SIZE)
            val resource = NetworkHandler(call).handle()
            val model = resource.data
            // A failure or a missing body shows the error model's message, else the resource
            // message, else a fixed text.
            if (resource.status != Status.SUCCESS || model == null) {
                main.post { view.showError(resource.errorModel?.message ?: resource.message ?: "Something went wrong") }
                return@execute
            }
            // "all" keeps both sections in SECTIONS order, photo then phone; any other filter
            // keeps only the matching one. Example: "phone" with 3 profiles gives a "Phone
            // requests" heading and then 3 profile rows.
            val rows = SECTIONS.filter { section == "all" || section == it.first }.flatMap { (name, heading) ->
                val profiles = try {
                    InboxSectionExtractor().extractSection(model, name)
                } catch (e: NoSuchFieldException) {
                    emptyList()
                }
                // An empty section gets no heading at all.
                if (profiles.isEmpty()) emptyList()
                else listOf(InboxFiltersUseCase(heading, name)) + profiles.map { InboxFiltersUseCase(it) }
            }
            // onChanged returns Unit, which is never null, so the view gets the rows only when no
            // observer is set.
            main.post { viewStateObserver?.onChanged(rows) ?: view.onFiltersLoaded(rows) }
        }
    }

    override fun reset() {
        filter = "all"
    }

    override fun onProfileResult(profileId: String?) {
        start()
    }

    override fun getEventReference(): String = if (state == "pending") "inbox-requests" else "inbox-accepted-requests"

    private companion object {
        const val PAGE_SIZE = 50
        val SECTIONS = listOf("photo" to "Photo requests", "phone" to "Phone requests")
        /**
         * Lives in the companion, so requests from every presenter run one at a time in the order
         * submitted.
         */
        val background = Executors.newSingleThreadExecutor()
    }
}
