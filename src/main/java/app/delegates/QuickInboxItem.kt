package app.delegates

/**
 * The quick-inbox entry row shown above the first eligible listing: the inbox's single
 * [NoopInboxCase] marker, which the "respond now" delegates claim.
 */
typealias QuickInboxItem = NoopInboxCase
