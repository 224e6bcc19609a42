package fieldmapping

/**
 * Flag and status setters receive a boolean plus its matching "Y" or "N".
 */
interface BasicView {

    fun setFlagValue(value: Boolean, introValue: String)

    fun setText(value: String)

    fun setPhotoValue(photos: String)

    fun setStatusValue(value: Boolean, introValue: String)
}
