package app.inbox.util

import com.zalvara.android.data.network.models.MiniProfileData
import com.zalvara.android.ui.inbox.base.InboxFiltersUseCase

object MemberLookup {

    // Position among the profile entries only: -1 when the member is absent, throws when there is no list
    @Throws(Exception::class)
    fun indexOfMember(list: List<Any>?, memberId: String): Int {
        // Every element is cast, so one that is not an InboxFiltersUseCase throws
        // ClassCastException instead of being skipped.
        val idx = list?.filter {
            (it as InboxFiltersUseCase).data is MiniProfileData
        }?.map {
            (it as InboxFiltersUseCase).data as MiniProfileData
        }?.indexOfFirst {
            it.memberlogin == memberId
        }
        return if (idx == null) throw Exception("Not found") else idx
    }
}
