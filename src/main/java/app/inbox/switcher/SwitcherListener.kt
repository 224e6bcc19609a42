/*
 * Callbacks for switching the inbox between listing, QR and empty-state views.
 */
package app.inbox.switcher

interface SwitcherListener {
    fun switchToListing()
    fun switchToQR()
    fun onEmptyState()
}
