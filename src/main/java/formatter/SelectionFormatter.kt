package formatter

import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue

/** The label of an option's chosen values on the preference list; none chosen reads "Open to all". */
object SelectionFormatter {
    fun formatSelectedValues(values: List<MPValue>?): String =
        values.orEmpty().map { it.display_value ?: it.name }.filter { it.isNotBlank() }.joinToString(", ").ifEmpty { "Open to all" }

    fun formatGotra(values: List<MPValue>?): String = formatSelectedValues(values)

    fun formatChildren(values: List<MPValue>?): String = formatSelectedValues(values)
}
