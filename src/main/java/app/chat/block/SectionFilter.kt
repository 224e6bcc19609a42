/*
 * Keeps only the sections whose section name appears in a fixed allow-list, and keeps them in
 * their input order.
 */
package app.chat.block

import com.zalvara.android.ui.profile.detail.data.Section

class SectionFilter {

    companion object {
        fun filterSections(sectionList: List<Section>): List<Section> {
            // Matching is exact and case-sensitive, so any name not listed here, including other
            // suffixes, is removed.
            val acceptableSections: List<String> = listOf(
                "aboutYourselfv3",
                "basicDetailsv3",
                "educationAndCareerv3",
                "contactDetailv3",
                "astroDetailsv3",
                "familyDetailsv3",
                "partnerPreferencesComparisonWithDetailsv3",
                "interestsAndMorev3",
                "imageTextv3",
                "profileRequestsv3",
                "educationAndCareerPremiumv3",
                "aboutYourselfv2",
                "imageTextv2",
                "profileRequestsv2",
                "loadingStatev3",
                "ad"
            )
            // An empty input, or one with no allowed names, returns an empty list.
            return sectionList.filter { section ->
                section.section in acceptableSections
            }
        }
    }
}
