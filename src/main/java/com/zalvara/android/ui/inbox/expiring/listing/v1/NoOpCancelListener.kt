/*
 * A stateless function object, used as a dialog cancel listener that does nothing.
 */
package com.zalvara.android.ui.inbox.expiring.listing.v1

internal object NoOpCancelListener: () -> Unit {
    override fun invoke() {
    }
}
