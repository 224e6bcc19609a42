/*
 * Builds a scrolling column of check boxes, one for each option in EXTRA_ENABLED_OPTIONS, and
 * ticks those also listed in EXTRA_DEFAULT_SELECTION. On Apply it returns the labels of the ticked
 * boxes under EXTRA_DEFAULT_SELECTION. The boxes list is the state that links the form built in
 * onCreate to apply.
 */
package com.zalvara.android.ui.search.refine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity

/**
 * Refine a profile list: the filters offered ([EXTRA_ENABLED_OPTIONS]) are shown as check boxes,
 * those already applied ([EXTRA_DEFAULT_SELECTION]) ticked. Apply returns the ticked ones under
 * [EXTRA_DEFAULT_SELECTION] with RESULT_OK.
 */
class RefineActivity : AppCompatActivity() {

    /**
     * The boxes are kept in option order, so the result follows the order of
     * EXTRA_ENABLED_OPTIONS.
     */
    private val boxes = mutableListOf<CheckBox>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Refine"
        val options = intent.getStringArrayListExtra(EXTRA_ENABLED_OPTIONS).orEmpty()
        // Selected values that are not among the options get no box, so they are dropped from the
        // result.
        val selected = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTION).orEmpty().toSet()
        val padding = (16 * resources.displayMetrics.density).toInt()
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        // Without an options extra, the form holds only the Apply button, which then returns an
        // empty list.
        options.forEach { option ->
            val box = CheckBox(this).apply {
                text = option
                isChecked = option in selected
            }
            boxes += box
            form.addView(box)
        }
        form.addView(Button(this).apply {
            text = "Apply"
            setOnClickListener { apply() }
        })
        setContentView(ScrollView(this).apply { addView(form) })
    }

    private fun apply() {
        // Each box's text is its option string, so the result uses the caller's own values; for
        // example, options [a, b, c] with b and c ticked return [b, c].
        val chosen = ArrayList(boxes.filter { it.isChecked }.map { it.text.toString() })
        setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra(EXTRA_DEFAULT_SELECTION, chosen))
        finish()
    }

    companion object {
        const val EXTRA_DEFAULT_SELECTION = "DEFAULT_FILTER_SELECTION"
        const val EXTRA_ENABLED_OPTIONS = "ENABLED_OPTIONS_FILTER_SELECTION"
    }
}
