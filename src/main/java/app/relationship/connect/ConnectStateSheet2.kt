package app.relationship.connect

/**
 * Connect state shown with the second connect bottom sheet; [args] fill its draft box.
 */
data class ConnectStateSheet2(val args: EditDraftViewValues) : ConnectState()
