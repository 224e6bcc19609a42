package app.relationship.connect

/**
 * Connect state shown with the third connect bottom sheet, where the member chooses whether the draft is sent; [args] fill its draft box.
 */
data class ConnectStateSheet3(val args: EditDraftViewValues) : ConnectState()
