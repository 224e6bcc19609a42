package com.zalvara.android.ui.inbox.received.revamp.v1

import androidx.fragment.app.Fragment

/**
 * True when the fragment can show an error dialog now: it is attached, its state is not saved and
 * its activity is not finishing.
 */
fun Fragment.canShowErrorDialog(): Boolean {
    val host = activity ?: return false
    return isAdded && !isStateSaved && !host.isFinishing && !host.isDestroyed
}
