/*
 * Resolves which ExperimentBucket applies to each experiment, and every method returns a non-null
 * bucket. Most getters pass a key to ExperimentStore.getBucket. That call yields null when no
 * experiment map is loaded, when the key is absent, or when the stored value is not an
 * ExperimentBucket name. The elvis operator then supplies the default, which is A in every getter
 * except getBucketCa000324A, where it is O. The read methods take another path: they parse a
 * string field of prefs.experimentInfo with valueOf and catch any failure. The class holds no
 * state, so calls can come in any order.
 */
package app.experiment2

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class ExperimentResolver {

     /**
      * Returns A without consulting prefs, so every caller gets the same bucket whatever is
      * stored.
      */
     fun getDefaultBucket(prefs: IPreferenceHelper): ExperimentBucket {
        return ExperimentBucket.A
    }

    /**
     * Uses the shared constant ExperimentStore.keyCa000252, so this key and the one in the store's
     * companion cannot drift apart. The literal-key getters below instead depend on their string
     * matching the map key exactly, case included.
     */
    fun getBucketCa000252(store: ExperimentStore): ExperimentBucket = store.getBucket(ExperimentStore.keyCa000252) ?: ExperimentBucket.A

    /**
     * Example: after setExperimentData(mapOf("CA000324" to "B")) this returns B. If the value were
     * "b" or an unknown name, valueOf would throw inside getBucket, getBucket would return null,
     * and this would return A.
     */
    fun getBucketCa000324(store: ExperimentStore): ExperimentBucket = store.getBucket("CA000324") ?: ExperimentBucket.A

    fun getBucketCa000323(store: ExperimentStore): ExperimentBucket = store.getBucket("CA000323") ?: ExperimentBucket.A

    fun getBucketCa000341(store: ExperimentStore): ExperimentBucket = store.getBucket("CA000341") ?: ExperimentBucket.A

    fun getBucketCa000264(store: ExperimentStore): ExperimentBucket = store.getBucket(ExperimentStore.keyCa000264) ?: ExperimentBucket.A

    fun getBucketCa000345(store: ExperimentStore): ExperimentBucket = store.getBucket("CA000345") ?: ExperimentBucket.A

    fun getBucketCa000351(store: ExperimentStore): ExperimentBucket = store.getBucket("CA000351") ?: ExperimentBucket.A

    fun getBucketCa000317(store: ExperimentStore): ExperimentBucket = store.getBucket(ExperimentStore.keyCa000317) ?: ExperimentBucket.A

    /**
     * getBucket reads the in-memory map, so results reflect the latest setExperimentData call at
     * once and fall back to defaults after logout clears the map.
     */
    fun getBucketCa000405(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000405") ?: ExperimentBucket.A

    fun getBucketCa000542(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000542") ?: ExperimentBucket.A

    fun getBucketCa000443(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000443") ?: ExperimentBucket.A

    fun getBucketCa000567(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000567") ?: ExperimentBucket.A

    fun getBucketCa000540(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000540") ?: ExperimentBucket.A

    fun getBucketCa000544(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000544") ?: ExperimentBucket.A

    fun getBucketCa000565(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000565") ?: ExperimentBucket.A

    fun getBucketCa000518(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000518") ?: ExperimentBucket.A

    fun getBucketCa000578(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000578") ?: ExperimentBucket.A

    fun getBucketCa000562(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000562") ?: ExperimentBucket.A

    fun getBucketCa000553(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000553") ?: ExperimentBucket.A

    fun getBucketCa000500(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000500") ?: ExperimentBucket.A

    fun getBucketCa000505(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000505") ?: ExperimentBucket.A

    fun getBucketCa000568(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000568") ?: ExperimentBucket.A

    fun getBucketCa000574(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000574") ?: ExperimentBucket.A

    fun getBucketCa000361(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000361") ?: ExperimentBucket.A

    fun getBucketCa000503(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000503") ?: ExperimentBucket.A

    fun getBucketCa000420(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000420") ?: ExperimentBucket.A

    fun getBucketCa000531(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000531") ?: ExperimentBucket.A

    fun getBucketCa000446(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000446") ?: ExperimentBucket.A

    fun getBucketCa000441(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000441") ?: ExperimentBucket.A

    fun getBucketCa000467(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000467") ?: ExperimentBucket.A

    fun getBucketCa000424(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000424") ?: ExperimentBucket.A

    fun getBucketCa000455(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000455") ?: ExperimentBucket.A

    fun getBucketCa000432(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000432") ?: ExperimentBucket.A

    fun getBucketCa000592(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000592") ?: ExperimentBucket.A

    fun getBucketCa000558(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000558") ?: ExperimentBucket.A

    fun getBucketCa000570(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000570") ?: ExperimentBucket.A

    fun getBucketCa000587(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000587") ?: ExperimentBucket.A

    fun getBucketCa000610(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000610") ?: ExperimentBucket.A

    fun getBucketCa000603(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000603") ?: ExperimentBucket.A

    fun getBucketCa000333(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000333") ?: ExperimentBucket.A

    fun getBucketCa000449(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000449") ?: ExperimentBucket.A

    fun getBucketCa000343(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000343") ?: ExperimentBucket.A

    fun getBucketCa000404(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000404") ?: ExperimentBucket.A

    fun getBucketCa000418(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000418") ?: ExperimentBucket.A

    fun getBucketCa000462(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000462") ?: ExperimentBucket.A

    fun getBucketCa000594(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000594") ?: ExperimentBucket.A

    fun getBucketCa000447(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000447") ?: ExperimentBucket.A

    fun getBucketCa000383(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000383") ?: ExperimentBucket.A
    fun getBucketCa000605(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000605") ?: ExperimentBucket.A

    fun getBucketCa000523(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000523") ?: ExperimentBucket.A

    fun getBucketCa000476(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000476") ?: ExperimentBucket.A

    fun getBucketCa000180(store: ExperimentStore) : ExperimentBucket = store.getBucket(ExperimentStore.keyCa000180) ?: ExperimentBucket.A

    /**
     * Keys need not follow the CA pattern; any string stored in the experiment map works, provided
     * it matches exactly.
     */
    fun getBucketShowHqProfile(store: ExperimentStore) : ExperimentBucket = store.getBucket("show_hq_profile") ?: ExperimentBucket.A

    fun getBucketZalvaraMeet(store: ExperimentStore): ExperimentBucket = store.getBucket("zalvara_meet") ?: ExperimentBucket.A

    fun getBucketZalvaraMeetVoice(store: ExperimentStore): ExperimentBucket = store.getBucket("zalvara_meet_voice") ?: ExperimentBucket.A

    /**
     * Reads its own key, separate from CA000324, and uses O as its fallback. A missing or invalid
     * value here therefore yields O, while getBucketCa000324 yields A for the same situation.
     */
    fun getBucketCa000324A(store: ExperimentStore): ExperimentBucket = store.getBucket("CA000324-A") ?: ExperimentBucket.O

    fun getBucketCa000286(store: ExperimentStore): ExperimentBucket = store.getBucket(ExperimentStore.keyCa000286) ?: ExperimentBucket.A

    fun getBucketCa000391(store: ExperimentStore): ExperimentBucket = store.getBucket("CA000391") ?: ExperimentBucket.A

    /**
     * Returns B without reading the store, so the result does not change with setExperimentData or
     * logout.
     */
    fun getBucketAlwaysB(store: ExperimentStore): ExperimentBucket = ExperimentBucket.B

    /**
     * An unparsable value also falls back to A, because getBucket turns a failed valueOf into
     * null.
     */
    fun getBucketFree2freeDraft(store: ExperimentStore): ExperimentBucket =
        store.getBucket("free2free_draft") ?: ExperimentBucket.A // Default to A if not set

    /**
     * valueOf matches enum constant names exactly. An unknown, differently cased or empty string
     * throws, the exception is caught, and the result is A. Example: "B" gives B, "b" gives A.
     */
    fun readNewMatchesTitleChangeBucket(prefs: IPreferenceHelper): ExperimentBucket {
        val experiment = prefs.experimentInfo.experimentNewMatchesTitleChange
        return try {
            ExperimentBucket.valueOf(experiment)
        } catch (e: Exception) {
            ExperimentBucket.A
        }
    }

    fun readQrMessageStateBucket(prefs: IPreferenceHelper): ExperimentBucket {
        var bucket = prefs.experimentInfo.experimentQRMessageState
        return try {
            ExperimentBucket.valueOf(bucket)
        } catch (e: Exception) {
            ExperimentBucket.A
        }
    }

    /**
     * These preference-backed reads do not touch ExperimentStore, so setExperimentData and logout
     * on the store leave their results unchanged.
     */
    fun readRegSplitAbBucket(prefs: IPreferenceHelper): ExperimentBucket {
        var bucket = prefs.experimentInfo.experimentRegSplitAB
        return try {
            ExperimentBucket.valueOf(bucket)
        } catch (e: Exception) {
            ExperimentBucket.A
        }
    }

    fun readDrNewUiSoaBucket(prefs: IPreferenceHelper): ExperimentBucket {
        var bucket = prefs.experimentInfo.experimentDrWithNewUIAndSOAProfile
        return try {
            ExperimentBucket.valueOf(bucket)
        } catch (e: Exception) {
            ExperimentBucket.A
        }
    }

    fun readInboxListingBehaviourBucket(prefs: IPreferenceHelper): ExperimentBucket {
        val experiment = prefs.experimentInfo.experimentInboxListingBehaviour
        return try {
            ExperimentBucket.valueOf(experiment)
        } catch (e: Exception) {
            ExperimentBucket.A
        }
    }

    fun readInboxDeclineButtonNameBucket(prefs: IPreferenceHelper): ExperimentBucket {
        val experiment = prefs.experimentInfo.experimentInboxDeclineButtonName
        return try {
            ExperimentBucket.valueOf(experiment)
        } catch (e: Exception) {
            ExperimentBucket.A
        }
    }

    /**
     * The catch covers any Exception, so any failure inside valueOf yields A instead of
     * propagating to the caller.
     */
    fun readInboxResponseModeBucket(prefs: IPreferenceHelper): ExperimentBucket {
        var bucket = prefs.experimentInfo.inboxResponseMode
        return try {
            ExperimentBucket.valueOf(bucket)
        } catch (e: Exception) {
            ExperimentBucket.A
        }
    }

    fun readRvGatingBucket(prefs: IPreferenceHelper): ExperimentBucket {
        var bucket = prefs.experimentInfo.rvGating
        return try {
            ExperimentBucket.valueOf(bucket)
        } catch (e: Exception) {
            ExperimentBucket.A
        }
    }

    /**
     * Sits apart from the other literal-key getters but resolves the same way and defaults to A.
     */
    fun getBucketCa000502(store: ExperimentStore) : ExperimentBucket = store.getBucket("CA000502") ?: ExperimentBucket.A

    /**
     * Uses the companion key profileInSoaAbKey. Unlike the CA keys it is lower case with
     * underscores, and getBucket matches it exactly.
     */
    fun getProfileInSoaAbBucket(store: ExperimentStore): ExperimentBucket =
        store.getBucket(ExperimentStore.profileInSoaAbKey) ?: ExperimentBucket.A

}
