package app.chat.block

/** Opening the add-horoscope screen from the profile page. */
typealias AddHoroscopeState = profiledetail.OpenAddHoroscope
