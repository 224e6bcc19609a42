package profiledetail

/** Profile page event: the profile is hidden; show the hidden-member scene. */
object ShowHiddenProfile
