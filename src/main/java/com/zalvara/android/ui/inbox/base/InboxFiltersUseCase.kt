package com.zalvara.android.ui.inbox.base

/**
 * A row of an inbox list: a section's heading (its text, with the section as [tag]) or a profile
 * ([data] is then the profile's MiniProfileData).
 */
class InboxFiltersUseCase(val data: Any, val tag: String? = null)
