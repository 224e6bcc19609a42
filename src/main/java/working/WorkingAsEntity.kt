package working

/**
 * Only displayValue is readable from outside, yet equals and hashCode still compare value too.
 */
data class WorkingAsEntity(
        private var value:                          String,
        private var displayValue:                   String,
    )

{
    /**
     * Properties are private; only the display value is exposed.
     */
    fun getDisplayValue() = displayValue
}
