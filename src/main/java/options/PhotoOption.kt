package options

/** A photo-setting option of the advanced search ("Visible to all", ...), by its label. */
data class PhotoOption(val label: String)
