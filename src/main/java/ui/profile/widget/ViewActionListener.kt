/*
 * Callback for a string-named view action, with a completion callback.
 */
package ui.profile.widget

import android.view.View

interface ViewActionListener {


    fun onViewAction(view: View, action: String, onComplete: () -> Unit)
}
