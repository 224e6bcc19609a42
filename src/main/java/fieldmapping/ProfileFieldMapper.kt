/*
 * Turns raw profile field strings into display values and pushes them to the BasicView given at
 * construction; visibilityFor instead returns a View visibility constant.
 */
package fieldmapping

import android.view.View
import options.PhotoOption

class ProfileFieldMapper(private val iBasic: BasicView) {

    companion object

    fun applyFilteredMember(value: String?) {

        // Null, "y" and "Y" all give (true, "Y"); any other value, such as "N", gives (false,
        // "N").
        if(value != null && !value.equals("Y", true))
            iBasic.onFilteredMemberChanged(false,"N")
        else
            iBasic.onFilteredMemberChanged(true, "Y")
    }

    fun applyYesNo(value: String?) {

        // Case-sensitive, unlike applyFilteredMember: "n" shows "Yes".
        if(value == null || value == "N")
            iBasic.setText("Doesn't Matter")
        else
            iBasic.setText("Yes")
    }

    fun applyViewed(value: String?) {

        if(value != null && !value.equals("Y", true))
            iBasic.onAstroProfileChanged(false,"N")
        else
            iBasic.onAstroProfileChanged(true, "Y")
    }

    fun applyPhotos(photograph: List<PhotoOption>) {

        // joinToString uses its default separator, so labels A and B give "A, B".
        val photos = if(photograph.isEmpty()) "Doesn't Matter" else photograph.joinToString { it.label }

        iBasic.onPhotographSummary(photos)
    }

    /**
     * Case is ignored, so "Editable" gives VISIBLE.
     */
    fun visibilityFor(editable: String?): Int {
        // A null value is not editable and gives View.GONE.
        return if(editable.equals("editable", true)) View.VISIBLE else View.GONE
    }
}
