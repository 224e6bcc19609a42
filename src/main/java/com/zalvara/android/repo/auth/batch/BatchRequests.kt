/*
 * Defines the fixed GET calls that go into the batch requests. Each one bakes the member login,
 * and where needed a profile id or dpi, straight into its path. An instance is placed under a name
 * in the map that an IBatchApi call takes, and its answer comes back under that name.
 */
package com.zalvara.android.repo.auth.batch

/**
 * The calls the app puts into batches, each for one member.
 */
object BatchRequests {
    class SelfProfileData(memberlogin: String) : IBatchApi.BatchItem("GET", "/api/profiles/$memberlogin/self")

    /**
     * The dpi goes into the query string as a plain number.
     */
    class AppData(memberlogin: String, dpi: Int) : IBatchApi.BatchItem("GET", "/api/appdata/$memberlogin?dpi=$dpi")

    /**
     * This and DraftListData share the drafts path and differ only in the last segment.
     */
    class DraftData(memberlogin: String) : IBatchApi.BatchItem("GET", "/api/drafts/$memberlogin/settings")

    class MemberContact(memberlogin: String) : IBatchApi.BatchItem("GET", "/api/contacts/$memberlogin")

    class DraftListData(memberlogin: String) : IBatchApi.BatchItem("GET", "/api/drafts/$memberlogin/connect")

    class Consents(memberlogin: String) : IBatchApi.BatchItem("GET", "/api/consents/$memberlogin")

    class Memberships(memberlogin: String) : IBatchApi.BatchItem("GET", "/api/memberships/$memberlogin")

    class Notifications(memberlogin: String) : IBatchApi.BatchItem("GET", "/api/notifications/$memberlogin/settings")

    class Screening(memberlogin: String) : IBatchApi.BatchItem("GET", "/api/screening/$memberlogin")

    class ViewConfig(memberlogin: String) : IBatchApi.BatchItem("GET", "/api/view-config/$memberlogin")

    /** A profile as the chat shows it. */
    class RecentChatProfileData(memberlogin: String, profileId: String) :
        IBatchApi.BatchItem("GET", "/api/profiles/$memberlogin/$profileId?decorator=CHAT")

    /** Whether [profileId] filters the member out. */
    class RecentChatIsFilteredProfileData(memberlogin: String, profileId: String) :
        IBatchApi.BatchItem("GET", "/api/profiles/$memberlogin/filtered-out?profileids=$profileId")
}
