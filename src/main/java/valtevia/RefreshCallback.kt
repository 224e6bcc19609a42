/*
 * Single-method callback for a refresh event.
 */
package valtevia

interface RefreshCallback {
    fun onRefresh()
}
