package formatter

/** The labels of a range preference: an age span in years, a height span in feet and inches. */
object RangeFormatter {
    fun formatAgeRange(from: Int, to: Int): String = "$from - $to yrs"

    fun formatHeightRange(from: Int, to: Int): String = "${feetInches(from)} - ${feetInches(to)}"

    fun feetInches(inches: Int): String = "${inches / 12}' ${inches % 12}\""
}
