package com.zalvara.android.ui.inbox.stack.accepts.adapter.viewholders

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zalvara.android.data.network.models.UpgradeBannerData
import com.telishaadi.android.R

/**
 * Shows the upgrade banner text and makes its title part open the payment page.
 */
class UpgradePropViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * method to set clickable and specific color to substring of 'text'
     */
    private fun setClickAndColorUpgradeText(view: TextView, substring: String, colorRes: Int, gotoPaymentPage : (ctx: Context, eventName: String)->Unit) {
        try {
            //span to control specific substring
            val spannable = SpannableString(view.text)
            //text which is already set
            val currentText = view.text
            //get indexof substring; -1 if it is not present, which makes setSpan throw into the catch below
            val i = currentText.indexOf(substring)

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The event name is always "quickresponse_accept", whatever the caller.
                    gotoPaymentPage(view.context, "quickresponse_accept")
                }
            }
            //set clickableSpan on substring
            spannable.setSpan(clickableSpan,i,i+substring.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            //set color on substring
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, colorRes)),
                i,i+substring.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            view.text = spannable
            view.movementMethod = LinkMovementMethod.getInstance()
        }
        catch(e: Exception) {
            // the text is left without the span
        }
    }

    fun bind(bannerData: UpgradeBannerData, gotoPaymentPage : (ctx: Context, eventName: String)->Unit)
    {
        itemView.findViewById<TextView>(com.zalvara.android.R.id.tv_upgrade_proposition).apply {
            // The text starts with the title, so the title span always begins at 0. For example,
            // "Upgrade" and "to chat" give "Upgrade to chat", and the span covers 0 to 7.
            text = "${bannerData.title} ${bannerData.subtitle}"
            setClickAndColorUpgradeText(this, bannerData.title, R.color.chat_count_display, gotoPaymentPage)
        }
    }
}
