package profiledetail

/** Profile page event: open the family details screen with [familyDetails] as its extras. */
data class OpenFamilyDetails(val familyDetails: Map<String, String> = emptyMap())
