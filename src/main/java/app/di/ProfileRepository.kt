/*
 * Exposes profile and email operations as LiveData backed by ProfileApiClient. Each operation
 * creates a fresh MutableLiveData, posts a loading Resource, then runs the blocking API call on
 * the networkIO executor. An unsuccessful result has its error message and header replaced by the
 * label getError returns for its shortcode. A successful one may update the cached memberInfo in
 * prefs, and the final Resource is always posted last. postValue is used because these updates
 * come from a background thread.
 */
package app.di

import javax.inject.Inject
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.soa_api.base.BaseAPI
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.BaseRepository
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.ui.complete_your_profile.model.Profile
import executors.AppExecutors
import email.settings.dialog.EmailDataSource

class ProfileRepository @Inject constructor(
    private val profileApi: ProfileApiClient,
    private val executors: AppExecutors,
    private val prefs: IPreferenceHelper,
    errorLabelRepo: ErrorLabelRepo
) : BaseRepository(errorLabelRepo), EmailDataSource {


    /**
     * The only request value is the email cached in prefs.memberInfo, and a successful result
     * carries that same email.
     */
    override fun resetPassword(): LiveData<Resource<String>> = MutableLiveData<Resource<String>>().apply {
        postValue(Resource.loading(null))
        executors.networkIO().execute {
            profileApi.forgotLoginPassword(mapOf("email" to prefs.memberInfo.memberEmail)).let { resource ->
                if (resource.status == Status.UNSUCCESSFUL) {
                    // With a null errorModel or shortcode no lookup happens. Otherwise copy keeps
                    // the other error fields and sets message and header to the label's values, or
                    // to null when getError finds no label.
                    val label = resource.errorModel?.message_shortcode?.let { getError(it) }
                    resource.errorModel = resource.errorModel?.copy(message = label?.message, header = label?.header)
                }
                postValue(resource)
            }
        }
    }

    /**
     * type picks which part of the returned profile is copied into the cached memberInfo. Any
     * unmatched value leaves prefs untouched, but the result is still posted.
     */
    fun updateProfile(profile: Profile, type: String): LiveData<Resource<Profile>> = MutableLiveData<Resource<Profile>>().apply {
        postValue(Resource.loading(null))

        executors.networkIO().execute {

            // These Bundle keys must match what ProfileApiClient.updateProfile reads; a mismatched
            // key would send an empty login or token instead of failing.
            val params = Bundle()
            params.putString("member_login", prefs.memberInfo.memberLogin)
            params.putString("abc", prefs.abcToken)

            profileApi.updateProfile(params, profile, BaseAPI.getHeaderWithoutToken()).let { resource ->
                if (resource.status == Status.UNSUCCESSFUL) {
                    val label = resource.errorModel?.message_shortcode?.let { getError(it) }
                    resource.errorModel = resource.errorModel?.copy(message = label?.message, header = label?.header)
                }
                if (resource.status == Status.SUCCESS) {
                    // Values come from resource.data, so a success without data writes nulls into
                    // the cached member info.
                    when (type) {
                        "profile_education_details" -> {
                            // apply mutates the cached object and the assignment writes it back
                            // through prefs. This happens before postValue, so observers that read
                            // prefs on the update already see the new values.
                            prefs.memberInfo = prefs.memberInfo.apply {
                                educationDetails.college1 = resource.data?.education?.college1
                            }
                        }

                        "profile_employment_details" -> {
                            prefs.memberInfo = prefs.memberInfo.apply {
                                profession.workingWith = resource.data?.profession?.workingWith
                                profession.industry = resource.data?.profession?.industry
                                profession.occupation = resource.data?.profession?.occupation
                            }
                        }
                        "profile_employer_details" -> {
                            prefs.memberInfo = prefs.memberInfo.apply {
                                profession.employer = resource.data?.profession?.employer
                            }
                        }

                    }
                }
                postValue(resource)
            }
        }
    }

    /**
     * Returns the cached address without a network call.
     */
    override fun getUserEmailAddress(): String {
        return prefs.memberInfo.memberEmail
    }

    override fun updateEmail(email: String, password: String): LiveData<Resource<Boolean>> = MutableLiveData<Resource<Boolean>>().apply {
        postValue(Resource.loading(null))
        executors.networkIO().execute {
            // The access token is added as X-Access-Token to the map getHeaderWithoutToken
            // returns.
            profileApi.updateEmail(mapOf("member_login" to prefs.memberInfo.memberLogin, "email" to email, "password" to password), BaseAPI.getHeaderWithoutToken().apply {
                put("X-Access-Token", prefs.abcToken)
            }).let { resource ->
                if (resource.status == Status.UNSUCCESSFUL) {
                    val label = resource.errorModel?.message_shortcode?.let { getError(it) }
                    resource.errorModel = resource.errorModel?.copy(message = label?.message, header = label?.header)
                }
                when (resource.status) {
                    Status.SUCCESS -> {
                        // Only a successful update stores the new email locally; any other status
                        // leaves the cached address unchanged.
                        prefs.memberInfo = prefs.memberInfo.apply {
                            this.memberEmail = email
                        }
                    }
                    else -> {}
                }
                postValue(resource)
            }
        }
    }

    /**
     * Unlike updateEmail, success changes nothing in prefs; the result only reports whether the
     * server accepted the address.
     */
    override fun validateEmail(email: String): LiveData<Resource<Boolean>> = MutableLiveData<Resource<Boolean>>().apply {
        postValue(Resource.loading(null))
        executors.networkIO().execute {
            profileApi.validateEmail(mapOf("member_login" to prefs.memberInfo.memberLogin, "abc" to prefs.abcToken, "email" to email), BaseAPI.getHeaderWithoutToken().apply {
                put("X-Access-Token", prefs.abcToken)
            }).let {
                if (it.status == Status.UNSUCCESSFUL) {
                    val label = it.errorModel?.message_shortcode?.let { shortcode -> getError(shortcode) }
                    it.errorModel = it.errorModel?.copy(message = label?.message, header = label?.header)
                }
                postValue(it)
            }
        }
    }

}
