package com.zalvara.android.repo

import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * Base of the repositories that turn the server's error shortcodes into the app's local error
 * labels (header and message) before showing them.
 */
open class BaseRepository(protected val errorLabelRepo: ErrorLabelRepo) {

    /** The label of [shortcode] when no profile is involved; null when none is known. */
    protected fun getError(shortcode: String): ErrorLabelMapping? =
        errorLabelRepo.getErrorLabelMapping(shortcode, "", GenderEnum.FEMALE, "")
}
