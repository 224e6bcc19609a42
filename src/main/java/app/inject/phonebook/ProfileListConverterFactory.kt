/*
 * Retrofit converter factory that post-processes ProfileListPage responses. The next converter in
 * the chain parses the body, then each profile is copied with its login and with phone details
 * rebuilt by buildPhoneDetails. Any other response type is left to later factories.
 */
package app.inject.phonebook

import com.google.gson.reflect.TypeToken
import com.zalvara.android.ui.profile.detail.data.ProfileListPage
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

// Fills in member login and phone details of every profile in a ProfileListPage response
class ProfileListConverterFactory : Converter.Factory() {
    /**
     * nextResponseBodyConverter only considers factories registered after this one, so this
     * factory must be added before the one that parses ProfileListPage. It runs for every type,
     * before the type check.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        val converter = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        // Only an exact match with ProfileListPage passes. Returning null lets Retrofit try the
        // next factory.
        return if (type == TypeToken.get(ProfileListPage::class.java).type) {
            Converter<ResponseBody, Any?> { value ->
                convertProfileList(converter, value)
            }
        } else null
    }

    private fun convertProfileList(converter: Converter<ResponseBody, Any>, value: ResponseBody): ProfileListPage? {
        // A null page or a null profile list is returned unchanged.
        var profileList = converter.convert(value) as ProfileListPage?
        profileList?.profiles?.let {
            // Profiles without phoneDetails still get memberlogin set from their account.
            val newProfileList = it.map { profile ->
                profile.phoneDetails?.let {
                    profile.copy(memberlogin = profile.account.memberlogin, phoneDetails = buildPhoneDetails(profile))
                }?: profile.copy(memberlogin = profile.account.memberlogin)
            }
            profileList = profileList?.copy(profiles = newProfileList)
        }
        return profileList
    }
}
