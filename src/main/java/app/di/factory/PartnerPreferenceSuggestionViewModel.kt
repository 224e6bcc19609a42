package app.di.factory

/**
 * The suggestions picker under the name the selection screens use for it; the class itself is
 * [PartnerPreferenceSuggestionsViewModel].
 */
typealias PartnerPreferenceSuggestionViewModel = PartnerPreferenceSuggestionsViewModel
