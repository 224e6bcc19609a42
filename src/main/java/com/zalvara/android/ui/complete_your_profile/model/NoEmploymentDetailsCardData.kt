package com.zalvara.android.ui.complete_your_profile.model

import completion.ProfileCompletionItem
import java.util.concurrent.atomic.AtomicReference

/**
 * Card asking a member without employment details what they work as: the values the member picks
 * are held in [working_with] and [occupation], and [industry] once known.
 */
class NoEmploymentDetailsCardData(
    val working_with: AtomicReference<String?> = AtomicReference(null),
    val occupation: AtomicReference<String?> = AtomicReference(null),
    var industry: String? = null
) : ProfileCompletionItem {
    override fun getType(): String = "profile_employment_details"
}
