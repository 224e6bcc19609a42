/*
 * Holds a map from experiment key to bucket name in memory and persists it as JSON under
 * experimentData in the experimentStore preferences file. The map is loaded once at construction,
 * replaced wholesale by setExperimentData and dropped on logout.
 */
package app.experiment2

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import session.Resettable

class ExperimentStore(
    private val prefStore: PreferenceStore
): Resettable {

    companion object {
        val profileInSoaAbKey = "profile_in_soa_ab"
        val keyCa000180 = "CA000180"
        val keyCa000286 = "CA000286"
        val keyCa000252 = "CA000252"
        val keyCa000264 = "CA000264"
        val keyCa000317 = "CA000317"
    }

    private var experimentData: Map<String, String>? = null

    init {
        // Must come before loading, because prefs is lazy and opens the file named by key on first
        // use.
        prefStore.key = "experimentStore"
        loadExperimentData()
    }

    private fun loadExperimentData() {
        experimentData = prefStore.prefs.getString("experimentData", "")?.ifBlank { null }?.let { json ->
            prefStore.gson.fromJson(json, Map::class.java)
        } as Map<String, String>?
    }

    private fun saveExperimentData() {
        prefStore.saveObject("experimentData", experimentData)
    }

    override fun logout() {
        prefStore.clear()
        experimentData = null
    }

    fun getBucket(key: String): ExperimentBucket? {
        return try {
            // An unknown name makes valueOf throw; the exception is caught and null is returned.
            experimentData?.get(key)?.let { bucket -> ExperimentBucket.valueOf(bucket) }
        } catch (e: Exception) {
            null
        }
    }

    fun setExperimentData(data: Map<String, String>) {
        experimentData = data
        saveExperimentData()
    }
}
