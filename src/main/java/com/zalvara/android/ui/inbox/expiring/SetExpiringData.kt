package com.zalvara.android.ui.inbox.expiring

import android.view.View
import android.widget.TextView
import com.zalvara.android.ui.profile.detail.data.RelationshipActions.EnumExpiringStates

/**
 * Fills an expiring tag with the interest's state: "Expires today", "Expires in N days"... The
 * tag is hidden for an interest that is not expiring or has no days left.
 */
fun View.setExpiringData(state: EnumExpiringStates, daysLeft: Int) {
    if (state == EnumExpiringStates.not_expiring || daysLeft < 0) {
        visibility = View.GONE
        return
    }
    val text = when {
        state == EnumExpiringStates.expiring_today || daysLeft == 0 -> "Expires today"
        daysLeft == 1 -> "Expires in 1 day"
        else -> "Expires in $daysLeft days"
    }
    (this as? TextView)?.text = text
    contentDescription = text
    visibility = View.VISIBLE
}
