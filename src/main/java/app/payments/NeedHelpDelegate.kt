/*
 * Renders the payment-support help card for HelpItem entries in a delegate-based list. All setup
 * happens when a holder is created, not on bind. At that point the holder reads the support number
 * from AppPreferenceHelper, shows it as stored and logs a "renewal_ab" Firebase event carrying it.
 * A tap on the number's container opens the phone dialer with that number.
 */
package app.payments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.telishaadi.android.R
import items.ListItem
import planitems.HelpItem

class NeedHelpDelegate(private val context: Context):
    AdapterDelegate<List<ListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PaymentSupportHolder(inflater.inflate(R.layout.layout_need_more_help_c, parent, false))

    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is HelpItem
    }

    /**
     * Nothing is bound per item, because the card shows only the stored number, which
     * PaymentSupportHolder's init fills in once per holder.
     */
    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {

    }

    inner class PaymentSupportHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        private var phoneNumber: String = ""
        private val phoneContainer: LinearLayout =
            itemView.findViewById(R.id.linearLayout_toll_number)

        init {
            phoneContainer.setOnClickListener(this)
            val paymentSupportContactNo =
                AppPreferenceHelper.getInstance(context).paymentSupportContactNo
            // Spaces are stripped only for dialing: a stored "12 34" is dialed as "1234", while
            // the label keeps "12 34".
            phoneNumber = paymentSupportContactNo.replace(" ", "")
            phoneContainer.findViewById<TextView>(R.id.tv_phone_number).text =
                paymentSupportContactNo

            // The event fires once per created holder, so rebinding a recycled holder does not log
            // it again.
            val params = Bundle()
            params.putString("number", paymentSupportContactNo)
            FirebaseTracking.trackEvent("renewal_ab", params)

        }

        override fun onClick(v: View?) {
            // ACTION_DIAL only opens the dialer prefilled with the number; the user still places
            // the call, so no call permission is needed.
            context.startActivity(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", phoneNumber, null)
                )
            )
        }
    }
}
