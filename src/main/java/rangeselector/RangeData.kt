package rangeselector

/** One end of an income range: its code, its label and its currency. */
data class RangeData(val value: String?, val display: String?, val currency: String?)
