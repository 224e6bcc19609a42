package cardview

/**
 * A profile card that shows the progress of its relationship actions: a progress indicator while
 * an action runs, then success or error.
 */
interface ProfileCardActionsView {
    fun showProgress()
    fun onSuccess()
    fun onError()
}
