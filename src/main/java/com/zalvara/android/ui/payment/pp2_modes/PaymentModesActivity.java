/*
 * Shows the payment modes for one cart and carries a payment through to confirmation. onCreate
 * injects trackers, reads intent extras and asks PaymentCartRepository to create or fetch a cart.
 * When onCartLoaded arrives, it takes the PaymentManager from paymentComponent, which onCreate
 * assigns last, and hands the modes to the PaymentModesView. UPI goes either through
 * PaymentManager.payWithVpa or a Razorpay intent; the next onActivityResult then starts a Timer
 * that polls UpiOrderChecker until dismissProgress sets paymentCompleted, an error sets
 * transactionCancelled, or the attempts run out. PaymentManager results go to the card view or the
 * net-banking presenter, chosen by the static dortarixRequestedBy.
 */
package com.zalvara.android.ui.payment.pp2_modes;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import cart.PaymentCartSource;
import cart.PaymentModesView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.razorpay.ApplicationDetails;
import com.razorpay.BaseRazorpay;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CartDetails;
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.GstCartState;
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ModeOfPayment;
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse;
import com.zalvara.android.data.payment.PaymentData;
import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.ui.matches.revamp.BaseActivity;
import com.zalvara.android.ui.custom.CustomDimProgressTextDialog;
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity;
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMOP;
import com.zalvara.android.ui.payment.pp2_modes.upi.BottomSheetInstalledUPIApps;
import com.zalvara.android.ui.payment.pp2_modes.upi.installed_apps.InstalledUpiAppsSheet;
import com.zalvara.android.ui.payment.pptracking.PPEventType;
import com.zalvara.android.ui.payment.pptracking.PaymentAddonsSelected;
import com.zalvara.android.ui.payment.thank_you.ThankYouActivity;
import com.zalvara.android.ui.payment.utils.PaymentContants;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.utils.PaymentUtils;
import com.zalvara.android.utils.ZalvaraUtils;
import com.zalvara.android.utils.constants.AppConstants;
import com.zalvara.android.utils.tracking.FirebaseTracking;
import com.telishaadi.android.R;

import analytics.AddonsTracker;
import analytics.AnalyticsTracker;
import analytics.ExperimentGatewayProvider;
import analytics.PaymentEventTracker;
import analytics.PaymentEventWrapper;
import payment.screen.PaymentScreen;

import app.chat.di.Injector;
import events.PaymentUpdateEvent;
import payment.tracking.OrganicTrackingData;
import payment.tracking.PaymentFunnelTracker;
import dortarix.payment.PaymentListener;
import dortarix.payment.PaymentManager;
import dortarix.payment.ResultCallback;
import modules.AppContext;
import modules.ModuleFactoryKt;
import netbanking.NetBankingPresenter;
import payment.ExperimentBucketProvider;
import payment.GstCartViewHolder;
import payment.PaymentCartRepository;
import payment.UpiAppsKt;
import app.chat.dialog.EventJourney;
import app.payment.upi.PaymentFlowListener;
import app.payment.upi.UpiOrderCallbacks;
import app.payment.upi.UpiOrderChecker;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the view, UPI order, Razorpay result, payment flow and Dortarix listener interfaces,
 * so each collaborator calls back into this single activity.
 */
