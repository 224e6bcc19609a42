/*
 * Supplies a fixed list of seven section name strings; the getter builds a fresh list on each
 * access.
 */
package app.relationship.access

class SectionNamesProvider {

    val sectionNames: List<String>
        get() = listOf(
            "aboutYourselfv2",
            "aboutYourselfv3",
            "imageTextv2",
            "imageTextv3",
            "profileRequestsv3",
            "profileRequestsv2",
            "basicDetailsv3"
        )
}
