/*
 * Gives profile screens the data for the LordeTor dialog. loadProfileDialogData maps the
 * repository's profile Resource into a DialogData holding the name, gender enum and small photo
 * url. resetPhotoState postpones the LordeTor prompt and dismisses the photo prompt.
 */
package app.inject.lordetor

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.di.ProfileDetailRepo
import app.photo.contextual.PhotoPromptUseCase
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import lordetor.LordeTorUseCase

class ProfileDetailViewModel @Inject constructor(
    private val profileDetailRepo: ProfileDetailRepo,
    private val preferenceHelper: IPreferenceHelper,
    private val lordeTorUseCase: LordeTorUseCase,
    private val drPhotoUploadUseCase: PhotoPromptUseCase
) : ViewModel() {

    /**
     * Transformations.map runs the mapping only while the result is observed, once for each
     * repository emission.
     */
    fun loadProfileDialogData(fakeProfileId: String): LiveData<Resource<DialogData>> {
        return Transformations.map(
            profileDetailRepo.getProfileDetails(fakeProfileId)
        ) {
            when (it.status) {
                Status.SUCCESS -> {
                    // A SUCCESS with null data becomes an error Resource, so observers never get a
                    // success without data. A missing small image becomes an empty url.
                    it.data?.let { profile ->
                        Resource.success(
                            DialogData(
                                profile.basic.displayName,
                                GenderEnum.getEnum(profile.basic.gender),
                                profile.photoDetails.displayPicture?.smallImage ?: ""
                            )
                        )
                    } ?: Resource.error("data not found", null)
                }
                else -> {
                    // This keeps the non-success status and sets the remaining fields to null.
                    Resource(it.status, null, null, null)
                }
            }
        }
    }

    fun getLoggerDisplayName(): String {
        return preferenceHelper.getLoggerDisplayName()
    }

    /**
     * This calls both use cases in order; it does not touch the profile data.
     */
    fun resetPhotoState() {
        lordeTorUseCase.postpone()
        drPhotoUploadUseCase.dismissPrompt()
    }

    data class DialogData(
        val name: String,
        val genderEnum: GenderEnum,
        val photoUrl: String
    ) 
}