public class PaymentModesActivity extends BaseActivity implements PaymentModesView, UpiOrderCallbacks,
        PaymentResultListener, PaymentFlowListener, PaymentListener, ExperimentBucketProvider {
    //Dortarix
    public static PaymentContants.DortarixRequestedBy dortarixRequestedBy = PaymentContants.DortarixRequestedBy.NotSelected;
    /**
     * Filled by initTracking, so onCreate must call initTracking before it uses screenTracker.
     */
    @Inject
    PaymentEventTracker screenTracker;
    @Inject
    ExperimentBucket experimentBucket;
    /**
     * showUpiAppsSheet compares this bucket with ExperimentBucket.B to choose which UPI apps sheet
     * to build.
     */
    @Inject
    @Named("upi_payment")
    ExperimentBucket upiExperimentBucket;
    /**
     * Set true by dismissProgress and back to false when a new UPI payment starts; the polling
     * task cancels its timer on the first tick that sees true.
     */
    boolean paymentCompleted = false;
    LinearLayout rootView;
    NestedScrollView scrollView;
    ProgressBar progressBar;
    //Razorpay
    WebView upiWebView;
    AppContext paymentComponent;
    private PaymentManager paymentSession;
    PreferenceUtil preferenceUtil;
    PaymentCartSource paymentApi;
    com.zalvara.android.ui.payment.pp2_modes.PaymentModesView modesView;
    AnalyticsTracker analyticsTracker;
    Razorpay razorpay;
    /**
     * Filled once in init from the Razorpay SDK and passed to the default UPI sheet;
     * showUpiAppsSheet replaces null with an empty list.
     */
    List<ApplicationDetails> upiApps;
    /**
     * Holds the last UPI apps sheet; payment start, payment error and the return from the UPI app
     * dismiss it if set.
     */
    BottomSheetDialogFragment bottomSheet;
    UpiOrderChecker paymentConfirmer;
    private PaymentFunnelTracker cartEventSender;
    private AddonsTracker addonsManager;
    private Intent planIntent;
    private boolean isProcessing;
    private CustomDimProgressTextDialog progressDialog;
    // Timer
    private static Timer confirmationTimer;
    /**
     * cartId starts empty, so with no "cartid" extra processIntentData falls through to the plans
     * screen. merchantOrderId is the id that polling and onPaymentSuccess report. source stays
     * null unless the intent has it, and then no PP2 tracking is sent.
     */
    private String cartId = "",
            source, layerColor = "", merchantOrderId = "", refundTooltip = "";
    /**
     * Set when a UPI payment is submitted. The next onActivityResult clears it and starts polling,
     * so each submission starts at most one polling run. The Timer field is static and shared by
     * all instances; each run replaces it, and onDestroy cancels the one stored.
     */
    private boolean upiPending = false;
    /**
     * Set by onPaymentError; a running poll stops on its next tick and clears it, and a new
     * payment also clears it.
     */
    private boolean transactionCancelled = false;
    /**
     * Starts at 1 and rises by one per poll; the task resets it to 1 when it stops on the limit or
     * on a cancel.
     */
    private int confirmationAttempts = 1;
    private CartDetails cartDetails;

    /**
     * Removes dashes from a string. Used to clean the stored mobile number before it is
     * sent as the contact of a Razorpay UPI payment.
     */
    private String removeDashes(String str) {
        // A null preference makes replaceAll throw, and the catch turns that into an empty
        // contact; "-" has no regex meaning, so "12-34-56" becomes "123456".
        try {
            return str.replaceAll("-", "");
        } catch (Exception ignored) {
            return "";
        }
    }

    private void initTracking() {
        // Fills the @Inject fields, including both experiment buckets and screenTracker.
        Injector.getInjector().inject(this);
    }

    private void initViews() {
        // Reads extras and builds the repository and view, then starts the cart request through
        // processIntentData, so init has not run yet at that point.
        rootView = (LinearLayout) findViewById(R.id.ll_rootview);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_p2);
        progressBar = (ProgressBar) findViewById(R.id.progress_payment);
        upiWebView = (WebView) findViewById(R.id.wv_upi_intent);
        progressDialog = new CustomDimProgressTextDialog(this, getString(R.string.process_payment));
        progressDialog.setCancelable(false);
        preferenceUtil = PreferenceUtil.getInstance(this);
        if (getIntent().hasExtra("layer_color")) {
            layerColor = getIntent().getStringExtra("layer_color");
        }

        if (getIntent().hasExtra("refundTooltip")) {
            refundTooltip = getIntent().getStringExtra("refundTooltip");
        }

        paymentApi = new PaymentCartRepository(preferenceUtil, this);
        // layerColor and refundTooltip must be read from the extras above before this view is
        // built, because it receives them here.
        modesView = new com.zalvara.android.ui.payment.pp2_modes.PaymentModesView(this, layerColor, refundTooltip);
        modesView.addLayout(rootView);
        source = getIntent().getStringExtra("source");
        applyLayerColor();
        processIntentData();
    }

    private void showPaymentError(String response) {
        JSONObject jsonObject;
        try {
            // Expects a body like {"error":{"description":"..."}}. getString on a nested object
            // returns its JSON text, which is parsed again. A missing key or bad JSON shows the
            // generic cancelled toast and leaves the sheet open.
            jsonObject = new JSONObject(response);
            JSONObject error = new JSONObject(jsonObject.getString("error"));
            Toast.makeText(this, error.getString("description"), Toast.LENGTH_SHORT).show();
            if (bottomSheet != null) bottomSheet.dismiss();
        } catch (Exception e) {
            Toast.makeText(this, R.string.transaction_cancelled, Toast.LENGTH_SHORT).show();
        }
    }

    private void scrollToView(final NestedScrollView scrollViewParent, final View view, final int topMargin) {
        final View childView = view;
        Point p = new Point();
        // Collects the view's offset relative to scrollViewParent, then animates the scrollView
        // field over 500 ms to that y less topMargin. Example: top 40 inside a child at 300 gives
        // 340, and with margin 75 the scroll goes to 265.
        accumulateOffset(scrollViewParent, childView.getParent(), childView, p);
        ObjectAnimator.ofInt(scrollView, "scrollY", p.y - topMargin).setDuration(500).start();
    }

    private void applyStatusBarColor(int colorValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status has to be cleared and system bar backgrounds enabled, or
            // setStatusBarColor has no visible effect; below Lollipop nothing changes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorValue);
        }
    }

    private void applyLayerColor() {
        try {
            if (getIntent().hasExtra("layer_color")) {
                // Color.parseColor accepts strings such as "#FF5722" and throws on anything it
                // cannot parse; the catch logs it, leaving the default bar colors.
                int colorValue = Color.parseColor(getIntent().getStringExtra("layer_color"));
                ColorDrawable colorDrawable = new ColorDrawable(colorValue);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setBackgroundDrawable(colorDrawable);
                }
                applyStatusBarColor(colorValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The discount code is sent under both "discount_code" and "offer_code". zalvara_care is "true"
     * or "false", and absent strings become null values.
     */
    private Map<String, String> getCartExtras() {
        // Only called from processIntentData after it has checked that extras is non-null. A
        // missing boolean reads as false, so "zalvara_care" becomes "false".
        Map<String, String> map = new HashMap<>();
        map.put("product_code", getIntent().getExtras().getString("productcode"));
        map.put("discount_code", getIntent().getExtras().getString("discountcode"));
        map.put("offer_code", getIntent().getExtras().getString("discountcode"));
        map.put("zalvara_care", String.valueOf(getIntent().getExtras().getBoolean("isZalvaraCareSelected")));
        map.put("responseorderid", getIntent().getExtras().getString("responseOrderid"));
        return map;
    }

    private void init() {
        // Records the PP2 start event, then builds the order checker and the Razorpay client. The
        // UPI WebView stays hidden until payWithUpiApp shows it.
        analyticsTracker = ExperimentGatewayProvider.provideTracker();
        analyticsTracker.track(new PaymentEventWrapper.ScreenEvent(PaymentScreen.PP2Screen.INSTANCE, PPEventType.EventStart));
        paymentConfirmer = new UpiOrderChecker(preferenceUtil, this);
        razorpay = new Razorpay(this, AppConstants.RAZOR_PAY_LIVE_API_KEY);
        upiWebView.setVisibility(View.GONE);
        razorpay.setWebView(upiWebView);
        upiApps = BaseRazorpay.getAppsWhichSupportUpi(this);
    }

    private void startConfirmationPolling(final String merchantOrderId) {
        // TimerTask runs on the Timer's own thread, so the UI work below is posted with
        // runOnUiThread. With delay 0 the first check runs at once; the 24th runs at 115 s and the
        // tick at 120 s finds 25, cancels the timer and shows the cancelled toast.
        confirmationTimer = new Timer();
        TimerTask task;
        task = new TimerTask() {
            @Override
            public void run() {
                if (!paymentCompleted) {
                    // Polls every 5 seconds, at most 24 times (2 minutes).
                    if (confirmationAttempts > 24 || transactionCancelled) {
                        confirmationTimer.cancel(); //stop polling the confirmation API
                        confirmationAttempts = 1;
                        transactionCancelled = false;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressDialog.dismiss();
                                Toast.makeText(PaymentModesActivity.this, R.string.transaction_cancelled, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        paymentConfirmer.checkIntentOrder(merchantOrderId);
                        confirmationAttempts++;
                    }
                } else {
                    confirmationTimer.cancel();
                }
            }
        };
        confirmationTimer.scheduleAtFixedRate(task, 0, 5000);
    }

    private void processIntentData() {
        // A non-null "errcode" gets a toast first. Then "productcode" or "responseOrderid" creates
        // a cart from getCartExtras, and otherwise a non-empty "cartid" refetches that cart with
        // the errcode. With none of these, or no extras at all, the plans screen opens with a
        // failure message. Example: only cartid "123" gives fetchCart("123", null).
        Bundle intentExtras = getIntent().getExtras();
        boolean isPtp;
        if (intentExtras != null) {
            if (intentExtras.getString("errcode") != null) {
                for (int i = 0; i < 2; i++) {
                    Toast.makeText(this, getErrorMessage(intentExtras.getString("errcode")), Toast.LENGTH_LONG).show();
                }
            }
            if (intentExtras.getString("cartid") != null)
                cartId = intentExtras.getString("cartid");
            // getBoolean returns false when "is_ptp" is absent.
            isPtp = intentExtras.getBoolean("is_ptp");
            if (intentExtras.getString("productcode") != null)
                paymentApi.createCart(getCartExtras(), isPtp);
            else if (intentExtras.getString("responseOrderid") != null)
                paymentApi.createCart(getCartExtras(), isPtp);
            else if (cartId != null && !cartId.isEmpty())
                paymentApi.fetchCart(cartId, intentExtras.getString("errcode"));
            else
                openPaymentPlans(getString(R.string.txt_failed_gen_cart));
        } else
            openPaymentPlans(getString(R.string.txt_failed_gen_cart));
    }

    // Adds up the view's offsets through its parents until the given ancestor is reached.
    private void accumulateOffset(ViewGroup parent, ViewParent child, View view, Point point) {
        // Each level adds the view's left and top within its parent, then recurses with that
        // parent as the view. It stops after adding the level directly inside the target, so
        // nested tops of 40 and 300 sum to 340. The cast expects every parent up to the target to
        // be a ViewGroup.
        ViewGroup newParent = (ViewGroup) child;
        point.x += view.getLeft();
        point.y += view.getTop();
        if (newParent.equals(parent)) {
            return;
        }
        accumulateOffset(parent, newParent.getParent(), newParent, point);
    }

    public boolean isBoosterSelected() {
        return getIntent().getExtras().getBoolean("isBoosterSelected");
    }

    public boolean isZalvaraCareSelected() {
        return getIntent().getExtras().getBoolean("isZalvaraCareSelected");
    }

    @Override
    public void onCartLoaded(ModeOfPayment[] modes, CartDetails cartDetails, GstCartState state) {
        // The holder is built with the scroll view and GST state, and the instance is not kept.
        new GstCartViewHolder(scrollView, state);
        // paymentComponent is assigned at the end of onCreate, after initViews has already started
        // the cart request.
        paymentSession = paymentComponent.getDortarixService();
        cartEventSender = paymentComponent.getTrackingService();
        addonsManager = new AddonsTracker(getBoosterAmount(), getZalvaraCareAmount(), isZalvaraCareSelected());
        // Sends PaymentManager callbacks such as onPaymentResult, onAuthorizationFailed and
        // onPendingVbv to this activity.
        paymentSession.setListener(this);
        this.cartDetails = cartDetails;
        // getFinalAmount reads this.cartDetails, so the assignment just above has to come first.
        modesView.setupPaymentModes(modes, cartDetails, getFinalAmount(), paymentSession);
        if (source != null)
            cartEventSender.trackPp2(new OrganicTrackingData(source, cartDetails.getCurrency(), cartDetails.getId(), ""));
        List<PaymentAddonsSelected> paymentAddonsSelectedList = addonsManager.getSelectedAddons(isBoosterSelected());
        if (paymentAddonsSelectedList.isEmpty() == false)
            addonsManager.trackSelectedAddons(paymentAddonsSelectedList, cartDetails.getProduct_code(), cartDetails.getId());
        analyticsTracker.track(new PaymentEventWrapper.ScreenEvent(PaymentScreen.PP2Screen.INSTANCE, PPEventType.EventEnd));
    }

    public String getErrorMessage(String errCode) {

        // Empty gives the default. Numbers 1 to 10 map to their messages and other numbers leave
        // the switch to the default. Non-numeric text makes parseInt throw; "stoppayment" in any
        // case then gets the in-process message, other text the default. Examples: "7" gives
        // insufficient funds, "42" the default, "StopPayment" the in-process text. A null errCode
        // would throw, and the only caller shown passes a non-null value.
        if (!errCode.equalsIgnoreCase("")) {
            try {
                switch (Integer.parseInt(errCode)) {
                    case 1:
                        return "The transaction has been declined by the bank. Kindly note your card has not been charged. Please try again using another card.";
                    case 2:
                        return "Please enter valid cvv number.";
                    case 3:
                        return "The transaction through Net Banking has been declined.";
                    case 4:
                        return "The transaction through PayPal has been declined.";
                    case 5:
                        return "The transaction has been declined because we were unable to";
                    case 6:
                        return "The transaction has been declined possibly because you are using an expired card. Please try making the payment again using another card.";
                    case 7:
                        return "The transaction has been declined because of insufficient funds.Please try making the payment again using another card.";
                    case 8:
                        return "The transaction has been declined possibly because of an Invalid Card Number. Please try again.";
                    case 9:
                        return "The transaction has been declined possibly because of an invalid 3D Secure password. Kindly note your card has not been charged. Please try again.";
                    case 10:
                        return "The transaction has been declined because of technical difficulties at the Bank's end.  Kindly note your card has not been charged. Please try again.";
                }
            } catch (Exception e) {
                if (errCode.equalsIgnoreCase("stoppayment")) {
                    return "Your last payment is in process kindly contact CRM if your order is not activated or Retry after some time.";
                }
            }
        }
        return ("You transaction was declined. Please try again later.");
    }

    public String getZalvaraCareAmount() {
        return getIntent().getStringExtra("zalvaraCareAmount");
    }

    public String getFinalAmount() {
        // The cart's final price comes first. Before the cart loads the value falls back to the
        // "totalAmount" extra, and to "" when that is missing.
        if (cartDetails != null && cartDetails.getFinal_price() != null) {
            return cartDetails.getFinal_price();
        } else {
            Bundle extras = getIntent().getExtras();
            return extras != null ? extras.getString("totalAmount", "") : "";
        }

    }

    @Override
    public ExperimentBucket getExperimentBucket() {
        return this.experimentBucket;
    }

    public void showUpiAppsSheet(String orderId, String formData) {
        //Experiment Ab
        if (upiExperimentBucket == ExperimentBucket.B) {
            this.bottomSheet = InstalledUpiAppsSheet.Companion.newInstance(formData, orderId, UpiAppsKt.loadUpiApps(this));
        } else {
            Bundle bundle = new Bundle();
            // An absent list becomes empty, so the sheet always receives the "applicationDetails"
            // key.
            ArrayList appsWhichSupportUpi = upiApps != null ? (ArrayList) upiApps : new ArrayList();
            bundle.putParcelableArrayList("applicationDetails", appsWhichSupportUpi);
            bundle.putString("formData", formData);
            bundle.putString("orderId", orderId);
            bottomSheet = new BottomSheetInstalledUPIApps();
            bottomSheet.setArguments(bundle);
        }

        // The sheet is added as a tagged fragment, and commit runs the transaction asynchronously.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(bottomSheet, "Upi Installed Apps");
        fragmentTransaction.commit();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public boolean isDortarixNetBankingEnabled() {
        // Net banking counts as enabled unless the preference equals "A" in any case; a missing
        // preference also counts as enabled.
        return !"A".equalsIgnoreCase(preferenceUtil.getPreference("dortarix_netbanking"));
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void setProcessing(boolean processing) {
        isProcessing = processing;
    }

    @Override
    public void onInitiateResult(String response) {
    }

    @Override
    public void onPaymentResult(String response) {
        // Card sends results to modesView, and any other dortarixRequestedBy value sends them to
        // the net-banking presenter. When net banking is off and the response has no "upiTxn", the
        // presenter first gets the whole response. Then the "otherInfo" object is passed on; if it
        // is missing, the JSONException is logged and nothing more is sent.
        getSupportActionBar().show();
        ResultCallback presenter;
        if (dortarixRequestedBy.equals(PaymentContants.DortarixRequestedBy.Card))
            presenter = modesView;
        else {
            presenter = modesView.netBankingPresenter;
            if (!isDortarixNetBankingEnabled() && !response.contains("upiTxn")) {
                try {
                    presenter.onSuccess(new JSONObject(response).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        JSONObject otherInfo;
        try {
            otherInfo = new JSONObject(response).getJSONObject("otherInfo");
            presenter.onSuccess(otherInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownTimeMopsLoaded(List<DownTimeMOP> mops) {
        modesView.setDownTimeMops(mops);
    }

    @Override
    public void onOrderCancelled() {
        Toast.makeText(this, R.string.transaction_cancelled, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void dismissProgress() {
        // Marks completion before dismissing, so a running poll cancels its timer on the next
        // tick.
        paymentCompleted = true;
        progressDialog.dismiss();
    }

    @Override
    public void onOrderActivated(String orderId) {
        // order_id is added only when non-empty; finish removes this screen from the back stack.
        Intent intent = new Intent(this, ThankYouActivity.class);
        if (!TextUtils.isEmpty(orderId)) intent.putExtra("order_id", orderId);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isPaymentCompleted() {
        return paymentCompleted;
    }

    @Override
    public void onPaymentResponse(PaymentResponse paymentResponse, String vpaAddress) {
        // VPA collect path: PaymentManager submits it and no WebView is shown. upiPending makes
        // the next onActivityResult start polling for merchantOrderId, and the flags are reset so
        // earlier outcomes do not stop that poll.
        merchantOrderId = paymentResponse.getData().getOrderId();
        paymentSession.payWithVpa(paymentResponse, vpaAddress);
        analyticsTracker.track(new PaymentEventWrapper.GatewayEvent(new PaymentScreen.Gateway("UPI"), PPEventType.EventStart));
        if (bottomSheet != null) bottomSheet.dismiss();
        if (!progressDialog.isShowing()) progressDialog.show();
        upiPending = true;
        transactionCancelled = false;
        paymentCompleted = false;
    }

    @Override
    public void showRootView() {
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageLoadFailed() {
        Toast.makeText(this, R.string.txt_error_loading_page, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProcessingChanged(boolean processing) {
        setProcessing(processing);
    }

    @Override
    public void payWithUpiApp(String packageName, String orderId, String currency, String amount, String merchantOrderId) {
        // The intent flow: Razorpay opens the app named by upi_app_package_name and drives it
        // through the visible WebView. notes carry the merchant order id and login for the order.
        // Razorpay reports back through onPaymentSuccess or onPaymentError. Any exception is
        // swallowed, leaving the dialog, sheet and flags unchanged.
        try {
            this.merchantOrderId = merchantOrderId;
            String contact = removeDashes(preferenceUtil.getPreference("logger_mobile"));
            JSONObject payload = new JSONObject();
            payload.put("currency", currency);
            payload.put("amount", amount);
            payload.put("email", preferenceUtil.getPreference("logger_email"));
            payload.put("contact", contact);
            payload.put("order_id", orderId);
            payload.put("notes[merchant_order_id]", merchantOrderId);
            payload.put("notes[profileid]", preferenceUtil.getPreference("logger_memberlogin"));
            payload.put("method", "upi");
            payload.put("_[flow]", "intent");
            payload.put("upi_app_package_name", packageName);
            upiWebView.setVisibility(View.VISIBLE);
            razorpay.submit(payload, this);
            analyticsTracker.track(new PaymentEventWrapper.GatewayEvent(new PaymentScreen.Gateway("UPI"), PPEventType.EventStart));
            if (bottomSheet != null) bottomSheet.dismiss();
            if (!progressDialog.isShowing()) progressDialog.show();
            upiPending = true;
            transactionCancelled = false;
            paymentCompleted = false;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAuthorizationFailed(String response) {
        // Routed like onPaymentResult. Only the "payload" object is passed to onError; without it
        // nothing is sent and the exception is logged.
        getSupportActionBar().show();
        ResultCallback callback;
        if (dortarixRequestedBy.equals(PaymentContants.DortarixRequestedBy.Card))
            callback = modesView;
        else
            callback = modesView.netBankingPresenter;
        JSONObject payload = null;
        try {
            payload = new JSONObject(response).getJSONObject("payload");
            callback.onError(payload.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to Razorpay first. requestCode is not checked before the
        // upiPending branch, so whatever result follows a UPI submission starts polling. For
        // request 111 with RESULT_OK, a "backTo" of "paymentMethodsCollapsed" refreshes the EMI
        // arrow.
        analyticsTracker.track(new PaymentEventWrapper.GatewayEvent(new PaymentScreen.Gateway("GenericGateway"), PPEventType.GatewayEndEvent));
        if (razorpay != null) razorpay.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111)
            if (resultCode == Activity.RESULT_OK) {
                if (data.getStringExtra("backTo").equals("paymentMethodsCollapsed"))
                    modesView.refreshEmiArrow();
            }
        if (upiPending) {
            upiPending = false;
            if (bottomSheet != null) bottomSheet.dismiss();
            progressDialog.show();
            startConfirmationPolling(merchantOrderId);
        }
        if (requestCode == 10) {
            if (!dortarixRequestedBy.equals(PaymentContants.DortarixRequestedBy.Card)) {
                NetBankingPresenter callback = modesView.netBankingPresenter;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // paymentSession is null until the cart loads; when handleBackPress returns true,
        // PaymentManager has consumed the press.
        if (paymentSession == null || !paymentSession.handleBackPress())
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        initTracking();
        screenTracker.trackScreen(PPEventType.EventStart);
        initViews();
        init();
        showProgress();
        // Created last in onCreate; onCartLoaded reads it to get the payment and tracking
        // services.
        paymentComponent = ModuleFactoryKt.createActivityDependencies(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the payment session and stops any confirmation polling, so no poll runs against a
        // destroyed activity.
        super.onDestroy();
        if (paymentSession != null)
            paymentSession.clear();
        if (confirmationTimer != null)
            confirmationTimer.cancel();
    }

    @Subscribe
    public void onEvent(PaymentData paymentData) {
        modesView.updatePayableAmount(paymentData.getStrTotalAmount(), null, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the start event sent in onResume.
        analyticsTracker.track(new PaymentEventWrapper.GatewayEvent(PaymentScreen.PP2Screen.INSTANCE, PPEventType.EventEnd));
    }

    @Override
    public void onPaymentError(int code, String response) {
        // Setting transactionCancelled stops a running poll on its next tick. With no poll
        // running, the flag stays set until the next payment clears it.
        ZalvaraUtils.showLog("Payment", "onPaymentError: " + response);
        showPaymentError(response);
        trackEvent(FirebaseTracking.UPI.upi_intent_cancelled.name());
        transactionCancelled = true;
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        // Reports the Razorpay payment id against the merchantOrderId stored by payWithUpiApp.
        ZalvaraUtils.showLog("Payment", "onPaymentSuccess: " + razorpayPaymentId);
        paymentConfirmer.trackTransaction(merchantOrderId, razorpayPaymentId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        screenTracker.trackScreen(PPEventType.EventEnd);
        analyticsTracker.track(new PaymentEventWrapper.GatewayEvent(PaymentScreen.PP2Screen.INSTANCE, PPEventType.EventStart));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void scrollVerticallyToPosition(View view) {
        // Leaves a 75 px gap above the target view.
        scrollToView(scrollView, view, 75);
    }

    @Override
    protected void setStatusBarColorForLollyPop(int color) {
        // Same window changes as applyStatusBarColor, made in the reverse order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }

    }

    @Override
    public void onPendingVbv(String response) {
        // A UPI response only brings the action bar back; any other pending response is treated as
        // a failed authorization.
        if (!response.contains("upiTxn"))
            onAuthorizationFailed(response);
        else {
            getSupportActionBar().show();
        }
    }

    public String getBoosterAmount() {
        return getIntent().getStringExtra("boosterAmount");
    }

    @Override
    public void onPaymentFailed(String message) {
        modesView.showErrorMessage(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Subscribe
    public void onEvent(PaymentUpdateEvent paymentUpdateEvent) {
        if (paymentUpdateEvent != null)
            modesView.updatePresentersVisibility(paymentUpdateEvent.getValue());
    }

    @Override
    public void trackEvent(String eventName) {
        FirebaseTracking.INSTANCE.trackEvent(eventName);
    }

    @Override
    public void openPaymentPlans(String message) {
        // CLEAR_TOP returns to an existing plans screen in the task. The message goes under "data"
        // with a failed-cart referral, and this screen finishes.
        planIntent = new Intent(this, PaymentPlansActivity.class);
        planIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        planIntent.putExtra("data", message);
        planIntent.putExtra("source", "payment_new_activity");

        EventJourney eventJourney = new EventJourney("payment_new_activity", "failed_to_generate_cart", "", "", "", "failed_to_generate_cart",
                null, null, "");

        planIntent.putExtra("payment_referral", PaymentUtils.Companion.getPaymentReferralModel(eventJourney));
        startActivity(planIntent);
        finish();
    }
}
