package kotlinx.android.synthetic.main.layout_paytm_mode.view

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.telishaadi.android.R
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.ui.WarningTextView

/*
 * The views of layout layout_paytm_mode, looked up by id on the view that holds them, under the
 * names the Kotlin Android Extensions gave them.
 */

val View.btnContinue: Button get() = findViewById(R.id.btnContinue)

val View.pbLoader: ProgressBar get() = findViewById(R.id.pbLoader)

internal val View.tv_mop: WarningTextView? get() = findViewById(R.id.tv_mop)

val View.tvTotalPayablePaytm: TextView get() = findViewById(R.id.tvTotalPayablePaytm)
