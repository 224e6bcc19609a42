package profiledetail

import com.zalvara.android.ui.profile.detail.data.Section

/**
 * Prepares the profile's sections for the profile page list: sections without a name are
 * dropped, and sections with neither title nor entries are left out, except ads.
 */
object SectionParser {

    @JvmStatic
    fun parse(sections: List<Section>?): List<Section> =
        sections.orEmpty().filter { section ->
            val name = section.section ?: return@filter false
            name == "ad" || !section.title.isNullOrBlank() || !section.data.isNullOrEmpty()
        }
}
