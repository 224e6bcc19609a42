package com.zalvara.android.ui.achivement_splash

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.telishaadi.android.R

/**
 * Asks a member who signed in with Google to go on with that account (its name and email shown)
 * or to use another email.
 */
class LoginDialog : DialogFragment() {

    interface Listener {
        fun onLoginClicked()
        fun onOtherEmailClicked()
    }

    private var name = ""
    private var email = ""
    private var photoUrl = ""
    private var listener: Listener? = null

    fun setUserDetails(name: String, email: String, photoUrl: String) {
        this.name = name
        this.email = email
        this.photoUrl = photoUrl
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(name)
            .setMessage(email)
            .setPositiveButton(getString(R.string.login_dialog_continue, name)) { _, _ -> listener?.onLoginClicked() }
            .setNegativeButton(R.string.login_dialog_other_email) { _, _ -> listener?.onOtherEmailClicked() }
            .create()
}
