package com.zalvara.android.ui.inbox.phonebook

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * The Contacts tab of the inbox (premium members): the members whose contact details the member
 * has viewed. Shows its empty state until contacts are viewed.
 */
class PhoneBookFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = (24 * resources.displayMetrics.density).toInt()
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            text = "Contact details you view will be saved here."
        }
    }
}
