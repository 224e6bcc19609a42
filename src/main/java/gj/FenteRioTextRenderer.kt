package gj

import android.widget.TextView
import androidx.annotation.StringRes

/** Writes the live-event widget's descriptions: a string resource formatted with a value and its unit. */
interface FenteRioTextRenderer {

    /** [value] formatted into [descriptionRes]; a number of days takes "day" or "days". */
    fun showDescription(textView: TextView, @StringRes descriptionRes: Int, value: String) =
        showDescriptionWithUnit(textView, descriptionRes, value, if (value.toIntOrNull() == 1) "day" else "days")

    fun showDescriptionWithUnit(textView: TextView, @StringRes descriptionRes: Int, value: String, unit: String) {
        textView.text = textView.context.getString(descriptionRes, value, unit)
    }
}
