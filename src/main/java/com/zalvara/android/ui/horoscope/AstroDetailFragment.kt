/*
 * Turns the fragment's string arguments into a scrolling list of label/value pairs. newInstance
 * stores each map entry as a Bundle string under its label, and onCreateView reads the entries
 * back.
 */
package com.zalvara.android.ui.horoscope

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * A profile's astro (horoscope) details: each string argument (e.g. "Rashi", "Nakshatra",
 * "Manglik") is shown as a label and its value.
 */
class AstroDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = (16 * resources.displayMetrics.density).toInt()
        val list = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val args = arguments
        // Keys whose value is not a string come back null from getString and are skipped; null
        // arguments give an empty list.
        val details = args?.keySet()?.mapNotNull { key -> args.getString(key)?.let { key to it } }.orEmpty()
        // With no details, a single placeholder line is shown instead of pairs.
        if (details.isEmpty()) {
            list.addView(TextView(requireContext()).apply { text = "No astro details added" })
        }
        details.forEach { (label, value) ->
            list.addView(TextView(requireContext()).apply {
                text = label
                textSize = 12f
            })
            list.addView(TextView(requireContext()).apply {
                text = value
                textSize = 16f
                // Half the padding goes under each value to separate one pair from the next; with
                // 16dp at density 2.0 that is 16px.
                setPadding(0, 0, 0, padding / 2)
            })
        }
        return ScrollView(requireContext()).apply { addView(list) }
    }

    companion object {
        @JvmStatic
        fun newInstance(details: Map<String, String>) = AstroDetailFragment().apply {
            arguments = Bundle().apply { details.forEach { (k, v) -> putString(k, v) } }
        }
    }
}
