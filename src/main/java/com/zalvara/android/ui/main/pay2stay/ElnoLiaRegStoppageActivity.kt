package com.zalvara.android.ui.main.pay2stay

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.chat.di.Injector
import com.telishaadi.android.R
import elnolia.ElnoLiaViewModel
import elnolia.NewMemberElnoLiaStoppageViewState
import elnolia.openPaymentReferral
import javax.inject.Inject

/**
 * The Pay-to-stay stop page a new member sees after registration (openRegStoppageActivity): the
 * welcome, the free-trial offer with its highlighted part, and the CTA to the plans. It closes
 * itself when the offer is not for this member (any state but the new-member one).
 */
class ElnoLiaRegStoppageActivity : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_elno_lia_reg_stoppage)
        Injector.getInjector().inject(this)
        val viewModel = ViewModelProvider(this, viewModelFactory)[ElnoLiaViewModel::class.java]
        viewModel.getStoppageViewState().observe(this, Observer { state ->
            if (state !is NewMemberElnoLiaStoppageViewState) {
                finish()
                return@Observer
            }
            findViewById<TextView>(R.id.welcome_text).text = state.welcomeText
            findViewById<TextView>(R.id.sub_title).text = highlighted(state.subTitle, state.highLightInSubtitle)
            findViewById<TextView>(R.id.description).text = state.description
            findViewById<Button>(R.id.cta).apply {
                text = state.ctaText
                setOnClickListener { openPaymentReferral(this@ElnoLiaRegStoppageActivity, PAYMENT_SOURCE) }
            }
        })
    }

    /** [text] with [highlight] in bold where it occurs. */
    private fun highlighted(text: String, highlight: String): CharSequence {
        val start = text.indexOf(highlight)
        if (highlight.isEmpty() || start < 0) return text
        return SpannableString(text).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    companion object {
        const val PAYMENT_SOURCE = "pay_to_stay_reg_stoppage"
    }
}
