package com.zalvara.android.ui.number_verification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Phone number verification. The member enters a mobile number; a valid one (10 to 15 digits) is
 * returned as the activity result under "mobile_number", with the "number_verification_reg_type"
 * the screen was opened with.
 */
class NewNumberVerificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val regType = intent.getIntExtra(EXTRA_REG_TYPE, 0)
        val padding = (24 * resources.displayMetrics.density).toInt()
        val error = TextView(this)
        val number = EditText(this).apply {
            hint = "Mobile number"
            inputType = InputType.TYPE_CLASS_PHONE
        }
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@NewNumberVerificationActivity).apply {
                text = "Verify your mobile number"
                textSize = 20f
            })
            addView(number)
            addView(error)
            addView(Button(this@NewNumberVerificationActivity).apply {
                text = "Verify"
                setOnClickListener {
                    val digits = number.text?.toString().orEmpty().filter { it.isDigit() }
                    if (digits.length in 10..15) {
                        setResult(
                            Activity.RESULT_OK,
                            Intent().putExtra(RESULT_NUMBER, digits).putExtra(EXTRA_REG_TYPE, regType)
                        )
                        finish()
                    } else {
                        error.text = "Enter a valid mobile number"
                    }
                }
            })
        }
        setContentView(root)
    }

    companion object {
        const val EXTRA_REG_TYPE = "number_verification_reg_type"
        const val RESULT_NUMBER = "mobile_number"
    }
}
