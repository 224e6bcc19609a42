/*
 * Turns repository LiveData into sealed view states for the stoppage screen, the sticker strip and
 * the pending-days display. setStoppageFlag posts the flag that drives both getStoppageViewState
 * and getStoppageState, so neither emits until a flag is posted. Each getter builds a new LiveData
 * chain on every call.
 */
package elnolia

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.livedata.distinctUntilChanged
import app.livedata.map
import app.livedata.switchMap
import com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo

class ElnoLiaViewModel @Inject constructor(
    private val repo: ElnoLiaRepository
) : ViewModel() {

    fun getStoppageViewState(): LiveData<ElnoLiaViewState> {
        // distinctUntilChanged drops repeated equal triples, and switchMap moves to a fresh config
        // LiveData for each new one; a false flag yields HiddenViewState.
        return repo.getStickerTriple().distinctUntilChanged().switchMap { sticker ->
            repo.getRegFlowStoppageInfo().map { info ->
                mapStoppageViewState(info, sticker.first, sticker.second, sticker.third)
            }
        }
    }

    fun setStoppageFlag(showState: Boolean){
        repo.postStoppageFlag(showState)
    }

    fun getStoppageState(): LiveData<StoppageState> {
        return repo.getStickerTriple().map {
            if (it.first) ShownStoppageState else HiddenStoppageState
        }
    }

    fun getStickerState(): LiveData<StickerState> {
        // A new config LiveData is fetched whenever the distinct show value changes; false maps to
        // HiddenStickerState whatever the config holds.
        return repo.getShowPayToStrip().distinctUntilChanged().switchMap {show ->  repo.getStoppageInfo().map { mapStickerState(show, it) } }
    }

    fun getPendingDaysState(): LiveData<ElnoLiaViewState> {
       return repo.getStoppageInfo().map { mapPendingDaysState(it) }
    }

    private fun mapPendingDaysState(info: ElnoLiaConfigInfo): ElnoLiaViewState {
        // Exactly one pending day gives LastDayViewState; any other count, including 0, is
        // zero-padded to two digits, so 3 becomes "03" and 12 stays "12".
        return when (info.pendingDays) {
            1 -> LastDayViewState(info.stoppageInfo.ctaText, info.stoppageInfo.mainText, info.stoppageInfo.fullDescription)
            else -> StoppageViewState(
                info.pendingDays.toString().padStart(2, '0'),
                info.stoppageInfo.calendarText,
                info.stoppageInfo.ctaText,
                info.stoppageInfo.mainText,
                info.stoppageInfo.fullDescription
            )
        }
    }

    private fun mapStickerState(show: Boolean, info: ElnoLiaConfigInfo): StickerState {
        return when {
            show -> ShowStickerLayerViewState(
                info.stickerInfo.mainText + " ",
                info.stickerInfo.descriptionText,
                info.stickerInfo.ctaText
            )

            else -> HiddenStickerState
        }
    }

    private fun mapStoppageViewState(info: ElnoLiaConfigInfo, flag: Boolean, loggedInName: String, senderProfilePic: String): ElnoLiaViewState {
        return when {
            flag -> NewMemberElnoLiaStoppageViewState(
                "Welcome $loggedInName, ",
                info.stoppageInfo.regStoppageInfo?.fullDescription ?: "",
                info.stoppageInfo.regStoppageInfo?.formatted_text ?: "7 day free",
                info.stoppageInfo.fullDescription,
                senderProfilePic,
                info.stoppageInfo.ctaText
            )

            else -> HiddenViewState
        }
    }
}
