package com.zalvara.android.repo.profile.decorators

/**
 * Which screen a profile is fetched for; the API shapes the profile for it. [serverName] is the
 * value sent as decorator name.
 */
enum class DECORATOR(val serverName: String) {
    PROFILE_PAGE("profile_page"),
    PROFILE_PAGE_2("profile_page_2"),
    PROFILE_PAGE_RV("profile_page_rv"),
    INBOX("inbox"),
    SEARCH("search"),
    CHAT("chat");
}
