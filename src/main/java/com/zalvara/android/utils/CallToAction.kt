package com.zalvara.android.utils

import android.content.Context

/**
 * Labels of the relationship call-to-action buttons.
 */
object CallToAction {
    const val DECLINE = "Decline"

    /** The label of the decline button of a received request. */
    @JvmStatic
    fun getDeclineButtonName(context: Context): String {
        val id = context.resources.getIdentifier("decline", "string", context.packageName)
        return if (id != 0) context.getString(id) else DECLINE
    }
}
