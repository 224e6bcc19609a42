/*
 * Holds one mother-tongue row whose value and category may be null, and toString prints each field
 * on its own line after margin trimming.
 */
package app.lookup.dao

import kotlin.text.trimMargin

data class MotherTongueDaoModel(
        val id: Long,
        val displayValue: String,
        val value: String?,
        val category: String?
) {

    override fun toString(): String {
        return """
  |MotherTongueDaoModel [
  |  id: $id
  |  displayValue: $displayValue
  |  value: $value
  |  category: $category
  |]
  """.trimMargin()
    }
}
