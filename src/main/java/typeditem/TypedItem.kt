package typeditem

/**
 * A list item identified by its type: two items of the same type are the same row.
 */
interface TypedItem {
    val type: String
}
