package refund

import items.ListItem

/** The plans' refund note, in the plans' colour. */
data class RefundNote(val tooltip: String?, val layerColor: String) : ListItem
