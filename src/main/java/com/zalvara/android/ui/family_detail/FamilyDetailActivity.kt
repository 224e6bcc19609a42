package com.zalvara.android.ui.family_detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Add or edit the member's family details (parents' occupations, siblings, family location).
 * The values passed as string extras are shown for editing; Save returns every field as a string
 * extra of the result (RESULT_OK), Back returns nothing.
 */
class FamilyDetailActivity : AppCompatActivity() {

    private val fields = linkedMapOf<String, EditText>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Family details"
        val padding = (16 * resources.displayMetrics.density).toInt()
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val keys = (FIELDS.keys + stringExtraKeys()).distinct()
        keys.forEach { key ->
            form.addView(TextView(this).apply { text = FIELDS[key] ?: key.replace('_', ' ') })
            val input = EditText(this).apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                setText(intent.getStringExtra(key).orEmpty())
            }
            fields[key] = input
            form.addView(input)
        }
        form.addView(Button(this).apply {
            text = "Save"
            setOnClickListener { save() }
        })
        setContentView(ScrollView(this).apply { addView(form) })
    }

    private fun stringExtraKeys(): List<String> =
        intent.extras?.keySet()?.filter { intent.extras?.get(it) is String && it != EXTRA_FROM } ?: emptyList()

    private fun save() {
        val result = Intent()
        fields.forEach { (key, input) -> result.putExtra(key, input.text.toString().trim()) }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    companion object {
        /** Set by the caller to say where the screen was opened from (e.g. "FROM_PROFILE"). */
        const val EXTRA_FROM = "from"

        private val FIELDS = linkedMapOf(
            "father_occupation" to "Father's occupation",
            "mother_occupation" to "Mother's occupation",
            "brothers" to "Brothers",
            "sisters" to "Sisters",
            "family_location" to "Family location"
        )
    }
}
