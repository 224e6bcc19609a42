package app.relationship.connect

/**
 * Connect state shown with the redesigned connect bottom sheet; [args] fill its draft box.
 */
data class ConnectStateRedesigned(val args: EditDraftViewValues) : ConnectState()
