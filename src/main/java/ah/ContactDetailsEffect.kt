package ah

/**
 * One-off effects the verify-phone layer's view model sends to its view.
 */
interface ContactDetailsEffect
