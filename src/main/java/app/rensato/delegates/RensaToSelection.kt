/*
 * Describes what the user picked on an option screen as a closed set of cases, each carrying the
 * option row it came from. A when over the type can handle every case without an else branch. Some
 * cases add data: a display name with an optional value, a title, a currency selection type, or an
 * anchor view.
 */
package app.rensato.delegates

import android.view.View
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

sealed class RensaToSelection(val selectedField: RensaToOptionUI) {
    /**
     * The value may be null, while the display name is always present.
     */
    class ValueSelection(
        selectedField: RensaToOptionUI,
        val displayName: String,
        val value: MPValue?
    ) :
        RensaToSelection(selectedField)

    class RangeSelection(selectedField: RensaToOptionUI) : RensaToSelection(selectedField)
    class TitleSelection(selectedField: RensaToOptionUI, val title: String) :
        RensaToSelection(selectedField)

    class CurrencySelection(
        selectedField: RensaToOptionUI,
        val title: String,
        val currencyselectiontype: String
    ) :
        RensaToSelection(selectedField)

    class CurrencyPickerSelection(
        selectedField: RensaToOptionUI,
        val title: String,
        val currencyselectiontype: String
    ) : RensaToSelection(selectedField)

    class DefaultSelection(selectedField: RensaToOptionUI) : RensaToSelection(selectedField)
    class ResetSelection(selectedField: RensaToOptionUI) : RensaToSelection(selectedField)
    class ToggleSelection(selectedField: RensaToOptionUI) : RensaToSelection(selectedField)
    class AnchorSelection(selectedField: RensaToOptionUI, val anchorView: View) :
        RensaToSelection(selectedField)

    class ListSelection(selectedField: RensaToOptionUI) : RensaToSelection(selectedField)
}
