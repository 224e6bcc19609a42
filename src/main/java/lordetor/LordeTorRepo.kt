/*
 * Keeps the photo-prompt flag in one LiveData shared by all callers. refresh first posts LOADING
 * with the cached flag. Then, on the network executor, it asks the server, stores the answer and
 * the current time in the preference config, and posts the final Resource. getPhotoGraphStatus2
 * returns the member's photo status, or an empty string when it is null.
 */
package lordetor

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import executors.AppExecutors
import java.util.Calendar

class LordeTorRepo @Inject constructor(
    private val preferenceHelper: IPreferenceHelper,
    val api: LordeTorApi,
    private val appExecutors: AppExecutors
) : LordeTorRepository {

    /**
     * Created once per repo instance, and every refresh returns this same object. Observers of an
     * earlier refresh therefore also receive later results.
     */
    private val liveData: Lazy<MutableLiveData<Resource<Boolean>>> = lazy(LiveDataFactory)

    fun getLiveData() = liveData.value

    private fun refreshFromServer() {

        /**
         * fetch response
         * */
        val response = api.fetchPhotoUploadStatus()
        logDebug("Response: ${response?.data}")

        // A missing response, body or inner data all collapse to false, so a failed call also
        // clears shouldShow in the stored config.
        val responseValue = response?.data?.data?.interestSentPhotoUpload ?: false

        /**
         * update local config
         * */
        val currentConfig = getConfig()
        // lastEventDate is stamped even when the call failed, so the use case does not refresh
        // again on the same day.
        val updatedConfig = currentConfig.copy(
            lastEventDate = Calendar.getInstance().timeInMillis, //now
            shouldShow = responseValue //server value
        )
        setConfig(updatedConfig)
        // This runs on the network thread, hence postValue, once the config holds the new flag:
        // the mapping re-reads it. A failure or null response yields false.
        getLiveData().postValue(Resource(response?.status ?: Status.UNSUCCESSFUL, responseValue, null))
    }

    override fun getConfig(): LordeTorConfig {
        return preferenceHelper.getLordeTorConfig().also { logDebug(it.toString()) }
    }

    override fun getPhotoGraphStatus2(): String {
        return preferenceHelper.getMemberInfo().photoGraphStatus.orEmpty()
    }

    override fun setConfig(updatedPreference: LordeTorConfig) {
        preferenceHelper.setLordeTorConfig(updatedPreference)
    }

    override fun refresh(): LiveData<Resource<Boolean>> {
        // Observers see LOADING at once, carrying the last stored flag, before the network result
        // arrives.
        getLiveData().postValue(Resource(Status.LOADING, getConfig().shouldShow, null))
        appExecutors.networkIO().execute {
            refreshFromServer()
        }
        return getLiveData()
    }

    /**
     * Serves as the initializer of the lazy field and builds a MutableLiveData that holds no value
     * yet.
     */
    private object LiveDataFactory : kotlin.Function0<MutableLiveData<Resource<Boolean>>> {
        override fun invoke() = MutableLiveData<Resource<Boolean>>()
    }

    // Intentionally empty.
    private fun logDebug(msg: String) {
    }
}
