/*
 * Callback pair for reporting whether a connect attempt succeeded or failed.
 */
package valtevia

interface ConnectCallbacks {
    fun onConnectSuccess()
    fun onConnectFailure()
}
