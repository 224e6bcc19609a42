package com.zalvara.android.ui.account_deletion.logic

/** What the member taps on the delete-account screens (both flows). */
enum class AccountDeleteActions {
    NAVIGATE_BACK,
    // the reasons on the first page
    FOUND_A_MATCH, TAKE_A_BREAK, UNSATISFACTORY_EXPERIENCE, REASON_NOT_MENTIONED,
    // found a match: on the app (with a success story) or elsewhere
    FOUND_FORM_ZALVARA, FOUND_FORM_ZALVARA_NEW_FLOW, FOUND_FORM_ELSE_WHERE,
    // what made the experience unsatisfactory
    UNHAPPY_WITH_MATCHES, NON_SERIOUS_PROFILE_MISUSE, TOO_MANY_CALLS, UNABLE_TO_EDIT_PROFILE,
    UNSATISFACTORY_EXPERIENCE_NOT_MENTIONED,
    // what the pages offer instead of, or before, deleting
    EDIT_PARTNER_PREFERENCE, EDIT_CONTACT_DETAILS, DND, CALL_CUSTOMER_CARE, CHAT_WITH_US,
    ADD_PHOTOS, ADD_PHOTOS_CAMERA, SUCCESS_STORY, SUCCESS_STORY_NEW_FLOW, DELETE_ACCOUNT
}
