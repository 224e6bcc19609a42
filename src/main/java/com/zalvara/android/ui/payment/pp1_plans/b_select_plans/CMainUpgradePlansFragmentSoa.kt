/*
 * Shows the plan selection screen and acts as the view that PaymentPlanPresenter calls back with
 * plans, a Ptp order, the care banner, progress and errors. Plan data flows from showPaymentPlans
 * into the shared items list, and populatePlanListing then wraps that list in a new
 * UpgradeAdapter. The pp1_improve_performance bucket decides whether the list is built as soon as
 * plans load or from later presenter callbacks, and whether the plan state manager is observed at
 * all. A Ptp response takes a separate path that hides the plan list and shows an order panel with
 * pay and cancel actions. Scroll listeners switch the title and app bar elevation by scroll ratio
 * and, in one product tracking bucket, report the plan card in view.
 */
package com.zalvara.android.ui.payment.pp1_plans.b_select_plans

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EdgeEffect
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.zalvara.android.R
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ZalvaraCareData
import com.zalvara.android.data.network.soa_api.payment.Data
import com.zalvara.android.data.network.soa_api.payment.PaymentPlansDataModel
import com.zalvara.android.data.network.soa_api.payment.Premium_memberships
import com.zalvara.android.data.network.soa_api.payment.PtpResponseModel
import com.zalvara.android.data.network.zend_api.payment_new.models.FaqDataModel
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.ui.custom.CustomDimProgressDialog
import com.zalvara.android.ui.custom.scrolview.SmoothScrollLayoutManager
import com.zalvara.android.ui.payment.pp1_plans.compare_plan.ComparePlanActivity
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import com.zalvara.android.ui.payment.pptracking.PPEventType
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.DialogUtils
import com.zalvara.android.utils.ImageUtils
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tracking.FirebaseTracking
import app.payments.PaymentPlanPresenter
import app.payments.PlanViewState
import app.payments.UpgradeAdapter
import payment.ExperimentBucketProvider
import payment.core.PaymentPlansView
import payment.core.PaymentProgressTracker
import payment.tracking.OrganicTrackingData
import funnel.AnalyticsEvents
import analytics.ExperimentGatewayProvider
import payment.screen.PaymentScreen
import modules.TrackingContext
import modules.createFragmentDependencies
import app.chat.di.Injector
import producttracking.ProductTracking
import listbinder.ListBinder
import planitems.FaqItems
import planitems.HelpItem
import planitems.PaymentOfferHeader
import planitems.PaymentPlansHeader
import planitems.PaymentSummaryPlans
import planitems.SelectPlansData
import items.ListItem
import ptp.EntryRow
import ptp.FinalTallyRow
import ptp.PtpDataParser
import refund.RefundNote
import javax.inject.Inject
import javax.inject.Named

