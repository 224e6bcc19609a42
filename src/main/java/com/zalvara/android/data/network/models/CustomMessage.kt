package com.zalvara.android.data.network.models

import java.io.Serializable

/**
 * A message shown on a profile's list entry in place of its own, e.g. the contact-status line of
 * a gamified section.
 */
class CustomMessage : Serializable {
    var contactstatus_message: String? = null
}
