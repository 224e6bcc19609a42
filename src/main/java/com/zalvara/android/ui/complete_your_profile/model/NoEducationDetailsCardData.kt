package com.zalvara.android.ui.complete_your_profile.model

import completion.ProfileCompletionItem
import java.util.concurrent.atomic.AtomicReference

/**
 * Card asking a member without education details for their college; the entered name is held in
 * [collegeName].
 */
class NoEducationDetailsCardData(
    val collegeName: AtomicReference<String?> = AtomicReference(null)
) : ProfileCompletionItem {
    override fun getType(): String = "profile_education_details"
}
