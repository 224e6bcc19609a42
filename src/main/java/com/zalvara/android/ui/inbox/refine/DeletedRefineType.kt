package com.zalvara.android.ui.inbox.refine

/**
 * The choices of the deleted listing's refine sheet: every deleted profile, those the member
 * declined, those who declined the member, or those deleted.
 */
enum class DeletedRefineType {
    all,
    decline_by_me,
    decline_by_them,
    deleted
}
