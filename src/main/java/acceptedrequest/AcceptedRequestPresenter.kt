package acceptedrequest

import inbox.InboxPresenter

/** The presenter of a photo and phone requests list, with its filter (all, phone or photo). */
interface AcceptedRequestPresenter : InboxPresenter {
    fun attachView(view: AcceptedRequestView)

    /** The string array of the filter's choices: all, phone, photo. */
    fun getFilterOptions(): Int

    /** Shows the requests of [filter] ("all", "phone" or "photo") only, from the first page. */
    fun applyFilter(filter: String)
}
