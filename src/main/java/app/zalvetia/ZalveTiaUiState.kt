package app.zalvetia

/**
 * State of the similar-profiles footer. Its states live in other packages too (the success state
 * is [ZalveTiaSuccessState]), so it is abstract rather than sealed.
 */
abstract class ZalveTiaUiState
