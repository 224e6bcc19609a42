/*
 * Turns the picked options of each lifestyle criterion into a summary line for its DietHandlerView
 * callback, for example "Doesn't Matter" when none is picked. Only diet also keeps its picked
 * values. The setDietOptions summary and the setDietValues store are separate calls, so a diet
 * change needs both.
 */
package lifestyle

import mappers.SearchOption
import mappers.summary

/** What the lifestyle sections show. */
interface DietHandlerView {
    fun onDietSummary(truncatedText: String)
    fun onBodyTypeSummary(truncatedText: String)
    fun onSkinToneSummary(truncatedText: String)
    fun onSmokeSummary(truncatedText: String)
    fun onDrinkSummary(truncatedText: String)
}

/** The lifestyle sections' summaries; [values] keeps the diets picked. */
class DietHandler(private val view: DietHandlerView) {
    /**
     * Starts empty and is replaced whole by each setDietValues call, never merged. An entry is
     * null where its option has no value.
     */
    var values: List<String?> = emptyList()
        private set

    fun setDietOptions(options: List<SearchOption>) = view.onDietSummary(options.summary())
    fun setDietValues(options: List<SearchOption>) {
        values = options.map { it.value }
    }
    fun setBodyTypeOptions(options: List<SearchOption>) = view.onBodyTypeSummary(options.summary())
    fun setSkinToneOptions(options: List<SearchOption>) = view.onSkinToneSummary(options.summary())
    fun setSmokeOptions(options: List<SearchOption>) = view.onSmokeSummary(options.summary())
    fun setDrinkOptions(options: List<SearchOption>) = view.onDrinkSummary(options.summary())
}
