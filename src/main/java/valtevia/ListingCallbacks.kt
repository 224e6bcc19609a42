/*
 * Callbacks for a listing load starting, finishing, and a retry request.
 */
package valtevia

interface ListingCallbacks {
    fun onLoadStarted()
    fun onLoadFinished()
    fun onRetry()
}
