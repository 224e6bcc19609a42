/*
 * Add is the only action that HideStatusViewModel.onAction handles, and it starts the unhide
 * request.
 */
package app.hidestatus

sealed class HideStatusAction{
    object Add:HideStatusAction()
}
