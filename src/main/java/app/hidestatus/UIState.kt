/*
 * Screen state for hide status, where loading defaults to false and mirrors the loading LiveData.
 */
package app.hidestatus

data class UIState(
    val loading:Boolean=false
)
