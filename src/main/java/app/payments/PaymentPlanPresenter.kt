/*
 * Fetches payment plans for the logged-in member and hands them to `PaymentPlansView`, with side
 * requests for a care-booster banner, PTP status and PTP cancellation. `start` leads to
 * `requestPlans`, which fills the shared parameter map and moves to `networkIO`. There
 * `requestPlanTask` adds referral fields and makes a blocking call, then posts the result back to
 * `mainThread` for every view update. A response with `isPtpApplicable` and status code 303 takes
 * the `loadPtpStatus` branch instead of showing plans. `paymentPlansDataModel` is set only when
 * plans are shown, and `loadDelegateData` reads it unchecked, so it must run after that point.
 */
package app.payments

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ZalvaraCareBoostersData
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.shaadicarenbooster.ZalvaraCareBstrApi
import com.zalvara.android.data.network.soa_api.payment.PaymentPlansDataModel
import com.zalvara.android.data.network.soa_api.payment.PtpCancelRequestData
import com.zalvara.android.data.network.soa_api.payment.PtpCancelRequestModel
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.memberLogin
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.Utils

import java.net.URLEncoder
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import executors.AppExecutors
import payment.core.PaymentPlansView
import cs.ProductDetailsApi
import cs.PtpApi
import base.BasePresenter
import javax.inject.Inject
import app.chat.di.Injector

/**
 * `defaultParameters` is mutated in place by `requestPlans` and `requestPlanTask`, so the caller's
 * map receives every added key.
 */
