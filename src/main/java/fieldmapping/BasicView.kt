/*
 * Receives mapped profile field values from ProfileFieldMapper; setText has an empty default body.
 */
package fieldmapping

interface BasicView {

    fun onFilteredMemberChanged(checked: Boolean, value: String)

    fun setText(value: String) {}

    fun onPhotographSummary(truncatedText: String)

    fun onAstroProfileChanged(checked: Boolean, value: String)
}
