/*
 * Contract for unhiding the current member, callable like a function.
 */
package member.unhide

import com.zalvara.android.data.retrofitwrapper.Resource

interface UnhideMemberUseCase {
    suspend operator fun invoke():Resource<Void>
}
