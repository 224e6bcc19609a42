/*
 * Records the latest session type; it stays null until updateSessionType, its only setter, is
 * called.
 */
package com.zalvara.android.ui.inbox.received.switcher

class SwitcherSessionSingleton {

    enum class SessionType{
        Stack,
        Listing
    }

    var sessionType:SessionType? = null
        private set

    fun updateSessionType(sessionType: SessionType) {
        this.sessionType = sessionType
    }
}
