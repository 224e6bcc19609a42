/*
 * Collects birth time and place in two plain text fields. On Save it finishes with RESULT_OK and
 * both values as extras; leaving with Back returns the default canceled result with no extras.
 */
package com.zalvara.android.ui.horoscope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Lets the member add their horoscope details (birth time and place). Returns them as the
 * "time_of_birth" and "place_of_birth" extras of an OK result.
 */
class AddHoroscopeDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val time = EditText(this).apply { hint = "Time of birth" }
        val place = EditText(this).apply { hint = "Place of birth" }
        val save = Button(this).apply { text = "Save" }
        save.setOnClickListener {
            // The fields are not checked, so an empty field is returned as an empty string.
            val result = Intent()
                .putExtra("time_of_birth", time.text.toString())
                .putExtra("place_of_birth", place.text.toString())
            setResult(Activity.RESULT_OK, result)
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Converts 16dp to pixels; at density 2.0 this gives 32px.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@AddHoroscopeDetailActivity).apply { text = "Add Horoscope Details" })
            addView(time)
            addView(place)
            addView(save)
        })
    }
}
