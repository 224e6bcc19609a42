/*
 * Builds request parameter maps for smart search and profile lookup, and holds small helpers for
 * age limits and range widening. Each call returns a new HashMap, so callers may add entries to
 * it.
 */
package app.search.filter

import android.content.Context
import com.zalvara.android.utils.ZalvaraUtils
import java.net.URLEncoder

object SearchUtils {

    fun fieldsetParams(): HashMap<String, String> {
        return hashMapOf("fieldset" to "smart_search")
    }

    fun smartSearchParams(): HashMap<String, String> {
        return hashMapOf(
            "search_type" to "smart_search",
            "decorator_name" to "app_smart_search"
        )
    }

    fun profileIdParams(context: Context, profileId: String?): HashMap<String, String> {
        val encodedId = URLEncoder.encode(profileId, "UTF-8")
        val params = hashMapOf("txtprofileid" to encodedId)
        // The default parameters go into the same map that is returned, after the id has been
        // URL-encoded.
        ZalvaraUtils.addDefaultParameter(context, params)
        return params
    }

    fun minimumAgeForGender(gender: String?): Int {
        // The trim predicate drops leading and trailing characters up to space, so " Female "
        // gives 21, while null or "male" gives 18.
        return if (gender?.trim { it <= ' ' }?.equals("female", ignoreCase = true) == true) 21 else 18
    }

    class Range2 {
        var start: Int = 0
        var end: Int = 0
    }

    // Widens a range whose start equals its end so that it spans at least two values
    fun computeRange(minValue: Int, maxValue: Int, upperLimit: Int, lowerLimit: Int): Range2 {
        // Equal bounds at or above upperLimit become one lower, so 30 and 30 with upperLimit 30
        // give 29..30. At or below lowerLimit they become one higher, so 18 and 18 with lowerLimit
        // 18 give 18..19. Otherwise 25 and 25 give 24..25. Unequal bounds pass through unchanged.
        val range = Range2()
        when {
            minValue == maxValue -> {
                when {
                    minValue >= upperLimit -> {
                        range.start = (minValue - 1)
                        range.end = maxValue
                    }
                    minValue <= lowerLimit -> {
                        range.start = minValue
                        range.end = (maxValue + 1)
                    }
                    else -> {
                        range.end = maxValue
                        range.start = (minValue - 1)
                    }
                }
            }
            else -> {
                range.start = minValue
                range.end = maxValue
            }
        }
        return range
    }
}
