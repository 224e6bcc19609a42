/*
 * Lets an item tell callers whether it counts as a section.
 */
package app.meet

interface SectionMarker {
    fun isSection(): Boolean
}
