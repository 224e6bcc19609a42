package com.zalvara.android.ui.complete_your_profile.model

import completion.ProfileCompletionItem
import java.util.concurrent.atomic.AtomicReference

/**
 * Card asking a member without employer details who they work for; the entered name is held in
 * [employer].
 */
class NoEmployerDetailsCardData(
    val employer: AtomicReference<String?> = AtomicReference(null)
) : ProfileCompletionItem {
    override fun getType(): String = "profile_employer_details"
}
