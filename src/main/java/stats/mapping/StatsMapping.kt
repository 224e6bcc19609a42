/*
 * Copies the id, code, minimum and maximum length and country of a phone code DAO model into a
 * summary.
 */
package stats.mapping

import app.lookup.dao.CountryPhoneCodeDaoModel
import stats.model.StatsSummary

fun CountryPhoneCodeDaoModel.toSummary(): StatsSummary {
    return StatsSummary(
        id = this.id,
        code = this.code,
        minLength = this.minLength,
        maxLength = this.maxLength,
        country = this.country
    )
}
