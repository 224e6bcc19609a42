package bankpayment

import android.content.Context
import address.AddressModePresenter
import com.telishaadi.android.R
import com.zalvara.android.utils.handlers.IInflateLayouts

/** Payment at a bank: the member places the order here and pays it into the bank account shown. */
class PaymentAtBankPresenter(
    context: Context,
    private val parent: IInflateLayouts,
    private val mopId: String,
    private val mode: String,
    private val booster: Boolean,
    private val care: Boolean
) : AddressModePresenter(context, R.layout.layout_bank_mode) {

    override fun submit() = presenter.placeOrder("", null, mopId, mode, booster, care)
}
