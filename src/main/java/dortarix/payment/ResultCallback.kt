/*
 * Declares a callback with one error path and one success path.
 */
package dortarix.payment

interface ResultCallback {
    fun onError(message: String)
    fun onSuccess(data: String)
}
