/*
 * Runnable that shows a view or removes it from layout with GONE.
 */
package com.zalvara.android.ui.inbox.received.revamp.v1

import android.view.View

class VisibilityAction(val view: View, val visible: Boolean): () -> Unit {
    override fun invoke() {
        view.visibility = if(visible) View.VISIBLE else View.GONE
    }
}
