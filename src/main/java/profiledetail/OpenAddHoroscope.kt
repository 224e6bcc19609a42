package profiledetail

import app.chat.block.ProfileDetailState

/** Profile page event: open the add-horoscope screen with [details] as its extras. */
data class OpenAddHoroscope(val details: Map<String, Boolean> = emptyMap()) : ProfileDetailState()
