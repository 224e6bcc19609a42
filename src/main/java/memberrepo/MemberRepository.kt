package memberrepo

import com.zalvara.android.repo.member.MemberRepo

/** The signed-in member's data, under the name the trackers use; see [MemberRepo]. */
typealias MemberRepository = MemberRepo
