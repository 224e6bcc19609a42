package stats.model

/** A country's phone code with the lengths its numbers take. */
data class StatsSummary(val id: Long, val code: Long, val minLength: Long, val maxLength: Long, val country: String)
