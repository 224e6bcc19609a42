package xq

import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI

/** What the redesigned preference list reports: an option tapped, a suggestion picked, a picker closed. */
interface OptionEventListener {
    fun onOptionClick(rensaToOptionUI: RensaToOptionUI)
    fun onSuggestionSelected(rensaToOptionUI: RensaToOptionUI, selectedIndex: Int)
    fun onDismiss()
}
