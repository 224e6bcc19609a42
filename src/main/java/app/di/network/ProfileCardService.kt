package app.di.network

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import config.AppConfigRepository
import retrofit2.Retrofit
import javax.inject.Provider

/**
 * The profile-card API and what its calls need (headers are read per call).
 */
class ProfileCardService(
    private val retrofit: Retrofit,
    private val headers: Provider<Map<String, String>>,
    private val prefUtil: PreferenceUtil,
    private val appConfigRepository: AppConfigRepository,
    private val bucket: ExperimentBucket,
    private val preferenceHelper: IPreferenceHelper
)
