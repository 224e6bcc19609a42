/*
 * Reads and writes the option's range in place: from and to are the chosen span, min and max the
 * slider's bounds, and the text helpers format them as plain years or as feet and inches.
 */
package helper

import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import formatter.RangeFormatter

/**
 * What the range screen shows of an age or height option (any key but "age" is a height, in
 * inches) and how a slider move writes back into it.
 */
object MatchPoolRangeHelper {

    private fun isAge(option: RensaToOptionUI) = option.key == "age"

    /**
     * Height labels go through RangeFormatter.feetInches, so 65 inches reads 5' 5"; an age of 30
     * stays "30".
     */
    private fun label(option: RensaToOptionUI, value: Int) =
        if (isAge(option)) value.toString() else RangeFormatter.feetInches(value)

    /**
     * The chosen span, such as "25 - 30", while getRangeLabel shows the bounds joined by "to".
     */
    fun getSelectedRangeValue(option: RensaToOptionUI, gender: String): String =
        "${label(option, option.range.fromValue)} - ${label(option, option.range.toValue)}"

    fun getRangeLabel(option: RensaToOptionUI, gender: String): String =
        "${label(option, option.range.minValue)} to ${label(option, option.range.maxValue)}"

    fun getUnitText(option: RensaToOptionUI): String = if (isAge(option)) "years" else "feet"

    fun getLeftIndicatorText(option: RensaToOptionUI, gender: String): String = label(option, option.range.fromValue)

    fun getRightIndicatorText(option: RensaToOptionUI): String = label(option, option.range.toValue)

    fun getMinValue(option: RensaToOptionUI, gender: String): Float = option.range.minValue.toFloat()

    fun getMaxValue(option: RensaToOptionUI): Float = option.range.maxValue.toFloat()

    fun getLeftProgress(option: RensaToOptionUI, gender: String): Float = option.range.fromValue.toFloat()

    fun getRightProgress(option: RensaToOptionUI): Float = option.range.toValue.toFloat()

    /**
     * No check here keeps from at or below to or within min and max; the slider must supply such
     * values.
     */
    fun updateFromValue(option: RensaToOptionUI, value: Int) {
        option.range.fromValue = value
    }

    fun updateToValue(option: RensaToOptionUI, value: Int) {
        option.range.toValue = value
    }
}
