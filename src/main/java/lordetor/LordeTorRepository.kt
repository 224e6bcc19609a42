/*
 * Abstracts the stored prompt config, the member's photo status and the server refresh behind one
 * contract used by the use case.
 */
package lordetor

import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource

interface LordeTorRepository {
    fun getConfig(): LordeTorConfig
    fun setConfig(updatedPreference: LordeTorConfig)
    fun getPhotoGraphStatus2(): String
    fun refresh(): LiveData<Resource<Boolean>>
}
