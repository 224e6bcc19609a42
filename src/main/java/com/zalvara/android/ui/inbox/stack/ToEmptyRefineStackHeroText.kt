package com.zalvara.android.ui.inbox.stack

import com.zalvara.android.ui.inbox.stack.StackInboxViewModel.RefineType

/**
 * The headline of the stack when the refined listing of [type] has no request at all.
 */
fun toEmptyRefineStackHeroText(type: RefineType): String = when (type) {
    RefineType.premium -> "No pending Requests from \nPremium Members"
    RefineType.filtered -> "No pending Requests from \nFiltered Out Members"
    RefineType.expiring -> "No pending Requests \nthat are Expiring"
    RefineType.with_photo -> "No pending Requests from \nMembers with Photos"
    RefineType.online -> "No pending Requests from \nMembers online now"
    RefineType.phone_verfied -> "No pending Requests from \nPhone verified Members"
    RefineType.preferred -> "No pending most relevant \nRequests"
    RefineType.all -> "No pending Requests"
}
