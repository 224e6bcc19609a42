package app.zalvetia

/**
 * Subclasses are confined to this package and module, so a when over the state can be exhaustive.
 */
sealed class ZalveTiaUiState
