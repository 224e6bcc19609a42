package app.chat.block

/** Opening the add-family-details screen from the profile page. */
typealias AddFamilyState = profiledetail.OpenFamilyDetails
