package profiledetail

/** Profile page event: open the add-horoscope screen with [details] as its extras. */
data class OpenAddHoroscope(val details: Map<String, String> = emptyMap())
