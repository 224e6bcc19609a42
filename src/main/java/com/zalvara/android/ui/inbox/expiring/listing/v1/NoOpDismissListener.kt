/*
 * A stateless function object, used as a dialog dismiss listener that does nothing.
 */
package com.zalvara.android.ui.inbox.expiring.listing.v1

internal object NoOpDismissListener: () -> Unit {
    override fun invoke() {
    }
}
