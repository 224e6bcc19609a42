package acceptedrequest

import com.zalvara.android.ui.inbox.base.InboxFiltersUseCase
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/** The requests list as its presenter sees it. */
interface AcceptedRequestView {
    /** The rows of the list (section headings and profiles), in order. */
    fun onFiltersLoaded(dataCounts: List<InboxFiltersUseCase>)

    fun showError(message: String)

    /** The list shown: the requests still to answer (request_inbox) or those accepted (accepted_request). */
    fun getProfileType(): ProfileTypeConstants
}
