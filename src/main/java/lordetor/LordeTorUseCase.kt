/*
 * Decides from the stored config and the member's photo status whether the photo prompt is
 * eligible. checkEligibility refreshes from the server when the last check was on an earlier day.
 * Otherwise it wraps the cached flag in a SUCCESS Resource. The remaining checks re-read the
 * config on every call, and postpone stores a postponeDate one day ahead.
 */
package lordetor

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.setting.draft.IDraftSettings
import java.util.Calendar

class LordeTorUseCase @Inject constructor(
    val repo: LordeTorRepository,
    private val draftRepo: IDraftSettings.Repo
) {

    private fun buildPostponedConfig(): LordeTorConfig {
        val config = repo.getConfig()
        val postponeDate = Calendar.getInstance()
        // Example: postponing now sets postponeDate to the same clock time tomorrow, so
        // isPostponed holds until then.
        postponeDate.add(Calendar.DATE, 1)
        return config.copy(
            postponeDate = postponeDate.timeInMillis
        )
    }

    fun shouldShowFreeLayer(): Boolean {
        return repo.getConfig().shouldShow && draftRepo.canShowFree2FreeLayer().not()
    }

    fun checkEligibility(): LiveData<Resource<Boolean>> {
        if (isLastEventOutdated()) {
            return repo.refresh()
        }
        // A new LiveData is built on each call; postValue delivers the cached flag later on the
        // main thread, so an observer attached right after still receives it.
        return MutableLiveData<Resource<Boolean>>().also {
            it.postValue(Resource(Status.SUCCESS, repo.getConfig().shouldShow, null))
        }

    }

    fun isPhotoStatusActionable(): Boolean {
        // Any status other than these three counts as actionable, including the empty string
        // returned for a null status.
        return with(repo.getPhotoGraphStatus2()) {
            "add_photo" != this && "photo_request" != this && "none" != this
        }
    }

    fun isCompleted(): Boolean {
        return repo.getConfig().completed
    }

    fun isLastEventOutdated(): Boolean {
        val calendar = Calendar.getInstance().also {
            // The default lastEventDate of 0 falls in an earlier year than now, so a fresh config
            // always triggers a refresh.
            it.timeInMillis = repo.getConfig().lastEventDate
        }
        return isPastDate(calendar)
    }

    fun isPostponed() : Boolean {
        // The default postponeDate of 0 is never in the future, so a config never postponed reads
        // as not postponed.
        return repo.getConfig().postponeDate > Calendar.getInstance().timeInMillis
    }

    private fun isPastDate(c: Calendar): Boolean {
        val current = Calendar.getInstance()
        // Fields are compared one after another: a later current year gives true, otherwise a
        // later month, otherwise a later day of the month. Example: a last check on 10 March and
        // now 11 March of the same year is true by the day test.
        if (current.get(Calendar.YEAR) > c.get(Calendar.YEAR)) {
            return true
        } else if (current.get(Calendar.MONTH) > c.get(Calendar.MONTH)) {
            return true
        } else if (current.get(Calendar.DATE) > c.get(Calendar.DATE)) {
            return true
        }
        return false
    }

    fun postpone() {
        repo.setConfig(
            buildPostponedConfig()
        )
    }
}
