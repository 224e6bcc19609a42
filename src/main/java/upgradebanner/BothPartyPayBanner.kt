package upgradebanner

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.telishaadi.android.R

/** The chat window's upgrade pitch for a free member whose messages are hidden: its text on [bannerColor]; a tap runs [onUpgrade]. */
fun TextView.setBothPartyPayPaymentPitchText(@ColorRes bannerColor: Int, onUpgrade: () -> Unit) {
    setText(R.string.chat_both_party_pay_pitch)
    setBackgroundColor(ContextCompat.getColor(context, bannerColor))
    setOnClickListener { onUpgrade() }
}
