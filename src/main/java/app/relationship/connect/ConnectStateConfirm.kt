package app.relationship.connect

/**
 * Connect state shown with the second connect bottom sheet followed by a message confirmation sheet; [args] fill its draft box.
 */
data class ConnectStateConfirm(val args: EditDraftViewValues) : ConnectState()
