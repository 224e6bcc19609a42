/*
 * Contract for objects that write their state into a caller-supplied Bundle.
 */
package app.chat.block

import android.os.Bundle

interface StateSaver {

    fun saveToBundle(bundle: Bundle)
}