class CMainUpgradePlansFragmentSoa : Fragment(), PaymentPlansView, PaymentProgressTracker,
    ExperimentBucketProvider {
    @Inject
    lateinit var ptpDataParser: PtpDataParser

    /**
     * Read from the UI_PARAMS parcelable on first use. It defaults to true when that parcelable or
     * the arguments are missing.
     */
    private val showHomeUp by lazy {
        arguments?.getParcelable<UIParams>("UI_PARAMS")?.showHomeAsUp ?: true
    }
    /**
     * Defaults to false without UI_PARAMS, which leaves the toolbar title at its layout gravity.
     */
    private val centerTitle by lazy {
        arguments?.getParcelable<UIParams>("UI_PARAMS")?.isCenteredTitle ?: false
    }
    /**
     * Both are filled from the arguments in initPresenter and fall back to an empty string when a
     * key is absent.
     */
    private var source = ""
    private var profileId = ""
    private var paymentReferralModel: PaymentReferralModel = PaymentReferralModel()
    lateinit var mPresenter: PaymentPlanPresenter
    private val items = mutableListOf<ListItem>()
    /**
     * Used as the page title once the list is scrolled past the 0.2 ratio, and by
     * setupTitleAndColor when fgImage is non-null.
     */
    private var topHeaderText: String = ""
    private var layerColor: String = ""
    /**
     * Assigned only when the plans model carries a foreground image. setupTitleAndColor branches
     * on whether it is null.
     */
    private var fgImage: String? = ""

    /**
     * Built on first show with requireContext, so the first use must come while the fragment is
     * attached. It cannot be cancelled by the user and closes only through hideProgressDialog.
     */
    private val progressDialog: CustomDimProgressDialog by lazy {
        CustomDimProgressDialog(requireContext()).apply {
            setCancelable(false)
        }
    }

    /**
     * Created lazily without synchronisation, which holds only while every access stays on the
     * main thread, as the lifecycle and view callbacks here do.
     */
    private val analyticsTracker by lazy(LazyThreadSafetyMode.NONE) {
        ExperimentGatewayProvider.getInstance().provideTracker()
    }

    /**
     * A single instance is attached to the plan list, and only when experimentProductTracking is
     * bucket B.
     */
    private val highlightListener by lazy {
        HighlightScrollListener()
    }
    /**
     * Set once the Ptp panel is shown, so onPause reports PTPScreen instead of PP1Screen.
     */
    private var ptpShown = false

    lateinit var prefs: AppPreferenceHelper
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * Written by the scroll listener and returned by getProgressPercent. It stays 0.0 until the
     * first scroll event.
     */
    private var scrollRatio = 0.0
    /**
     * Assigned in showPaymentPlans after the plans arrive. HighlightScrollListener checks
     * isInitialized before it touches the manager.
     */
    private lateinit var linearLayoutManager: SmoothScrollLayoutManager
    /**
     * Replaced with a new adapter on each populatePlanListing call. scrollToLastItem reads it
     * without an initialisation check.
     */
    private lateinit var upgradePlanAdapterSoa: UpgradeAdapter
    @Inject
    @field:Named("pp1_product_tracking")
    lateinit var experimentProductTracking: ExperimentBucket
    @Inject
    @field:Named("pp1_improve_performance")
    lateinit var experimentImprovePP1Performance: ExperimentBucket
    /**
     * Set by applyElnoLiaHeader. It picks the header row type and is passed to the adapter.
     */
    private var hasElnoLiaOffer = false
    /**
     * True for rupee currencies. Such lists end with a HelpItem, and the flag is passed to the
     * adapter.
     */
    private var isRupeeCurrency = false
    /**
     * Null until the end of onViewCreated, so the tracking calls reach it through safe calls.
     */
    private var trackingContext: TrackingContext? = null


    /**
     * entryParams lives in the companion rather than in the arguments bundle. It is shared by
     * every instance, and each newInstance call overwrites it.
     */
    companion object {
        private var entryParams: String? = ""
        /**
         * Stores source, profileId, UI_PARAMS and trackParams under the same keys that
         * initPresenter and the lazy UI flags read back.
         */
        fun newInstance(
            source: String?,
            profileId: String?,
            model: PaymentReferralModel?,
            entry: String?,
            uiParams: UIParams
        ): CMainUpgradePlansFragmentSoa {
            val fragment = CMainUpgradePlansFragmentSoa()
            entryParams = entry
            val args = Bundle()
            args.putString("source", source)
            args.putString("profileId", profileId)
            args.putParcelable("UI_PARAMS", uiParams)
            args.putParcelable("trackParams", model)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returned through getExperimentBucket. Like the other injected buckets, it throws if read
     * before injection.
     */
    @Inject
    @field:Named("dortarix_otp")
    lateinit var dortarixOtpExperiment: ExperimentBucket

    /**
     * Reset at the start of initPresenter and set to Loading by showProgress and
     * showZalvaraCareBanner. Its action and state streams are observed only outside bucket A.
     */
    @Inject
    lateinit var zalvaraCaresAPIStateManager: PlanViewState

    @Inject
    lateinit var paymentProductTracking: ProductTracking

    override fun getExperimentBucket(): ExperimentBucket = dortarixOtpExperiment

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_upgrade_plan_soa, container, false)
    }

    /**
     * initPresenter runs first because it performs injection, which everything after it depends
     * on. The scroll listener is attached here, before the list has an adapter or a layout
     * manager.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        setupToolbar()
        setupScrollListener()
        trackingContext = createFragmentDependencies()
    }

    /**
     * Tracks the start event, injects, reads the arguments, then builds and starts the presenter
     * with default headers, the preference helper and the screen density name. The presenter gets
     * this fragment as its view, so its callbacks land in the show methods below.
     */
    private fun initPresenter() {
        analyticsTracker.track(
            AnalyticsEvents.ScreenEvent(
                PaymentScreen.Start,
                PPEventType.EventStart
            )
        )
        // Must precede the reset on the next line and every use of an injected field in this
        // class.
        Injector.getInjector().inject(this)
        zalvaraCaresAPIStateManager.reset()
        source = arguments?.getString("source") ?: ""
        profileId = arguments?.getString("profileId") ?: ""
        paymentReferralModel = arguments?.getParcelable("trackParams") ?: PaymentReferralModel()
        // The default parameters become the request headers that the presenter is built with.
        val headers = ZalvaraUtils.addDefaultParameter(context, null)
        prefs = AppPreferenceHelper.getInstance(activity)
        val device = ZalvaraUtils.getDensityName(activity)
        mPresenter = PaymentPlanPresenter(
            this,
            headers,
            source,
            profileId,
            prefs,
            device,
            paymentReferralModel,
            entryParams,
            context
        )
        // observeStates runs after start, so observers are registered only once the presenter is
        // already running.
        mPresenter.start()
        observeStates()
    }

    /**
     * Bucket A returns here without observing. In that bucket the StartPayment action never shows
     * the progress dialog, and Loading never dismisses it.
     */
    private fun observeStates() {
        if (experimentImprovePP1Performance == ExperimentBucket.A) {
            return
        }
        zalvaraCaresAPIStateManager.action.observe(viewLifecycleOwner) { action ->
            handleAction(action)
        }
        zalvaraCaresAPIStateManager.state.observe(viewLifecycleOwner) { state ->
            handleState(state)
        }
    }

    /**
     * showProgress and showZalvaraCareBanner both set Loading, so either call dismisses a dialog
     * that a StartPayment action opened.
     */
    private fun handleState(state: PlanViewState.ContentState) {
        when (state) {
            is PlanViewState.ContentState.Loading -> {
                hideProgressDialog()
            }

            else -> {}
        }
    }

    private fun handleAction(action: PlanViewState.PlanAction) {
        when (action) {
            is PlanViewState.PlanAction.StartPayment -> {
                showProgressDialog()
            }

            else -> {}
        }
    }

    /**
     * The isShowing check keeps repeated StartPayment actions from showing the dialog twice.
     */
    private fun showProgressDialog() {
        if (!progressDialog.isShowing) progressDialog.show()
    }

    private fun hideProgressDialog() {
        progressDialog.dismiss()
    }

    /**
     * Casts the host to AppCompatActivity, so a different host throws ClassCastException. Centring
     * the title requires its TextView to sit inside a Toolbar, because its layout params are cast
     * to Toolbar.LayoutParams. The default title is hidden so that textView_upgrade_title is the
     * only one shown, and the options menu is enabled so that onCreateOptionsMenu runs.
     */
    private fun setupToolbar() {
        val activity = (activity as AppCompatActivity)
        if (centerTitle) {
            (view?.findViewById(R.id.textView_upgrade_title) as TextView?)?.apply {
                val params = this.layoutParams as Toolbar.LayoutParams
                params.gravity = Gravity.CENTER
                this.layoutParams = params
            }
        }
        activity.setSupportActionBar(activity.findViewById(R.id.toolbar))
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(showHomeUp)
            setDisplayShowHomeEnabled(showHomeUp)
            setDisplayShowTitleEnabled(false)
        }
        setHasOptionsMenu(true)
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it hides the progress bar, marks the
     * Ptp state, applies the default colour and title, binds the order, and swaps the plan list
     * for the Ptp panel. Organic Ptp tracking runs only for a non-null response, because it reads
     * the response currency.
     */
    override fun showPtpResponse(response: PtpResponseModel?) {
        activity?.run {
            if (!isFinishing) {
                showPaymentError()
                ptpShown = true
                applyPlanColor(PaymentContants.layerColorValue)
                setPageTitle(context?.resources?.getString(R.string.activity_upgrade_plan_title))
                bindPtpDetails(response)
                view?.findViewById<RecyclerView>(R.id.recyclerView_upgrade_plan)?.visibility =
                    View.GONE
                // The !! throws NullPointerException when the view is gone or the layout lacks
                // layout_Ptp_Online.
                view?.findViewById<View>(R.id.layout_Ptp_Online)!!.visibility = View.VISIBLE
                analyticsTracker.track(AnalyticsEvents.ScreenEvent(PaymentScreen.PTPScreen, PPEventType.EventEnd))
                response?.let {
                    trackingContext?.trackingService?.trackPtp(OrganicTrackingData(source,response.data.currency))
                }
            }
        }
    }

    /**
     * Missing user, product, advisor name or number fields become empty strings in the message.
     * Html.fromHtml renders the bold and font colour markup. The pay and cancel buttons are wired
     * even when the response is null.
     */
    private fun bindPtpDetails(ptpResponse: PtpResponseModel?) {
        val message = "Dear ${ptpResponse?.data?.user_name ?: ""}, <br>" +
                "An order for <font color='#eb8500'><b>${ptpResponse?.data?.name ?: ""}</b></font>" +
                " has been placed on your behalf by ${ptpResponse?.data?.advisor_name ?: ""} from matchbridge.example Sales team" +
                " <font color='#818181'>(${ptpResponse?.data?.advisor_number ?: ""})</font>."
        // Throws when called after the view is destroyed.
        view!!.apply {
            findViewById<TextView>(R.id.tv_member_message).text =
                Html.fromHtml(message)

            ptpResponse?.let { response ->
                val model = ptpDataParser.parseEntries(response.data)
                // The parser output is bound to rv_entries with one layout per row type: EntryRow
                // rows use item_entry, and FinalTallyRow rows use item_final_tally.
                view?.findViewById<RecyclerView>(R.id.rv_entries)!!.let { recyclerView ->
                    ListBinder.bind(recyclerView, model.items())
                        .map(
                            R.layout.item_entry,
                            { item, _ -> item is EntryRow },
                            { item ->
                                val row = item as EntryRow
                                findViewById<TextView>(R.id.leftText).text = row.leftText()
                                findViewById<TextView>(R.id.rightText).text = row.rightText()
                            })
                        .map(
                            R.layout.item_final_tally,
                            { item, _ -> item is FinalTallyRow },
                            { item ->
                                val row = item as FinalTallyRow
                                findViewById<TextView>(R.id.leftText).text = row.leftText()
                                findViewById<TextView>(R.id.rightText).text = row.rightText()
                            })
                }
            }

            findViewById<Button>(R.id.btn_make_payment).setOnClickListener {
                onMakePaymentClicked(ptpResponse, it)
            }
            findViewById<Button>(R.id.btn_cancel_order).setOnClickListener {
                onCancelOrderClicked(ptpResponse)
            }
        }
    }

    /**
     * The string template turns a null record_id into the text "null", and the total is the
     * getFormattedCurrency result concatenated with total_amount. is_ptp marks this launch of
     * PaymentModesActivity as coming from the Ptp panel.
     */
    private fun onMakePaymentClicked(ptpResponse: PtpResponseModel?, view: View) {
        Intent(activity, PaymentModesActivity::class.java).apply {
            putExtra("responseOrderid", "${ptpResponse?.data?.record_id}")
            putExtra("productcode", ptpResponse?.data?.product_code)
            putExtra("discountcode", ptpResponse?.data?.discount_code)
            putExtra("source", source)
            putExtra("is_ptp", true)
            putExtra("currency", ptpResponse?.data?.currency)
            putExtra(
                "totalAmount",
                ZalvaraUtils.getFormattedCurrency(ptpResponse?.data?.currency) + ptpResponse?.data?.total_amount
            )
            startActivity(this)
        }
    }

    /**
     * The dialog lists the payment_cancellation_msgs array, and the callback receives the index
     * the user picked.
     */
    private fun onCancelOrderClicked(ptpResponse: PtpResponseModel?) {
        val title = getString(R.string.title_dialog_cancel_order)
        val cancellationReasons = resources.getStringArray(R.array.payment_cancellation_msgs)
        val dialog = DialogUtils.createListDialog(requireActivity(), title, cancellationReasons) { di, i ->
            onCancelReasonSelected(ptpResponse, cancellationReasons, di, i)
        }
        dialog.show()
    }

    /**
     * i indexes cancellationReasons, so the reason text sent matches the row the user tapped. With
     * no record_id, no request is sent. Instead reset shows the loading error and finishes the
     * activity.
     */
    private fun onCancelReasonSelected(
        ptpResponse: PtpResponseModel?,
        cancellationReasons: Array<String>,
        di: DialogInterface,
        i: Int
    ) {
        // Makes the progress bar visible before the cancel request goes out.
        hideProgress()
        ptpResponse?.data?.record_id?.let {
            mPresenter.cancelPtpRequest(
                cancellationReasons[i],
                it.toString()
            )
        } ?: run {
            reset()
            showPaymentError()
        }
    }

    /**
     * Each call first appends a timestamped note, then returns at once for a null model and does
     * nothing without premium_memberships. The rows go in this order: header, summary, optional
     * personalised plans, refund note, FAQ, then rupee help. items is never cleared here, so a
     * second call appends a second set of rows.
     */
    override fun showPaymentPlans(paymentPlans: PaymentPlansDataModel?) {
        ZalvaraUtils.generateNoteOnSD(
            context,
            "payments.txt",
            "PP1 load delegate data: " + ZalvaraUtils.getDateFromMilliseconds(
                System.currentTimeMillis(),
                "dd/MM/yyyy hh:mm:ss.SSS"
            )
        )
        if (paymentPlans == null) return
        if (paymentPlans.data.premium_memberships != null) {
            applyElnoLiaBanner(paymentPlans)
            preFetchBenefitImages(paymentPlans.data.premium_memberships)
            // topHeaderText is copied only when a foreground image exists. Without one, the header
            // text stays as before.
            paymentPlans.data.fgimage?.let { image ->
                fgImage = image
                paymentPlans.data.top_header_text?.let { text -> topHeaderText = text }
            }
            // A blank colour, such as "" or "  ", falls back to PaymentContants.layerColorValue
            // for the summary row and the page colour.
            layerColor = if (paymentPlans.data.layer_color.isBlank())
                PaymentContants.layerColorValue
            else paymentPlans.data.layer_color
            if (!hasElnoLiaOffer) {
                // Exactly one header row is added, chosen by hasElnoLiaOffer, which
                // applyElnoLiaBanner sets just above.
                items.add(PaymentPlansHeader(paymentPlans))
            } else {
                // Reads the header text that applyElnoLiaHeader saved to preferences during this
                // call.
                val headerText = prefs.elnoLiaPaymentOfferHeader
                items.add(PaymentOfferHeader(paymentPlans, headerText))
            }
            items.add(
                PaymentSummaryPlans(
                    paymentPlans.data.premium_memberships,
                    paymentPlans.data.currency,
                    layerColor,
                    paymentPlans.data.isZalvaraCareDefault,
                    paymentPlans.data.refund_tooltip,
                    getDiscountType(paymentPlans.data)
                )
            )
            if (paymentPlans.data.personalised_memberships != null) {
                items.add(
                    SelectPlansData(
                        paymentPlans.data.personalised_memberships,
                        paymentPlans.data.currency,
                        paymentPlans.data.layer_color,
                        paymentPlans.data.isZalvaraCareDefault,
                        paymentPlans.data.refund_tooltip
                    )
                )
            }
            items.add(RefundNote(paymentPlans.data.refund_tooltip, paymentPlans.data.layer_color))
            // Pairs faq_header and faq_desc by index, so faq_desc needs at least as many entries
            // as faq_header. For example, three questions and three answers give three
            // FaqDataModel rows.
            val faqList = ArrayList<FaqDataModel>()
            val questions = context?.resources?.getStringArray(R.array.faq_header)
            val answers = context?.resources?.getStringArray(R.array.faq_desc)
            if (questions != null && answers != null) {
                for (i in questions.indices) {
                    faqList.add(FaqDataModel(questions[i], answers[i]))
                }
                items.add(FaqItems(faqList))
            }
            // Currency "INR", "rs" or "Rs." in any case adds a HelpItem as the last row and sets
            // the flag. Any other code, or null, leaves no help row.
            isRupeeCurrency = if (isRupee(paymentPlans.data.currency)) {
                items.add(HelpItem())
                true
            } else false
            // Requested before the list exists. Bucket A builds the list from the presenter
            // callbacks that follow.
            mPresenter.loadDelegateData()
            // Bucket B builds the list as soon as plans load. Bucket A builds it from showProgress
            // or showZalvaraCareBanner, and each such call creates a fresh adapter over the same
            // items list.
            if (experimentImprovePP1Performance == ExperimentBucket.B) {
                populatePlanListing()
            }
            // Set after the adapter may already be attached. HighlightScrollListener does nothing
            // until this assignment has run.
            linearLayoutManager = SmoothScrollLayoutManager(activity)
            view?.findViewById<RecyclerView>(R.id.recyclerView_upgrade_plan)?.layoutManager =
                linearLayoutManager
            view?.findViewById<RecyclerView>(R.id.recyclerView_upgrade_plan)?.isNestedScrollingEnabled =
                false
            trackingContext?.trackingService?.trackPp1(OrganicTrackingData(source,paymentPlans.data.currency))

        }
    }

    /**
     * Applies the title and colour first, then attaches a new adapter over the shared items list.
     * The highlight listener is added only in product tracking bucket B, and the PP1 end event is
     * tracked on every call. Adapter setup is skipped when the fragment has no activity.
     */
    private fun populatePlanListing() {
        ZalvaraUtils.generateNoteOnSD(
            context,
            "payments.txt",
            "PP1 populate plan listing: " + ZalvaraUtils.getDateFromMilliseconds(
                System.currentTimeMillis(),
                "dd/MM/yyyy hh:mm:ss.SSS"
            )
        )
        setupTitleAndColor()
        activity?.let {
            upgradePlanAdapterSoa =
                UpgradeAdapter(it, items, isRupeeCurrency, hasElnoLiaOffer, source,this)
            view?.findViewById<RecyclerView>(R.id.recyclerView_upgrade_plan)?.adapter =
                upgradePlanAdapterSoa
            if (experimentProductTracking == ExperimentBucket.B) view?.findViewById<RecyclerView>(
                R.id.recyclerView_upgrade_plan
            )
                ?.addOnScrollListener(highlightListener)
        }
        analyticsTracker.track(
            AnalyticsEvents.ScreenEvent(
                PaymentScreen.PP1Screen,
                PPEventType.EventEnd
            )
        )
    }

    /**
     * Both showProgress and showZalvaraCareBanner pass through here, so in bucket A each of them
     * rebuilds the adapter.
     */
    private fun populatePlanListingForBucketA() {
        if (experimentImprovePP1Performance == ExperimentBucket.A) {
            populatePlanListing()
        }
    }

    /**
     * Shows the loading error toast and finishes the host activity. It does nothing when detached.
     */
    override fun reset() {
        activity?.apply {
            Toast.makeText(
                this,
                resources.getString(R.string.txt_error_loading_page),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    override fun showMessage(isOnline: Boolean?, message: String?, operationName: String?) {}

    /**
     * In bucket A this builds the list. Setting Loading then dismisses the progress dialog for
     * buckets that observe the state.
     */
    override fun showProgress() {
        populatePlanListingForBucketA()
        zalvaraCaresAPIStateManager.setState(PlanViewState.ContentState.Loading)
    }

    /**
     * Makes progress_bar visible. onCancelReasonSelected calls it before sending the cancel
     * request.
     */
    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
    }

    /**
     * Hides progress_bar. showPtpResponse, showError and the cancel fallback all call it.
     */
    override fun showPaymentError() {
        view?.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
    }

    /**
     * The try-again toast appears only when errorMsg is null, and a non-null message is not
     * displayed. Either way the activity finishes, unless it is already finishing.
     */
    override fun showError(errorMsg: String?) {
        activity?.apply {
            if (!isFinishing) {
                if (errorMsg == null) Toast.makeText(
                    activity,
                    R.string.try_again,
                    Toast.LENGTH_SHORT
                ).show()
                showPaymentError()
                finish()
            }
        }
    }

    /**
     * A null or empty URL shows the network toast instead. Otherwise ComparePlanActivity opens
     * with the image URL and the plan colour.
     */
    override fun showDialog(compareImageUrl: String?, planLayerColor: String?) {
        if ((compareImageUrl != null && compareImageUrl.isNotEmpty())) {
            val intent = Intent(
                activity,
                ComparePlanActivity::class.java
            )
            intent.putExtra(ComparePlanActivity.planKey(), compareImageUrl)
            intent.putExtra(PaymentContants.layerColorKey, planLayerColor)
            startActivity(intent)
        } else
            Toast.makeText(
                activity,
                activity?.resources?.getString(R.string.upgrade_compare_plan_network_message),
                Toast.LENGTH_SHORT
            ).show()
    }

    /**
     * Returns the ratio from the latest scroll event, which is 0.0 before any scrolling.
     */
    override fun getProgressPercent(): Double {
        return scrollRatio
    }


    /**
     * The no-argument Handler uses the calling thread's Looper, so this must be called on a Looper
     * thread. The adapter must also exist by the time the 100 ms delay ends, or scrollToLastItem
     * throws.
     */
    override fun scrollToEnd() {
        Handler().postDelayed({ scrollToLastItem() }, 100)
    }

    /**
     * In bucket A the adapter is built first, so the banner data always reaches it. In bucket B
     * the update is skipped unless showPaymentPlans has already created the adapter.
     */
    override fun showZalvaraCareBanner(zalvaraCareData: ZalvaraCareData?) {
        populatePlanListingForBucketA()
        zalvaraCareData?.let {
            if (::upgradePlanAdapterSoa.isInitialized) upgradePlanAdapterSoa.updateZalvaraCareData(it)
        }
        zalvaraCaresAPIStateManager.setState(PlanViewState.ContentState.Loading)
    }

    /**
     * The source here comes from the activity intent extras, not from the fragment arguments.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val source = activity?.intent?.extras?.getString("source") ?: ""
        addSkipMenu(source, menu)
    }

    /**
     * Skip detaches the presenter, returns RESULT_OK and finishes the activity, then applies the
     * exit animation. Compare asks the presenter for the compare data, which arrives back through
     * showDialog.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> activity?.onBackPressed()
            R.id.menu_skip -> {
                if (::mPresenter.isInitialized) mPresenter.onDetached()
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
                applyExitTransition()
            }

            R.id.menuUpgradePlan_comparePlan -> {
                FirebaseTracking.trackEvent("compare_plan")
                if (::mPresenter.isInitialized) mPresenter.showMembershipCompare()
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The presenter turns scroll offset, range and extent into a ratio. At 0.2 or below, for
     * example 0.15, the default title shows with a flat app bar. Above that, for example 0.3,
     * topHeaderText shows with an elevation of 4. Any exception during this update is swallowed,
     * and the title stays as it was.
     */
    private fun setupScrollListener() {
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    scrollRatio = mPresenter.calculateRatio(
                        recyclerView.computeVerticalScrollOffset(),
                        recyclerView.computeVerticalScrollRange(),
                        recyclerView.computeVerticalScrollExtent()
                    )
                    if (scrollRatio <= 0.2) {
                        setPageTitle(context?.resources?.getString(R.string.activity_upgrade_plan_title))
                        (view?.findViewById(R.id.appbar_upgrade) as AppBarLayout?)?.let {
                            ViewCompat.setElevation(it, 0.0f)
                        }
                    } else {
                        setPageTitle(topHeaderText)

                        (view?.findViewById(R.id.appbar_upgrade) as AppBarLayout?)?.let {
                            ViewCompat.setElevation(it, 4.0f)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
        // Attached before the list has an adapter, so early scroll events can fail inside the try
        // and change nothing.
        view?.findViewById<RecyclerView>(R.id.recyclerView_upgrade_plan)
            ?.addOnScrollListener(scrollListener)
    }

    /**
     * Releases product tracking, matching the pause and resume calls in onPause and onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        paymentProductTracking.release()
    }

    /**
     * Targets the last adapter position. For example, an itemCount of 5 scrolls to position 4.
     */
    private fun scrollToLastItem() {
        view?.findViewById<RecyclerView>(R.id.recyclerView_upgrade_plan)?.apply {
            smoothScrollToPosition(upgradePlanAdapterSoa.itemCount - 1)
        }
    }

    /**
     * The title follows fgImage: default text when it is null, otherwise topHeaderText, with an
     * empty text also falling back to the default in setPageTitle. The colour then comes from
     * layerColor.
     */
    private fun setupTitleAndColor() {
        if (fgImage == null) {
            setPageTitle(context?.resources?.getString(R.string.activity_upgrade_plan_title))
        } else {
            setPageTitle(topHeaderText)
        }
        applyPlanColor(layerColor)
    }

    /**
     * Must run before showPaymentPlans reads fgimage, layer_color and hasElnoLiaOffer. It
     * overwrites the first two in the model and sets the flag that picks the header row.
     */
    private fun applyElnoLiaBanner(it: PaymentPlansDataModel) {
        // Saved preference values replace the model's banner image and colour only when they are
        // non-blank.
        if (!prefs.elnoLiaPaymentBanner.isNullOrBlank()) {
            it.data.fgimage = prefs.elnoLiaPaymentBanner
        }
        if (!prefs.elnoLiaPaymentLayerColor.isNullOrBlank()) {
            it.data.layer_color = prefs.elnoLiaPaymentLayerColor
        }
        applyElnoLiaHeader(it)
    }

    /**
     * With no saved header, the API text is stored whenever offers exist, and the offer flag stays
     * false. With a saved header, the API text is stored first, the flag is set, and only when
     * offers exist does the saved header replace top_header_text. Example: a saved "A", an API "B"
     * and one offer leave the offer header preference as "B", the model text as "A" and
     * hasElnoLiaOffer true.
     */
    private fun applyElnoLiaHeader(
        it: PaymentPlansDataModel
    ) {
        if (prefs.elnoLiaPaymentHeader.isNullOrBlank()) {
            if (it.data.top_header.offer_details.isNotEmpty()) {
                prefs.setElnoLiaOfferHeader(it.data.top_header_text)
            }
        } else {
            if (it.data.top_header.offer_details.isNotEmpty()) {
                it.data.top_header_text?.let { text -> prefs.setElnoLiaOfferHeader(text) }
            }
            hasElnoLiaOffer = true
            if (it.data.top_header.offer_details.isNotEmpty()) {
                it.data.top_header_text = prefs.elnoLiaPaymentHeader
            }
        }
    }

    /**
     * Prefetches every non-empty benefit image of every membership, and only while the fragment is
     * added.
     */
    private fun preFetchBenefitImages(memberships: List<Premium_memberships>) {
        memberships.forEach { membership ->
            membership.benefits.forEach { benefit ->
                if (!benefit.image.isNullOrEmpty() && isAdded) ImageUtils
                    .preFetchImages(activity, benefit.image)
            }
        }
    }

    /**
     * Takes the discount type of the first offer, so the order of offers decides it. An empty
     * offer list gives "".
     */
    private fun getDiscountType(data: Data): String =
        //Default value should be empty string
        if (data.top_header.offer_details.isNotEmpty()) {
            data.top_header.offer_details[0].discount_type
        } else ""

    /**
     * A null code matches none of the three strings, so it returns false.
     */
    private fun isRupee(ip: String?): Boolean {
        return ("inr".equals(ip, ignoreCase = true)
                || "rs".equals(ip, ignoreCase = true)
                || "rs.".equals(ip, ignoreCase = true))
    }

    /**
     * Color.parseColor throws for an unparseable string such as "", and the catch then retries
     * with PaymentContants.layerColorValue. A parsed colour tints the overscroll glow, the app bar
     * and the status bar.
     */
    private fun applyPlanColor(apiPlanColor: String) {
        try {
            val planColor = Color.parseColor(apiPlanColor)
            view?.findViewById<RecyclerView>(R.id.recyclerView_upgrade_plan)
                ?.edgeEffectFactory = ColoredEdgeEffectFactory(planColor)
            val collapsingToolbarLayout =
                view?.findViewById(R.id.appbar_upgrade) as AppBarLayout?
            collapsingToolbarLayout?.setBackgroundColor(planColor)
            setStatusBarColor(planColor)
        } catch (e: Exception) {
            applyPlanColor(PaymentContants.layerColorValue)
        }
    }

    /**
     * Clearing the translucent flag and enabling system bar backgrounds lets the statusBarColor
     * assignment take effect.
     */
    private fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window? = activity?.window
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = color
        }
    }

    /**
     * Gives every overscroll glow the plan colour. The EdgeEffect colour setter is applied only on
     * API 21 and above, and older devices keep the default glow.
     */
    class ColoredEdgeEffectFactory(private val color: Int) :
        RecyclerView.EdgeEffectFactory() {

        override fun createEdgeEffect(
            view: RecyclerView,
            direction: Int
        ): EdgeEffect {
            return EdgeEffect(view.context)
                .apply { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) color = this@ColoredEdgeEffectFactory.color }
        }
    }

    /**
     * Sources are matched ignoring case. Only these three get the skip menu and lose the up
     * button.
     */
    private fun isSkipMenuSource(source: String): Boolean {
        return "app_stoppage".equals(source, ignoreCase = true)
                || "onboarding_matches_bi".equals(source, ignoreCase = true)
                || "number_verification_post_reg".equals(source, ignoreCase = true)
    }

    /**
     * Casts the host to AppCompatActivity, as setupToolbar does. The up button is disabled so that
     * skip is the only way forward.
     */
    private fun addSkipMenu(source: String, menu: Menu) {
        val activity = activity as AppCompatActivity
        if (isSkipMenuSource(source)) {
            activity.menuInflater.inflate(R.menu.skip_on_menu, menu)
            activity.supportActionBar?.setHomeButtonEnabled(false)
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    /**
     * Detaches the presenter on every stop. The skip action may already have detached it.
     */
    override fun onStop() {
        super.onStop()
        mPresenter.onDetached()
    }

    private fun setTitleText(title: String?) {
        if (title != null) {
            view?.findViewById<TextView>(R.id.textView_upgrade_title)?.text = title
        }
    }

    /**
     * A null or empty title falls back to the activity_upgrade_plan_title string.
     */
    private fun setPageTitle(title: String?) {
        if (title == null) setTitleText(context?.resources?.getString(R.string.activity_upgrade_plan_title))
        else {
            val textUpgradeTitle = view?.findViewById<TextView>(R.id.textView_upgrade_title)
            if (!TextUtils.isEmpty(title))
                textUpgradeTitle?.text = title
            else {
                textUpgradeTitle?.text = context?.resources?.getString(R.string.activity_upgrade_plan_title)
            }
        }
    }

    /**
     * app_stoppage also shows skip, but it gets no slide animation here.
     */
    private fun applyExitTransition() {
        if (source.equals(
                "onboarding_matches_bi",
                ignoreCase = true
            ) || source.equals("number_verification_post_reg", ignoreCase = true)
        ) {
            activity?.overridePendingTransition(
                R.anim.slide_in_right_default,
                R.anim.slide_out_left_default
            )
        }
    }

    /**
     * Reports an end event for whichever screen is showing, PTPScreen after a Ptp response and
     * PP1Screen otherwise.
     */
    override fun onPause() {
        super.onPause()
        paymentProductTracking.pause()
        val eventType = if (ptpShown) PaymentScreen.PTPScreen else PaymentScreen.PP1Screen
        analyticsTracker.track(AnalyticsEvents.ScreenLifecycleEvent(eventType, PPEventType.EventEnd))
    }

    /**
     * Resumes product tracking and reports a Start event on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        paymentProductTracking.resume()
        analyticsTracker.track(
            AnalyticsEvents.ScreenLifecycleEvent(
                PaymentScreen.Start,
                PPEventType.EventStart
            )
        )
    }

    // Reports the plan card that stays in view to product tracking while the list scrolls
    inner class HighlightScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Uses the full display height, not the list height. With 2000 px, quarterHeight is 500
         * and fifteenPercentHeight is 300.
         */
        val viewportHeight by lazy { requireContext().resources.displayMetrics.heightPixels }
        val quarterHeight by lazy { viewportHeight * 0.25 }
        val fifteenPercentHeight by lazy { viewportHeight * 0.15 }

        /**
         * Refilled on each scroll event with the attached views from the first to the last visible
         * position.
         */
        val visibleViews = mutableListOf<View>()

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Skips events until showPaymentPlans has set the layout manager and
            // populatePlanListing has created the adapter.
            if (::linearLayoutManager.isInitialized && ::upgradePlanAdapterSoa.isInitialized) {
                visibleViews.clear()

                linearLayoutManager.let {
                    for (i in it.findFirstVisibleItemPosition()..linearLayoutManager.findLastVisibleItemPosition()) {
                        val view = linearLayoutManager.findViewByPosition(i)
                        if (view != null) {
                            visibleViews.add(view)
                        }
                    }
                }
                trackVisibleHolder(recyclerView, dy)

            }
        }

        /**
         * Scrolling up keeps a card whose top is at or below the list top or whose bottom passes
         * quarterHeight. Scrolling down, or with dy 0, drops only a card that starts above
         * fifteenPercentHeight and runs past the viewport. With 2000 px, a card spanning 200 to
         * 2100 is dropped and one spanning 800 to 1400 is kept. The last kept card is reported.
         */
        private fun trackVisibleHolder(view: RecyclerView, dy: Int) {
            val previouslyVisibleItems = mutableListOf<View>()

            when {
                dy < 0 -> {
                    for (viewContainer in visibleViews) {
                        if (viewContainer.top >= 0 || viewContainer.bottom > quarterHeight) {
                            previouslyVisibleItems.add(viewContainer)
                        }
                    }
                }

                else -> {
                    for (viewContainer in visibleViews) {
                        val topPortionVisible = viewContainer.top < fifteenPercentHeight
                        val bottomPortionOverflow = viewContainer.bottom >= viewportHeight

                        if (!(topPortionVisible && bottomPortionOverflow)) {
                            previouslyVisibleItems.add(viewContainer)
                        }
                    }
                }
            }
            if (previouslyVisibleItems.isNotEmpty()) paymentProductTracking.trackVisible(
                view.getChildViewHolder(previouslyVisibleItems.last())
            )
        }
    }

}
