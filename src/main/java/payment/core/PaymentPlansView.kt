/*
 * Screen contract for the payment plans page, covering progress toggling, plan data,
 * showPtpResponse, a comparison dialog, a banner, messages, errors and a reset to the initial
 * state.
 */
package payment.core

import base.BaseView
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ZalvaraCareData
import com.zalvara.android.data.network.soa_api.payment.PaymentPlansDataModel
import com.zalvara.android.data.network.soa_api.payment.PtpResponseModel

interface PaymentPlansView : BaseView {
    fun hideProgress()
    fun showProgress()
    /**
     * Both arguments are nullable, so implementations must handle a missing image URL or colour.
     */
    fun showDialog(compareImageUrl: String?, planLayerColor: String?)
    fun showPtpResponse(body: PtpResponseModel?)
    fun showPaymentError()

    fun showPaymentPlans(data: PaymentPlansDataModel?)

    fun reset()
    fun showZalvaraCareBanner(data: ZalvaraCareData?)
    fun showMessage(bool: Boolean?, title: String?, message: String?)
    fun showError(message: String?)
}
