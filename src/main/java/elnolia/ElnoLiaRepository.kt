/*
 * Declares the repository the view model reads: a posted stoppage flag, stored stoppage configs,
 * the sticker triple and strip visibility, each as LiveData.
 */
package elnolia

import androidx.lifecycle.LiveData
import com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo

interface ElnoLiaRepository {

    fun postStoppageFlag(showState: Boolean)

    fun getRegFlowStoppageInfo(): LiveData<ElnoLiaConfigInfo>

    fun getStoppageInfo(): LiveData<ElnoLiaConfigInfo>

    fun getStickerTriple(): LiveData<Triple<Boolean, String, String>>

    fun getShowPayToStrip() : LiveData<Boolean>
}
