package com.zalvara.android.repo

import javax.inject.Inject
import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.data.Dao.ErrorLabelMappingDao
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * The text to show for a server error short code. Labels are read from the store; when the store
 * lacks one, the labels are fetched from the server once and stored.
 */
class ErrorLabelRepo @Inject constructor(
    private val apiService: ApiService,
    private val errorLabelMappingDao: ErrorLabelMappingDao
) {
    /**
     * The label of [shortcode] for the membership, with the profile's name and pronouns filled in
     * ([gender] is the profile's); null when the server has none.
     */
    fun getErrorLabelMapping(shortcode: String, displayName: String, gender: GenderEnum, membershipsTag: String): ErrorLabelMapping? {
        val label = errorLabelMappingDao.getMapping(shortcode, membershipsTag)
            ?: apiService.fetchErrorLabels().takeIf { it.isNotEmpty() }?.let {
                errorLabelMappingDao.insertAll(it)
                errorLabelMappingDao.getMapping(shortcode, membershipsTag)
            }
            ?: return null
        return label.copy(header = label.header?.fill(displayName, gender), message = label.message?.fill(displayName, gender))
    }

    private fun String.fill(name: String, gender: GenderEnum): String {
        val male = gender == GenderEnum.MALE
        return replace("{name}", name)
            .replace("{he_she}", if (male) "he" else "she")
            .replace("{him_her}", if (male) "him" else "her")
            .replace("{his_her}", if (male) "his" else "her")
    }
}
