/*
 * Serves stoppage and sticker data read from preferences as LiveData. A Boolean posted through
 * postStoppageFlag feeds elnoLiaRegTriple, which rereads the current preferences on each post, so
 * the sticker triple emits nothing until a flag has been posted. Each config getter builds a fresh
 * LiveData on every call, seeded with the stored value, while strip visibility comes straight from
 * the preference helper.
 */
package elnolia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil

class ElnoLiaRepositoryImpl(
    private val preferenceHelper: IPreferenceHelper,
    preferenceUtil: PreferenceUtil,
    private val elnoLiaApi: ElnoLiaApi
) : ElnoLiaRepository {

    /**
     * Holds the last posted show flag, which elnoLiaRegTriple maps.
     */
    private val elnoLiaRegApiData = MutableLiveData<Boolean>()

    // (show new-member stoppage, logged-in member name, member image path)
    private val elnoLiaRegTriple: LiveData<Triple<Boolean, String, String>> = Transformations.map(elnoLiaRegApiData) {
        // The stoppage shows only when the posted flag is true, exactly seven pending days remain
        // and the bucket equals "C" ignoring case; for example, a posted true with pendingDays 6
        // still yields false, while the name and image path are filled in either way.
        if (it && preferenceHelper.elnoLiaRegFlowStoppageInfo.pendingDays == 7 && preferenceHelper.elnoLiaRegFlowStoppageInfo.bucket.equals("C", true))
            Triple(true, preferenceHelper.loggerMemberName, preferenceHelper.memberInfo.imagePath.orEmpty())
        else Triple(false, preferenceHelper.loggerMemberName, preferenceHelper.memberInfo.imagePath.orEmpty())
    }

    override fun postStoppageFlag(showState: Boolean) {
        elnoLiaRegApiData.postValue(showState)
    }

    override fun getRegFlowStoppageInfo(): LiveData<ElnoLiaConfigInfo> {
        return MutableLiveData<ElnoLiaConfigInfo>().apply { postValue(preferenceHelper.elnoLiaRegFlowStoppageInfo) }
    }

    override fun getStoppageInfo(): MutableLiveData<ElnoLiaConfigInfo> {
        return MutableLiveData<ElnoLiaConfigInfo>().apply { postValue(preferenceHelper.elnoLiaStoppageInfo) }
    }

    override fun getStickerTriple(): LiveData<Triple<Boolean, String, String>> {
        return elnoLiaRegTriple
    }

    override fun getShowPayToStrip(): LiveData<Boolean> {
        return preferenceHelper.showPayToStrip
    }
}