class PaymentPlanPresenter(
    val view: PaymentPlansView,
    private val defaultParameters: MutableMap<String, String>,
    val source: String?,
    deep: String?,
    val prefs: AppPreferenceHelper,
    private val density: String,
    private val paymentReferralModel: PaymentReferralModel,
    extra: String?,
    val context: Context?
) : BasePresenter {
    init {
        // Fills the three `@Inject` fields; `productDetailsApi`, `ptpApi` and `executors` are
        // unusable until this has run.
        Injector.injector.inject(this)
    }

    @Inject
    lateinit var productDetailsApi: ProductDetailsApi
    @Inject
    lateinit var ptpApi: PtpApi
    /**
     * Reading it before plans are shown throws `UninitializedPropertyAccessException`.
     */
    private lateinit var paymentPlansDataModel: PaymentPlansDataModel
    @Inject
    lateinit var executors: AppExecutors
    private lateinit var zalvaraCareCall: Call<ZalvaraCareBoostersData>
    private val zalvaraCareApi: ZalvaraCareBstrApi by lazy {
        ZalvaraCareBstrApi()
    }

    /**
     * Same map object as `defaultParameters`, so writes through either name land in one map.
     */
    val entryParams get() = defaultParameters
    val paymentReferral: PaymentReferralModel get() = paymentReferralModel
    override fun start() {
        view.hideProgress()
        requestPlans()
    }

    fun onDetached() {

    }


    private fun requestPlans() {

        val upgradeFeatureUi: String = prefs.experimentInfo.experimentUpgradeFeatureUi
        defaultParameters["type"] = "both"


        // The referral model is serialized to JSON and sent under `trackParams`.
        val tracking = Gson().toJson(paymentReferralModel)
        Utils.showLog(tracking)
        encodeParams(tracking)
        defaultParameters["trackParams"] = tracking
        // An empty density leaves `densityName` out of the request entirely.
        if (!density.isEmpty()) {
            defaultParameters["densityName"] = density
        }

        // `getPaymentPlans` blocks, so it runs on the network executor.
        executors.networkIO().execute { requestPlanTask() }
    }

    private fun requestPlanTask() {
        ZalvaraUtils.generateNoteOnSD(
            context,
            "payments.txt",
            "PP1 get plan: " + ZalvaraUtils.getDateFromMilliseconds(
                System.currentTimeMillis(),
                "dd/MM/yyyy hh:mm:ss.SSS"
            )
        )

        // Only non-null referral fields are written. A null field leaves any value from an earlier
        // call in the shared map.
        paymentReferral.entryPoint?.let {
            entryParams["x-entpt"] = it
        }
        paymentReferral.eventLoc?.let {
            entryParams["x-evtloc"] = it
        }
        paymentReferral.eventReferrer?.let {
            entryParams["x-evtref"] = it
        }
        paymentReferral.eventLocButton?.let {
            entryParams["x-evtlocbtn"] = it
        }
        source?.let {
            entryParams["source"] = it
        }
        val mId = prefs.memberId
        // `res` may be null; the safe calls below send null down the failure branch.
        val res = productDetailsApi.getPaymentPlans(mId, entryParams)

        executors.mainThread().execute {
            val m = res?.data
            val jsonStr = m?.toString()
            if (res?.status == Status.SUCCESS) {
                ZalvaraUtils.generateNoteOnSD(
                    context,
                    "payments.txt",
                    "PP1 get plan success: " + ZalvaraUtils.getDateFromMilliseconds(
                        System.currentTimeMillis(),
                        "dd/MM/yyyy hh:mm:ss.SSS"
                    )
                )

                res.data?.let {
                    // A PTP-applicable response with status 303 skips plan display and fetches PTP
                    // status on the network thread.
                    if (it.data.isPtpApplicable && it.data.statusCode == 303) {
                        executors.networkIO().execute {
                            loadPtpStatus()
                        }
                    } else {
                        // Kept so that `showMembershipCompare` and `loadDelegateData` can read the
                        // loaded plans later.
                        paymentPlansDataModel = res.data as PaymentPlansDataModel
                        view.showPaymentPlans(paymentPlansDataModel)

                        // Only the first offer entry feeds the ticker, passing `valid_till` and
                        // `current_time` as strings.
                        if (paymentPlansDataModel.data.top_header.offer_details.isNotEmpty()) {
                            view.showMessage(
                                paymentPlansDataModel.data.top_header.offer_details[0].show_ticker,

                                paymentPlansDataModel.data.top_header.offer_details[0].valid_till.toString(),
                                paymentPlansDataModel.data.current_time.toString()
                            )
                        }

                        view.showPaymentError()


                    }

                }
            } else {
                view.reset()
                view.showPaymentError()
            }
        }
    }



    /**
     * Requires plans to be loaded. It adds the first offer's discount code only when that code is
     * non-empty, then enqueues an asynchronous Retrofit call.
     */
    fun loadDelegateData() {

        ZalvaraUtils.generateNoteOnSD(
            context,
            "payments.txt",
            "PP1 load delegate data: " + ZalvaraUtils.getDateFromMilliseconds(
                System.currentTimeMillis(),
                "dd/MM/yyyy hh:mm:ss.SSS"
            )
        )
        val params: MutableMap<String, String> = HashMap()
        if (paymentPlansDataModel.data.top_header.offer_details.isNotEmpty()) {
            if (!TextUtils.isEmpty(paymentPlansDataModel.data.top_header.offer_details[0].discount_code)) {
                params["discount_code"] =
                    paymentPlansDataModel.data.top_header.offer_details[0].discount_code
            }
        }

        // Each call replaces the stored `Call` reference.
        zalvaraCareCall = zalvaraCareApi
            .loadZalvaraCareBstrApi(prefs.memberInfo.memberLogin, prefs.abcToken, params)
        zalvaraCareCall.enqueue(zalvaraCareCallback)
    }

    private val zalvaraCareCallback = object : Callback<ZalvaraCareBoostersData> {
        override fun onFailure(call: Call<ZalvaraCareBoostersData>, t: Throwable) {
            view.showProgress()
            view.showPaymentError()
        }

        override fun onResponse(call: Call<ZalvaraCareBoostersData>, response: Response<ZalvaraCareBoostersData>) {
            if (response.isSuccessful) {
                // Status is compared as text, ignoring case, so a status of 200 or "200" matches.
                // A null body yields "null" and takes the else branch.
                if ("200".equals(response.body()?.status.toString(), ignoreCase = true)) {
                    ZalvaraUtils.generateNoteOnSD(
                        context,
                        "payments.txt",
                        "PP1 Zalvara care success: " + ZalvaraUtils.getDateFromMilliseconds(
                            System.currentTimeMillis(),
                            "dd/MM/yyyy hh:mm:ss.SSS"
                        )
                    )
                    view.showZalvaraCareBanner(response.body()?.data)
                } else {
                    view.showProgress()

                }

            }else{
                view.showProgress()

            }
            // Runs after every `onResponse` outcome, whatever the branch.
            view.showPaymentError()
        }
    }

    private fun encodeParams(tracking: String?): String {
        return try {
            // UTF-8 URL encoding. Any exception, including a null input, yields an empty string.
            URLEncoder.encode(tracking, "UTF-8")
        } catch (e: Exception) {
            ""
        }
    }


    fun showMembershipCompare() {
        // Before plans are loaded this does nothing.
        if (::paymentPlansDataModel.isInitialized) {
            view.showDialog(
                paymentPlansDataModel.data.imgCompareMembership,
                paymentPlansDataModel.data.layer_color
            )
        }
    }

    fun cancelPtpRequest(selectedReason: String, recordId: String) {
        val data = PtpCancelRequestData(recordId, selectedReason)
        // The request object is built on the caller's thread and sent from the network executor.
        executors.networkIO().execute { cancelPtpRequestNew(data) }

    }

    private fun cancelPtpRequestNew(mPtpCancelRequestData: PtpCancelRequestData) {
        val res = ptpApi.cancelPtpRequest(
            prefs.memberInfo.memberLogin,
            PtpCancelRequestModel(mPtpCancelRequestData)
        )
        executors.mainThread().execute {
            if (res?.status == Status.SUCCESS) {
                // The view tells the outcomes apart by the argument: "success" or null.
                view.showError("success")
            } else {
                view.showError(null)
            }
        }
    }

    private fun loadPtpStatus() {
        // Runs on the network thread, started from `requestPlanTask`; view updates are posted to
        // the main thread.
        val response = ptpApi.getPtpStatus(prefs.memberLogin)
        executors.mainThread().execute {
            if (response?.status == Status.SUCCESS) {
                view.showPtpResponse(response.data)
                view.showPaymentError()
            } else {
                view.reset()
                view.showPaymentError()
            }

        }
    }

    /**
     * The multiply and divide by 100 cancel out, so the result is scrollOffset / (scrollRange -
     * scrollExtent). For example, (50, 300, 100) gives 0.25. Equal range and extent give
     * Infinity, or NaN when scrollOffset is 0, and nothing is thrown.
     */
    fun calculateRatio(scrollOffset: Int, scrollRange: Int, scrollExtent: Int): Double {
        return scrollOffset * 100.0 / (scrollRange - scrollExtent) / 100

    }

}
