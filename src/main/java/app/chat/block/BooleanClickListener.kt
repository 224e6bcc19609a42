package app.chat.block

import android.content.DialogInterface

/**
 * Stores the desired user action in [confirmed]
 * and passes it to [onConfirmed] when a dialog button is clicked
 */
abstract class BooleanClickListener : DialogInterface.OnClickListener {

    private var confirmed = false

    fun setConfirmed(confirmed: Boolean) {
        this.confirmed = confirmed
    }

    abstract fun onConfirmed(confirmed: Boolean)

    /**
     * Every button, whatever `which` is, reports the last set value, false by default.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        onConfirmed(confirmed)
    }

}
