/*
 * Shows an upgrade banner whose text is the title followed by the subtitle. bind writes the
 * combined text, then colors the first occurrence of the title and makes it clickable. A tap on
 * that span calls the payment callback with the view's context and a fixed screen tag.
 */
package com.zalvara.android.ui.inbox.stack.accepts.adapter.viewholders

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.R
import com.zalvara.android.data.network.models.UpgradeBannerData

class QRUpgradeBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(bannerData: UpgradeBannerData, gotoPaymentPage: (context: Context, screen: String) -> Unit) {
        itemView.findViewById<TextView>(R.id.tv_upgrade_proposition).let {
            // A single space joins title and subtitle, so "Go Premium" and "to chat" give "Go
            // Premium to chat".
            it.text = "${bannerData.title} ${bannerData.subtitle}"
            setClickAndColorUpgradeText(it, bannerData.title, com.telishaadi.android.R.color.chat_count_display, gotoPaymentPage = gotoPaymentPage)
        }
    }

    private fun setClickAndColorUpgradeText(textView: TextView, substring: String, colorRes: Int, gotoPaymentPage: (context: Context, screen: String) -> Unit) {
        try {
            val spannableString = SpannableString(textView.text)
            // indexOf finds the first match, so the span covers the leading title even if the
            // subtitle repeats it.
            val i = textView.text.indexOf(substring)

            // Apply clickable span
            val plainMessageClick = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Launch payment portal screen
                    gotoPaymentPage(textView.context, "quickresponse_accept")
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Skipping super leaves out the default link color and underline, so the
                    // ForegroundColorSpan alone sets the color.
                    ds.isUnderlineText = false
                }
            }

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
            // edge.
            spannableString.setSpan(plainMessageClick, i, i + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(textView.context, colorRes)), i, i + substring.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            textView.text = spannableString

            // Need below line to register click on textview
            textView.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: Exception) {
            "exception in setClickAndColorUpgradeText, text=${textView.text}, substring=${substring}"
        }
    }

}
