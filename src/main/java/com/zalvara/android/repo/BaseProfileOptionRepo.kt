package com.zalvara.android.repo

import app.di.ProfilePagingStore
import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import dao.ProfileDao

/**
 * Base of the repositories acting on another member's profile (profile options, photo and contact
 * requests): their error labels are filled in with that profile's name, pronouns and membership.
 */
open class BaseProfileOptionRepo(
    errorLabelRepo: ErrorLabelRepo,
    protected val pageRepo: ProfilePagingStore,
    protected val profileDao: ProfileDao
) : BaseRepository(errorLabelRepo) {

    /**
     * The label of [shortcode] for the cached profile [profileId]; a profile not in the cache gives
     * the label without name. Blocking: call it off the main thread.
     */
    fun getError(profileId: String, shortcode: String): ErrorLabelMapping? {
        val profile = profileDao.findProfile(profileId)
        val gender = if (profile?.basic?.isMale == true) GenderEnum.MALE else GenderEnum.FEMALE
        return errorLabelRepo.getErrorLabelMapping(
            shortcode,
            profile?.basic?.displayName.orEmpty(),
            gender,
            profile?.account?.membershipTag.orEmpty()
        )
    }
}
