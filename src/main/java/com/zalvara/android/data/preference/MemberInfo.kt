package com.zalvara.android.data.preference

/**
 * The signed-in member as the app keeps it: login, name, gender, membership and photo, with the
 * education and profession details that the profile screens update.
 */
data class MemberInfo(
    var memberLogin: String = "",
    var displayName: String? = null,
    var gender: String = "",
    var premiumStatus: String = "false",
    var membershipType: String = "Free",
    var photoGraphStatus: String? = null,
    var imagePath: String? = null,
    var memberEmail: String = "",
    var email: String? = null,
    var country: String? = null,
    var educationDetails: EducationDetails = EducationDetails(),
    var profession: Profession = Profession()
) {
    data class EducationDetails(var college1: String? = null)

    data class Profession(
        var workingWith: String? = null,
        var industry: String? = null,
        var occupation: String? = null,
        var employer: String? = null
    )

    /** Whether the member has a photo on the profile. */
    fun photoSent(): Boolean = !imagePath.isNullOrBlank()
}
