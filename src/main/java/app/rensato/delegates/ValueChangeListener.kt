/*
 * Receives a changed value with its list position and selection state.
 */
package app.rensato.delegates

interface ValueChangeListener {
    fun onValueChanged(position: Int, optionSelected: Boolean, value: String)
}
