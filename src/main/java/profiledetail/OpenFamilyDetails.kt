package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: open the family details screen with [familyDetails] as its extras. */
data class OpenFamilyDetails(val familyDetails: Map<String, Boolean> = emptyMap()) : ProfileDetailState()
