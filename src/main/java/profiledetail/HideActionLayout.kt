package profiledetail

/** Profile page event: hide the page's action bar. */
object HideActionLayout
