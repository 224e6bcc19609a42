/*
 * Builds and runs the payment-mode picker. addLayout inflates one of two screen layouts, chosen by
 * experiment bucket, and initViews binds every tab, card form and spinner. setupPaymentModes then
 * walks the given ModeOfPayment array, reveals the matching tabs and creates a presenter for each
 * non-card mode it shows, handing each one this object as its PaymentView. The card pay buttons
 * are checked field by field in onClick and then go to a PlaceOrderPresenter held as
 * GstCartActions. onPaymentResponse forwards a prepared payment to the PaymentManager, whose
 * ResultCallback methods onSuccess and onError turn the JSON result into the thank-you activity or
 * a toast. Every Handler here is built without a Looper argument, so callers need a thread with a
 * Looper, and the posted work runs on that thread.
 */
package com.zalvara.android.ui.payment.pp2_modes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionDetails;
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionType;
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CartDetails;
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ModeOfPayment;
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse;
import com.zalvara.android.data.payment.DortaRixResponseDataModel;
import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.ui.custom.CustomDimProgressDialog;
import com.zalvara.android.ui.payment.pp2_modes.autoSubsciption.DiscountSticker;
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMOP;
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.ui.WarningTextView;
import com.zalvara.android.ui.payment.pptracking.PPEventType;
import com.zalvara.android.ui.payment.thank_you.ThankYouActivity;
import com.zalvara.android.ui.payment.utils.PaymentContants;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.utils.ZalvaraUtils;
import com.zalvara.android.utils.constants.AppConstants;
import com.zalvara.android.utils.constants.PaymentConstant;
import com.zalvara.android.utils.handlers.IInflateLayouts;
import com.zalvara.android.utils.handlers.expandablelayout.ExpandableLayout2;
import com.zalvara.android.utils.tooltip.ToolTip;
import com.zalvara.android.utils.tracking.FirebaseTracking;
import com.telishaadi.android.R;

import payment.autosubscription.AutoSubscriptionBinder;
import payment.autosubscription.AutoSubscriptionViews;
import payment.autosubscription.PremiumBannerTextKt;

import bankpayment.PaymentAtBankPresenter;

import app.placeorder.CollectionCentreAddressView;

import app.payment.checkout.CheckoutTokenRepository;

import app.chat.di.Injector;

import doorstep.DoorstepPresenter;

import downtime.DownTimeMopFilter;

import emi.EmiPaymentsLayout;

import dortarix.payment.PaymentManager;
import dortarix.payment.ResultCallback;

import kotlin.Unit;

import netbanking.NetBankingPresenter;

import payment.CashPaymentView;
import payment.ContactInfo;
import payment.GstCartActions;
import payment.PaymentView;
import payment.PlaceOrderPresenter;

import paypal.PaypalPresenter;

import app.paytm.CashbackBanner;
import app.paytm.PaytmModeView;

import analytics.AnalyticsTracker;
import analytics.ExperimentGatewayProvider;
import analytics.PaymentEvent;
import payment.screen.PaymentScreen;

import app.payment.upi.UpiPaymentPresenter;

import java.util.Calendar;

import javax.inject.Inject;
import javax.inject.Named;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the payment modes screen. Each offered mode gets a tab with an expandable section, and
 * opening one collapses the last one opened. It validates the card forms, routes card payments to
 * Dortarix or checkout, applies downtime warnings and turns payment results into the thank-you
 * screen or a cancel message. The context must be a PaymentModesActivity. Call order is:
 * constructor, then addLayout, then setupPaymentModes. setDownTimeMops may come before or after
 * setupPaymentModes.
 */
public class PaymentModesView implements IInflateLayouts, View.OnClickListener, View.OnTouchListener, PaymentView, ResultCallback {

    /**
     * Auto-renew checkbox of the credit card section, filled in by setupPaymentModes from
     * bindAutoSubscriptionSticker. It stays null until a "Credit Card" mode has been set up. Its
     * checked state goes to startSubscription on the checkout path.
     */
    AppCompatCheckBox creditCardCheckBox;
    /**
     * Debit card counterpart of creditCardCheckBox, with the same rule that it is null until
     * setup; the checkout branch of the debit pay button reads it.
     */
    AppCompatCheckBox debitCardCheckBox;
    /**
     * Auto-renew checkbox of the net banking section, set only when a "Net banking" mode is set
     * up; a tap on the net banking tab reads its checked state.
     */
    AppCompatCheckBox netBankingCheckBox;
    /**
     * Auto-renew checkbox bound into the PayPal section by setupPaymentModes; null while no
     * "PayPal" mode has been set up.
     */
    AppCompatCheckBox paypalCheckBox;
    /**
     * Card form roots found in initViews. Both forms reuse the same child ids, so every card-form
     * lookup goes through one of these two containers rather than through contentView, or the
     * first match would win.
     */
    LinearLayout creditCardContainer;
    LinearLayout debitCardContainer;
    /**
     * Both fields hold the same object. The constructor casts context to Activity, and many
     * methods cast it further to PaymentModesActivity, so any other kind of Context fails with
     * ClassCastException.
     */
    Context context;
    Activity activity;
    /**
     * Filters the downtime list against the offered modes in setDownTimeMops. The constructor's
     * Injector call sets it, so it is null on an instance made with the no-argument constructor.
     */
    @Inject
    DownTimeMopFilter downTimeFilter;
    /**
     * Layout experiment. Bucket B inflates payment_modes_2 and opens the UPI section first; any
     * other value inflates payment_modes and opens the credit card section first.
     */
    @Inject
    @Named("payment_modes_layout")
    ExperimentBucket experimentBucket;
    /**
     * A separate experiment bucket that this class only passes on to the UPI presenter.
     */
    @Inject
    @Named("upi_payment")
    ExperimentBucket upiExperimentBucket;
    /**
     * Per-mode presenters. setupPaymentModes creates each one only when its category appears in
     * the modes array, and leaves it null otherwise. updatePayableAmount and
     * updatePresentersVisibility check for null before using them.
     */
    UpiPaymentPresenter upiPresenter;
    PaytmModeView paytmPresenter;
    public NetBankingPresenter netBankingPresenter;
    PaymentAtBankPresenter paymentAtBankPresenter;
    CollectionCentreAddressView centerPresenter;
    DoorstepPresenter doorstepPresenter;
    CashPaymentView cashPaymentPresenter;
    PaypalPresenter paypalPresenter;
    EmiPaymentsLayout emiPresenter;
    /**
     * Set by setupPaymentModes and passed to the net banking and UPI presenters. startCardPayment
     * calls payWithCard on it, so a card payment response must come after setup.
     */
    private PaymentManager paymentHandler;
    /**
     * "Credit Card" or "Debit Card" once a card form passes validation, otherwise empty. It is
     * read by tracking and by openPaymentPage.
     */
    private String selectedPaymentMode = "";
    /**
     * Cart passed to AutoSubscriptionBinder and to the banner text builder; updatePayableAmount
     * does nothing while it is null.
     */
    private CartDetails cartDetails;
    /**
     * Preference strings loaded in initViews. Both are compared with the literal first, as
     * "A".equalsIgnoreCase(value) and "B".equalsIgnoreCase(value), so a null or empty value counts
     * as no match instead of throwing.
     */
    private String dortarixCardsPreference = "";
    private String shortPaymentPreference = "";
    /**
     * Tab headers that expand their sections. All share this object as click listener, and the
     * toggle methods keep the arrow drawable at the right end of each tab matched to its section.
     */
    TextView payableAmountText, creditCardTab, debitCardTab, netBankingTab, upiTab, cashPickupTab, paymentAtBankTab, centerTab, cashPaymentTab, paypalTab, paytmTab, emiTab;

    /**
     * Dividers under the tabs. setupPaymentModes makes each one visible under a shown mode, except
     * for the mode in the last array position.
     */
    View creditCardDivider;
    View debitCardDivider;
    View netBankingDivider;
    View cashPickupDivider;
    View paymentAtBankDivider;
    View centerDivider;
    View cashPaymentDivider;
    View upiDivider;
    View paytmDivider;
    View emiDivider;

    /**
     * Root view inflated by addLayout; initViews finds every view field beneath it.
     */
    View contentView;
    /**
     * Expandable body of each mode's tab. An ExpansionListener on a section scrolls its tab into
     * view after expanding and clears the section's errors after collapsing.
     */
    public ExpandableLayout2 creditCardLayout;
    public ExpandableLayout2 debitCardLayout;
    ExpandableLayout2 netBankingLayout;
    ExpandableLayout2 cashPickupLayout;
    ExpandableLayout2 paymentAtBankLayout;
    ExpandableLayout2 upiLayout;
    ExpandableLayout2 centerLayout;
    ExpandableLayout2 cashPaymentLayout;
    public ExpandableLayout2 paypalLayout;
    public ExpandableLayout2 paytmLayout;
    /**
     * Last type detected by the debit card text watcher. It is null until the first debit
     * keystroke, and because null is not maestro, the expiry and CVV checks still run in that
     * case.
     */
    private PaymentConstant.CARD_TYPE cardType;
    TextInputEditText cardNumberEditText;
    AppCompatEditText debitCardNumberEditText;
    AppCompatEditText cvvEditText;
    AppCompatEditText debitCvvEditText;
    AppCompatEditText debitCardHolderEditText;
    TextInputEditText cardHolderEditText;
    /**
     * Wrappers that show inline errors. Validation switches setErrorEnabled together with
     * setError, and the reset methods clear both.
     */
    TextInputLayout cardHolderLayout;
    TextInputLayout debitCardHolderLayout;
    TextInputLayout cardNumberLayout;
    TextInputLayout debitCardNumberLayout;
    TextInputLayout cvvLayout;
    TextInputLayout debitCvvLayout;

    /**
     * Underline views beneath the expiry spinners. They turn to the pending color when the expiry
     * check fails, and return to spinner_underline when it passes or when the section collapses.
     */
    View expiryMonthView;
    View expiryYearView;

    View debitExpiryMonthView;
    View debitExpiryYearView;

    ExpandableLayout2 emiLayout;
    private ConstraintLayout tooltipContainer;
    /**
     * Section last opened by a toggle method. Toggling a different tab collapses this one first,
     * then records the new one.
     */
    private ExpandableLayout2 expandedLayout;
    /**
     * Expiry pickers whose position 0 is a placeholder, so the pay-button checks treat position 0
     * as nothing chosen. Year position 1 is the current year.
     */
    Spinner monthSpinner;
    Spinner yearSpinner;

    Spinner debitMonthSpinner;
    Spinner debitYearSpinner;

    /**
     * Sticker labels showing a mode's special message; hidden when the mode has none.
     */
    private TextView creditCardStickerText;
    private TextView debitCardStickerText;
    /**
     * The debit form's own amount banner and expiry error line, counterparts of payableAmountText
     * and expiryErrorText.
     */
    TextView debitPayableAmountText;
    TextView debitExpiryErrorText;
    /**
     * Error text for month and year of expiry date
     */
    TextView expiryErrorText;
    /**
     * Authorization notice rendered from HTML, with the IP address from the "ipAddress" preference
     * in bold.
     */
    TextView ipAddressText;
    /**
     * Pay buttons of the two card forms. onClick tells them apart by id: btn_next for credit and
     * btn_next_debit for debit.
     */
    Button payButton;
    Button debitPayButton;
    /**
     * Passed to the presenters that take a tracking source. When non-empty, it is also put on the
     * thank-you intent as the profile-id extra.
     */
    private String trackingSource = "";

    /**
     * Error banner that showErrorMessage makes visible.
     */
    TextView errorMessageText;
    LinearLayout errorLayout;
    /**
     * Tooltip text from the constructor, shown when the tooltip icon is tapped.
     */
    private String tooltipMessage = "";
    private ImageView tooltipAnchorView;
    /**
     * Container holding the PAYTM cashback text; it is made visible only when the PAYTM mode is
     * set up.
     */
    private View paytmTextContainer;
    /**
     * Downtime list kept from setDownTimeMops, so that a list arriving before the modes can still
     * be applied at the end of setupPaymentModes.
     */
    private List<DownTimeMOP> downTimeMops;
    /**
     * Modes array from setupPaymentModes. The card routing lookups scan it and need it to be
     * non-null.
     */
    private ModeOfPayment[] modesOfPayment;
    /**
     * Becomes TRUE once a downtime list has been filtered and applied. It stops setupPaymentModes
     * from applying the list again, and it makes expanding sections switch to MATCH_PARENT layout
     * params. Each if unboxes this Boolean; that works because it is only ever assigned FALSE or
     * TRUE.
     */
    private Boolean downTimeProcessed = Boolean.FALSE;
    /**
     * Tracker taken from ExperimentGatewayProvider in the constructor; a PaymentEvent.Start is
     * sent through it when a card form passes validation.
     */
    AnalyticsTracker analyticsTracker;
    /**
     * Gateway label read by trackPaymentSuccess and trackPaymentCancelled. They send an event only
     * for "otherGateway" or "dortarixExpressGateway", so while it is empty nothing is sent.
     */
    private String gatewayType = "";

    /**
     * Dimmed progress dialog created in initViews; when the user cancels it, onProgressCancelled
     * runs.
     */
    private CustomDimProgressDialog progressDialog;
    /**
     * Handed to the PlaceOrderPresenter built in initViews, so injection must have run before
     * initViews.
     */
    @Inject
    CheckoutTokenRepository checkoutTokenRepository;
    /**
     * Warning views inside each card form, given their text by applyDownTimeWarnings.
     */
    WarningTextView creditCardWarningText;
    WarningTextView debitWarningText;
    /**
     * Card payment presenter, a PlaceOrderPresenter built in initViews with this object as its
     * view. The pay buttons start card payments through it, and the tracking helpers send their
     * events through it.
     */
    private GstCartActions paymentPresenter;

    /**
     * PaymentView callback carrying a prepared payment. The auto-renewal flag is not used here;
     * only the response and the card contact details go on to startCardPayment.
     */
    @Override
    public void onPaymentResponse(PaymentResponse paymentResponse, ContactInfo contactInfo, boolean isAutoRenewalChecked) {
        startCardPayment(paymentResponse, contactInfo);
    }

    /**
     * Required by PaymentView and left empty, so a URL delivered here is ignored.
     */
    @Override
    public void showPaymentUrl(String url) {
        //no-op
    }

    /**
     * Builds the view with its dependencies. context must be an Activity, and most later calls
     * need it to be a PaymentModesActivity. trackingSource and tooltipContent are stored as given,
     * null included.
     */
    public PaymentModesView(Context context, String trackingSource, String tooltipContent) {
        // inject dependencies
        Injector.getInjector().inject(this);
        analyticsTracker = ExperimentGatewayProvider.INSTANCE.getAnalyticsTracker();
        this.context = context;
        this.activity = (Activity) context;
        this.trackingSource = trackingSource;
        this.tooltipMessage = tooltipContent;
    }

    /**
     * Leaves every field at its default and performs no injection, so any method that reads
     * context or an injected field needs the other constructor.
     */
    public PaymentModesView() {
    }

    /**
     * Shows the brand icon at the right end of the credit card field. amex and any other unlisted
     * type fall to default, which clears the icon. cardType must not be null, because switching on
     * a null enum throws.
     */
    public void updateCreditCardIcon(PaymentConstant.CARD_TYPE cardType) {
        switch (cardType) {
            case visa:
                cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.visa_svg_p2, 0);
                break;
            case master:
                cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.mastercard_svg_p2, 0);
                break;
            case maestro:
                cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.maestro_svg_p2, 0);
                break;
            default:
                cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
                break;
        }
    }

    /**
     * Debit twin of updateCreditCardIcon: any type other than visa, master or maestro clears the
     * icon.
     */
    public void updateDebitCardIcon(PaymentConstant.CARD_TYPE cardType) {
        switch (cardType) {
            case visa:
                debitCardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.visa_svg_p2, 0);
                break;
            case master:
                debitCardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.mastercard_svg_p2, 0);
                break;
            case maestro:
                debitCardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.maestro_svg_p2, 0);
                break;
            default:
                debitCardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
                break;
        }
    }

    /**
     * Asks the cash pickup section to re-measure and redraw, then expands it 100 ms later through
     * a Handler. The expand therefore runs on a later turn of the loop than the layout request.
     */
    public void refreshCashPickupLayout() {
        cashPickupLayout.requestLayout();
        cashPickupLayout.invalidate();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                expandCashPickupLayout();
            }
        }, 100);
    }

    /**
     * The same re-measure and delayed expand as refreshCashPickupLayout, for the net banking
     * section.
     */
    public void refreshNetBankingLayout() {
        netBankingLayout.requestLayout();
        netBankingLayout.invalidate();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                expandNetBankingLayout();
            }
        }, 100);
    }

    /**
     * The same re-measure and delayed expand, for the payment at bank section.
     */
    public void refreshPaymentAtBankLayout() {
        paymentAtBankLayout.requestLayout();
        paymentAtBankLayout.invalidate();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                expandPaymentAtBankLayout();
            }
        }, 100);
    }

    /**
     * Shows the tabs for the given modes and wires each section. Preconditions: addLayout has run,
     * so the views exist, and every mode's category is non-null, because a switch on a null String
     * throws. A category with no case is ignored. The amount string only feeds the banner text and
     * the EMI presenter.
     */
    public void setupPaymentModes(
            ModeOfPayment[] modesOfPayments,
            CartDetails cartDetails,
            String amount,
            PaymentManager paymentHandler
    ) {
        // Each listener gets the activity, so it can scroll the tab into view once its section has
        // expanded.
        creditCardLayout.setListener(new ExpansionListener((PaymentModesActivity) context, creditCardTab, creditCardLayout));
        debitCardLayout.setListener(new ExpansionListener((PaymentModesActivity) context, debitCardTab, debitCardLayout));
        netBankingLayout.setListener(new ExpansionListener((PaymentModesActivity) context, netBankingTab, netBankingLayout));
        upiLayout.setListener(new ExpansionListener((PaymentModesActivity) context, upiTab, upiLayout));
        cashPickupLayout.setListener(new ExpansionListener((PaymentModesActivity) context, cashPickupTab, cashPickupLayout));
        paymentAtBankLayout.setListener(new ExpansionListener((PaymentModesActivity) context, paymentAtBankTab, paymentAtBankLayout));
        centerLayout.setListener(new ExpansionListener((PaymentModesActivity) context, centerTab, centerLayout));
        paytmLayout.setListener(new ExpansionListener((PaymentModesActivity) context, paytmTab, paytmLayout));
        emiLayout.setListener(new ExpansionListener((PaymentModesActivity) context, emiTab, emiLayout));

        // Stored for later lookups by isDortarixPayment, isCheckoutPayment and
        // getAutoSubscriptionType, and for setDownTimeMops.
        this.modesOfPayment = modesOfPayments;
        this.paymentHandler = paymentHandler;
        this.cartDetails = cartDetails;
        // Built from the "ipAddress" preference, which is read on every setup and inserted as is
        // between bold tags before HTML parsing.
        final String ipText = "By clicking on Pay Now, you authorize Example Matrimony to charge your Card (details mentioned above). IP Address of this transaction is  <b>" + PreferenceUtil.getInstance(context).getPreference("ipAddress") + "</b>";

        ipAddressText.setText(Html.fromHtml(ipText));

        // Index of the last mode; the mode at that index gets no divider. With three modes,
        // indices 0 and 1 show their dividers and index 2 shows none.
        int lastPos = modesOfPayments.length - 1;
        String category;

        // One pass over the modes. Each case targets its own fixed tab and section, so array order
        // only decides which divider is left hidden.
        for (int i = 0; i < modesOfPayments.length; i++) {
            category = modesOfPayments[i].getCategory();
            ModeOfPayment payment = modesOfPayments[i];
            switch (category) {
                case "Credit Card":
                    creditCardTab.setVisibility(View.VISIBLE);
                    creditCardLayout.setVisibility(View.VISIBLE);
                    if (i != lastPos) {
                        creditCardDivider.setVisibility(View.VISIBLE);
                    }
                    // The sticker is shown only for a non-null, non-empty special message.
                    // Otherwise it is hidden, which also hides any sticker left from an earlier
                    // setup.
                    if (payment.getSpecial_message() != null && !payment.getSpecial_message().isEmpty()) {
                        creditCardStickerText.setVisibility(View.VISIBLE);
                        creditCardStickerText.setText(payment.getSpecial_message());
                    } else {
                        creditCardStickerText.setVisibility(View.GONE);
                    }
                    // Picks which auto-renew checkbox this section uses and switches the discount
                    // sticker on or off; see bindAutoSubscriptionSticker.
                    AutoSubscriptionViews autoSubscriptionViews = bindAutoSubscriptionSticker(
                            payment.getAutoSubscriptionDetails(), creditCardLayout);
                    creditCardCheckBox = autoSubscriptionViews.getCheckbox();
                    DiscountSticker discountSticker = autoSubscriptionViews.getDiscountSticker();
                    ConstraintLayout discountLayout = autoSubscriptionViews.getDiscountContainer();

                    // The binder gets the mode, the cart, the checkbox and the discount container,
                    // and calls back with the subscription state. The callback rebuilds the
                    // payable amount for that state. Unit.INSTANCE is returned because the
                    // callback is a Kotlin function returning Unit.
                    AutoSubscriptionBinder.bind(payment, cartDetails, creditCardCheckBox, discountLayout,
                            isSubscribed -> {

                                updatePayableAmount(amount, payment, isSubscribed);
                                return Unit.INSTANCE;
                            });
                    break;
                // Same setup as the credit card case, writing to the debit form's sticker,
                // checkbox and amount text.
                case "Debit Card":
                    debitCardTab.setVisibility(View.VISIBLE);
                    debitCardLayout.setVisibility(View.VISIBLE);
                    if (i != lastPos) {
                        debitCardDivider.setVisibility(View.VISIBLE);
                    }
                    if (payment.getSpecial_message() != null && !payment.getSpecial_message().isEmpty()) {
                        debitCardStickerText.setVisibility(View.VISIBLE);
                        debitCardStickerText.setText(payment.getSpecial_message());
                    } else {
                        debitCardStickerText.setVisibility(View.GONE);
                    }
                    AutoSubscriptionViews autoSubscriptionViewsDC = bindAutoSubscriptionSticker(
                            payment.getAutoSubscriptionDetails(), debitCardLayout);
                    debitCardCheckBox = autoSubscriptionViewsDC.getCheckbox();
                    DiscountSticker discountStickerDC = autoSubscriptionViewsDC.getDiscountSticker();
                    ConstraintLayout discountLayoutDC = autoSubscriptionViewsDC.getDiscountContainer();
                    AutoSubscriptionBinder.bind(payment, cartDetails, debitCardCheckBox, discountLayoutDC,
                            isSubscribed -> {

                                updatePayableAmount(amount, payment, isSubscribed);
                                return Unit.INSTANCE;
                            });
                    break;
                case "Net banking":
                    netBankingTab.setVisibility(View.VISIBLE);
                    netBankingLayout.setVisibility(View.VISIBLE);
                    if (i != lastPos) {
                        netBankingDivider.setVisibility(View.VISIBLE);
                    }
                    // The booster and care selections are read from the activity once, at this
                    // point. They go to the presenter together with the mode's id, the mode, the
                    // tracking source and the payment manager; addLayout then places the
                    // presenter's views in the section.
                    netBankingPresenter = new NetBankingPresenter(
                            activity,
                            context,
                            this,
                            modesOfPayments[i].getId(),
                            modesOfPayments[i].getMode(),
                            ((PaymentModesActivity) context).isBoosterSelected(),
                            ((PaymentModesActivity) context).isZalvaraCareSelected(),
                            trackingSource,
                            paymentHandler);
                    netBankingPresenter.addLayout(netBankingLayout);
                    // Net banking also gets an auto-renew checkbox. Its callback refreshes the
                    // amount through the net banking presenter.
                    AutoSubscriptionViews autoSubscriptionViewsNB = bindAutoSubscriptionSticker(
                            payment.getAutoSubscriptionDetails(), netBankingLayout);
                    netBankingCheckBox = autoSubscriptionViewsNB.getCheckbox();
                    DiscountSticker discountStickerNB = autoSubscriptionViewsNB.getDiscountSticker();
                    ConstraintLayout discountLayoutNB = autoSubscriptionViewsNB.getDiscountContainer();
                    AutoSubscriptionBinder.bind(payment, cartDetails, netBankingCheckBox, discountLayoutNB,
                            isSubscribed -> {

                                updatePayableAmount(amount, payment, isSubscribed);
                                return Unit.INSTANCE;
                            });
                    break;
                case "UPI":
                    upiTab.setVisibility(View.VISIBLE);
                    upiLayout.setVisibility(View.VISIBLE);
                    if (i != lastPos) {
                        upiDivider.setVisibility(View.VISIBLE);
                    }
                    // The UPI presenter also receives the UPI experiment bucket, and its amount is
                    // set right away with auto-renew off.
                    upiPresenter = new UpiPaymentPresenter(
                            context,
                            this,
                            modesOfPayments[i].getId(),
                            modesOfPayments[i].getMode(),
                            ((PaymentModesActivity) context).isBoosterSelected(),
                            ((PaymentModesActivity) context).isZalvaraCareSelected(),
                            trackingSource,
                            paymentHandler,
                            upiExperimentBucket);
                    upiPresenter.addLayout(upiLayout);
                    updatePayableAmount(amount, payment, false);
                    break;
                case "PAYTM":
                    // PAYTM is shown only when the short payment preference is "B", ignoring case.
                    // Otherwise none of its views are made visible and paytmPresenter stays null.
                    // The Firebase visibility event is sent only in the shown case.
                    if ("B".equalsIgnoreCase(shortPaymentPreference)) {
                        FirebaseTracking.INSTANCE.trackEvent(FirebaseTracking.PAYTM.patym_visible_to_user.name());
                        paytmTextContainer.setVisibility(View.VISIBLE);
                        paytmLayout.setVisibility(View.VISIBLE);
                        if (i != lastPos) paytmDivider.setVisibility(View.VISIBLE);
                        paytmPresenter = new PaytmModeView(
                                context,
                                this,
                                modesOfPayments[i].getId(),
                                modesOfPayments[i].getMode(),
                                ((PaymentModesActivity) context).isBoosterSelected(),
                                ((PaymentModesActivity) context).isZalvaraCareSelected(),
                                trackingSource
                        );
                        // The PAYTM view is placed in its section through attachTo rather than
                        // addLayout.
                        paytmPresenter.attachTo(paytmLayout);
                        // The cashback offer text goes into the tv_paytm_cashback view inside
                        // paytmTextContainer.
                        CashbackBanner.bindCashbackText(
                                modesOfPayments[i].getPaytmCashbackOffer(),
                                (TextView) paytmTextContainer.findViewById(R.id.tv_paytm_cashback)
                        );
                        updatePayableAmount(amount, payment, false);
                    }
                    break;
                // Cash Payment, Doorstep Collection, Payment at Bank and the centre mode follow
                // one pattern. Each shows its tab and section, adds a divider unless it is last,
                // creates its presenter with the id, the mode and the two selections, adds the
                // presenter's layout, and sets the amount with auto-renew off.
                case "Cash Payment":
                    cashPaymentTab.setVisibility(View.VISIBLE);
                    cashPaymentLayout.setVisibility(View.VISIBLE);
                    if (i != lastPos) {
                        cashPaymentDivider.setVisibility(View.VISIBLE);
                    }
                    cashPaymentPresenter = new CashPaymentView(
                            context,
                            this,
                            modesOfPayments[i].getId(),
                            modesOfPayments[i].getMode(),
                            ((PaymentModesActivity) context).isBoosterSelected(),
                            ((PaymentModesActivity) context).isZalvaraCareSelected());
                    cashPaymentPresenter.addLayout(cashPaymentLayout);
                    updatePayableAmount(amount, payment, false);
                    break;
                case "Doorstep Collection":
                    // Doorstep Collection uses the cash pickup tab, section and divider.
                    cashPickupTab.setVisibility(View.VISIBLE);
                    cashPickupLayout.setVisibility(View.VISIBLE);
                    if (i != lastPos) {
                        cashPickupDivider.setVisibility(View.VISIBLE);
                    }
                    doorstepPresenter = new DoorstepPresenter(
                            context,
                            this,
                            modesOfPayments[i].getId(),
                            modesOfPayments[i].getMode(),
                            ((PaymentModesActivity) context).isBoosterSelected(),
                            ((PaymentModesActivity) context).isZalvaraCareSelected());
                    doorstepPresenter.addLayout(cashPickupLayout);
                    updatePayableAmount(amount, payment, false);

                    break;
                case "Payment at Bank":
                    paymentAtBankTab.setVisibility(View.VISIBLE);
                    paymentAtBankLayout.setVisibility(View.VISIBLE);
                    if (i != lastPos) {
                        paymentAtBankDivider.setVisibility(View.VISIBLE);
                    }
                    paymentAtBankPresenter = new PaymentAtBankPresenter(
                            context,
                            this,
                            modesOfPayments[i].getId(),
                            modesOfPayments[i].getMode(),
                            ((PaymentModesActivity) context).isBoosterSelected(),
                            ((PaymentModesActivity) context).isZalvaraCareSelected());
                    paymentAtBankPresenter.addLayout(paymentAtBankLayout);
                    updatePayableAmount(amount, payment, false);
                    break;
                case "Zalvara.com Centre":
                    centerTab.setVisibility(View.VISIBLE);
                    centerLayout.setVisibility(View.VISIBLE);
                    if (i != lastPos) {
                        centerDivider.setVisibility(View.VISIBLE);
                    }
                    centerPresenter = new CollectionCentreAddressView(
                            context,
                            this,
                            modesOfPayments[i].getId(),
                            modesOfPayments[i].getMode(),
                            ((PaymentModesActivity) context).isBoosterSelected(),
                            ((PaymentModesActivity) context).isZalvaraCareSelected());
                    centerPresenter.addLayout(centerLayout);
                    updatePayableAmount(amount, payment, false);
                    break;
                // PayPal binds its auto-renew checkbox after its presenter has added a layout, so
                // bindAutoSubscriptionSticker searches a section that already holds the
                // presenter's views.
                case "PayPal":
                    paypalTab.setVisibility(View.VISIBLE);
                    paypalLayout.setVisibility(View.VISIBLE);
                    paypalPresenter = new PaypalPresenter(
                            context,
                            this,
                            modesOfPayments[i].getId(),
                            modesOfPayments[i].getMode(),
                            ((PaymentModesActivity) context).isBoosterSelected(),
                            ((PaymentModesActivity) context).isZalvaraCareSelected());
                    paypalPresenter.addLayout(paypalLayout);
                    AutoSubscriptionViews autoSubscriptionViewsPB = bindAutoSubscriptionSticker(
                            payment.getAutoSubscriptionDetails(), paypalLayout);
                    paypalCheckBox = autoSubscriptionViewsPB.getCheckbox();
                    DiscountSticker discountStickerPB = autoSubscriptionViewsPB.getDiscountSticker();
                    ConstraintLayout discountLayoutPB = autoSubscriptionViewsPB.getDiscountContainer();
                    AutoSubscriptionBinder.bind(modesOfPayments[i], cartDetails, paypalCheckBox, discountLayoutPB,
                            isSubscribed -> {

                                updatePayableAmount(amount, payment, isSubscribed);
                                return Unit.INSTANCE;
                            });

                    break;
                // EMI sends a visibility event to Firebase. Its presenter receives the cart, the
                // base amount and the activity's booster and care amounts along with the usual
                // mode details.
                case "EMI":
                    FirebaseTracking.INSTANCE.trackEvent(FirebaseTracking.EMI.emi_visible_to_user.name());
                    emiTab.setVisibility(View.VISIBLE);
                    emiLayout.setVisibility(View.VISIBLE);
                    if (i != lastPos) {
                        emiDivider.setVisibility(View.VISIBLE);
                    }
                    emiPresenter = new EmiPaymentsLayout(
                            context,
                            this,
                            modesOfPayments[i].getId(),
                            modesOfPayments[i].getMode(),
                            ((PaymentModesActivity) context).isBoosterSelected(),
                            ((PaymentModesActivity) context).isZalvaraCareSelected(),
                            trackingSource,
                            cartDetails,
                            amount,
                            ((PaymentModesActivity) context).getBoosterAmount(),
                            ((PaymentModesActivity) context).getZalvaraCareAmount());
                    emiPresenter.addLayout(emiLayout);
                    updatePayableAmount(amount, payment, false);
                    break;
            }
        }
        // Applies a downtime list that arrived before the modes. Example: setDownTimeMops(list) is
        // called first; it stores the list but cannot apply it, because modesOfPayment is still
        // null. This call then reuses the stored list and sets downTimeProcessed. If no list has
        // arrived, downTimeMops is null and the call does nothing.
        if (!downTimeProcessed) {
            setDownTimeMops(downTimeMops);
        }
    }

    /**
     * Enables or disables the payment at bank, centre and doorstep presenters, skipping any that
     * was not created. For the centre presenter the flag goes to setOtpEnabled.
     */
    public void updatePresentersVisibility(boolean enabled) {
        if (paymentAtBankPresenter != null) {
            paymentAtBankPresenter.setEnabled(enabled);
        }
        if(centerPresenter != null){
            centerPresenter.setOtpEnabled(enabled);
        }
        if(doorstepPresenter != null){
            doorstepPresenter.setEnabled(enabled);
        }
    }

    /**
     * Rebuilds the payable-amount banner for one mode and sends it to that mode's view. It does
     * nothing when the mode or cartDetails is null, and a category with no case changes nothing.
     * Only the card and net banking cases pass the checked flag on; every other case builds the
     * text with auto-renew off.
     */
    public void updatePayableAmount(String amount, ModeOfPayment modeOfPayments, boolean checked) {
        if (modeOfPayments != null && cartDetails != null) {

            Spannable amountText;
            String cat = modeOfPayments.getCategory();

            switch (cat) {
                case "Credit Card":
                    // Credit card text goes straight into payableAmountText.
                    // beginDelayedTransition animates the change inside the credit section on the
                    // next layout pass.
                    amountText = PremiumBannerTextKt.buildPremiumBannerText(modeOfPayments.getAutoSubscriptionDetails(), amount, cartDetails, checked, context);
                    TransitionManager.beginDelayedTransition(creditCardLayout);
                    payableAmountText.setText(amountText);
                    break;

                case "Debit Card":
                    amountText = PremiumBannerTextKt.buildPremiumBannerText(modeOfPayments.getAutoSubscriptionDetails(), amount, cartDetails, checked, context);
                    // Debit text goes to the debit form's own amount view.
                    TransitionManager.beginDelayedTransition(debitCardLayout);
                    debitPayableAmountText.setText(amountText);
                    break;

                case "Net banking":
                    amountText = PremiumBannerTextKt.buildPremiumBannerText(modeOfPayments.getAutoSubscriptionDetails(), amount, cartDetails, checked, context);
                    TransitionManager.beginDelayedTransition(debitCardLayout);
                    if (netBankingPresenter != null) {
                        netBankingPresenter.setPayableAmount(amountText);
                    }
                    break;
                case "UPI":
                    if (upiPresenter != null) {
                        amountText = PremiumBannerTextKt.buildPremiumBannerText(modeOfPayments.getAutoSubscriptionDetails(), amount, cartDetails, false, context);
                        upiPresenter.release();
                        upiPresenter.setPayableAmount(amountText);
                    }
                    break;
                case "PAYTM":
                    amountText = PremiumBannerTextKt.buildPremiumBannerText(modeOfPayments.getAutoSubscriptionDetails(), amount, cartDetails, false, context);
                    if (paytmPresenter != null) paytmPresenter.setAmount(amountText);
                    break;
                case "Cash Payment":
                    amountText = PremiumBannerTextKt.buildPremiumBannerText(modeOfPayments.getAutoSubscriptionDetails(), amount, cartDetails, false, context);
                    if (cashPaymentPresenter != null) {
                        cashPaymentPresenter.setAmount(amountText);
                    }
                    break;
                case "Doorstep Collection":
                    amountText = PremiumBannerTextKt.buildPremiumBannerText(modeOfPayments.getAutoSubscriptionDetails(), amount, cartDetails, false, context);
                    if (doorstepPresenter != null) {
                        doorstepPresenter.setPayableAmount(amountText);
                    }
                    break;
                case "Zalvara.com Centre":
                    amountText = PremiumBannerTextKt.buildPremiumBannerText(modeOfPayments.getAutoSubscriptionDetails(), amount, cartDetails, false, context);
                    if (centerPresenter != null) {
                        centerPresenter.setPayableAmount(amountText);
                    }
                    break;
                case "PayPal":
                    amountText = PremiumBannerTextKt.buildPremiumBannerText(modeOfPayments.getAutoSubscriptionDetails(), amount, cartDetails, false, context);
                    TransitionManager.beginDelayedTransition(debitCardLayout);
                    if (paypalPresenter != null) {
                        paypalPresenter.setPayableAmount(amountText);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the Dortarix flag of the first mode whose category equals paymentMode, or false when
     * none matches; a later mode with the same category is never consulted. modesOfPayment must be
     * set, because its length is read first.
     */
    private Boolean isDortarixPayment(String paymentMode) {
        int count = modesOfPayment.length;
        for (int i = 0; i < count; i++) {
            String cat = modesOfPayment[i].getCategory();
            if (cat.equals(paymentMode)) {
                return modesOfPayment[i].getDortarix_payment();
            }
        }
        return false;
    }


    /**
     * Like isDortarixPayment, except that a match whose checkout flag is null is passed over and
     * the scan continues. The result is false when every match has a null flag.
     */
    private Boolean isCheckoutPayment(String paymentMode) {
        int count = modesOfPayment.length;
        for (int i = 0; i < count; i++) {
            String cat = modesOfPayment[i].getCategory();
            if (cat.equals(paymentMode) && modesOfPayment[i].getCheckout_payment() != null) {
                return modesOfPayment[i].getCheckout_payment();
            }
        }
        return false;
    }
    /**
     * Returns the auto-subscription type of the first matching mode that has details. A match
     * without details is skipped, and NONE is returned when nothing qualifies. The checkout path
     * sends this value with the subscription.
     */
    private AutoSubscriptionType getAutoSubscriptionType( String paymentMode){
        int count = modesOfPayment.length;
        for (int i = 0; i < count; i++) {
            String cat = modesOfPayment[i].getCategory();
            if (cat.equals(paymentMode) && modesOfPayment[i].getAutoSubscriptionDetails()!= null) {
                return modesOfPayment[i].getAutoSubscriptionDetails().getAutoSubscriptionType();
            }
        }
        return AutoSubscriptionType.NONE;
    }

    /**
     * Returns the checkbox, discount container and sticker for one section. Preconditions: the
     * details are non-null, and the section contains an auto_renew_checkbox and a
     * discount_container that holds tv_saved. Example: an OPTIN type hides the section-level
     * checkbox, shows the sticker and returns the sticker's checkbox. Any other type, NONE
     * included, shows the section-level checkbox and hides the sticker.
     */
    private AutoSubscriptionViews bindAutoSubscriptionSticker(AutoSubscriptionDetails autoSubscriptionDetails,ViewGroup container) {
        final ConstraintLayout discountContainer = container.findViewById(R.id.discount_container);
        final DiscountSticker discountSticker = discountContainer.findViewById(R.id.tv_saved);
        AppCompatCheckBox checkBox = container.findViewById(R.id.auto_renew_checkbox);

        AppCompatCheckBox stickerCheckBox = discountContainer.findViewById(R.id.auto_renew_checkbox);
        // opt-in subscriptions use the checkbox inside the discount sticker
        if(autoSubscriptionDetails.getAutoSubscriptionType() == AutoSubscriptionType.OPTIN) {
            checkBox.setVisibility(View.GONE);
            discountContainer.setVisibility(View.VISIBLE);
            checkBox = stickerCheckBox;

        }else{
            checkBox.setVisibility(View.VISIBLE);
            discountContainer.setVisibility(View.GONE);

        }
        return new AutoSubscriptionViews(checkBox,discountContainer,discountSticker);
    }

    /**
     * Expansion callback for one section. It holds the activity, the tab to scroll to and the
     * section it watches. Only the EXPANDED and COLLAPSED states act; other states and the
     * fraction are ignored.
     */
    private class ExpansionListener implements ExpandableLayout2.OnExpansionChangeListener {

        private final PaymentModesActivity activity;
        private final View view;
        ExpandableLayout2 layout;

        ExpansionListener(
                PaymentModesActivity activity,
                View view,
                ExpandableLayout2 layout
        ) {
            this.activity = activity;
            this.view = view;
            this.layout = layout;
        }

        /**
         * Checked again when it runs, 200 ms after expansion, because the section may have closed
         * in the meantime. Only a section that is still open scrolls its tab into view.
         */
        private void scrollIntoViewIfExpanded() {
            if (layout.isExpanded()) {
                activity.scrollVerticallyToPosition(view);
            }
        }

        @Override
        public void onExpansionChanged(float v, ExpandableLayout2.State state) {

            switch (state) {
                case EXPANDED:
                    onLayoutExpanded();
                    break;
                case COLLAPSED:
                    resetLayoutState();
                    break;
            }

        }

        /**
         * Picks the reset for this section by comparing it against each section field with equals.
         * A section with no branch, such as the PAYTM or EMI section, clears nothing on collapse.
         */
        public void resetLayoutState() {

            if (layout.equals(creditCardLayout)) {
                resetCreditCardErrors();
            } else if (layout.equals(debitCardLayout)) {
                resetDebitCardErrors();
            } else if (layout.equals(netBankingLayout)) {
                resetNetBankingErrors();
            } else if (layout.equals(cashPickupLayout)) {
                resetCashPickupErrors();
            } else if (layout.equals(centerLayout)) {
                resetCenterErrors();
            } else if (layout.equals(cashPaymentLayout)) {
                resetCashPaymentErrors();
            } else if (layout.equals(paymentAtBankLayout)) {
                resetPaymentAtBankErrors();
            } else if (layout.equals(upiLayout)) {
                resetUpiErrors();
            }

        }

        /**
         * After downtime warnings have been applied, the section's layout params are replaced with
         * MATCH_PARENT width and height as LinearLayout.LayoutParams; before that they are left
         * alone. In both cases the tab is scrolled into view 200 ms later if the section is still
         * open.
         */
        public void onLayoutExpanded() {
            if (downTimeProcessed) {
                layout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            new Handler().postDelayed(this::scrollIntoViewIfExpanded, 200);

        }
    }

    /**
     * Hides the soft keyboard for the focused view. context must be an Activity for
     * getCurrentFocus.
     */
    void hideKeyboard() {
        View view = ((Activity) context).getCurrentFocus();
        //If no view is focused, an NPE will be thrown
        if (view == null) {
            // A new, unattached View has no window token, so hideSoftInputFromWindow receives null
            // instead of being called on a null view.
            view = new View(context);
        }
        InputMethodManager inputManager =
                (InputMethodManager)
                        context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    /**
     * Toggles the credit section, points every other tab's arrow down, collapses the previously
     * opened section if it is a different one, and records the credit section as open. The credit
     * arrow itself is set in a runnable posted to the section, so isExpanded is read on a later
     * loop turn rather than straight after toggle.
     */
    public void toggleCreditCard() {

        creditCardLayout.toggle();

        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        upiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.upi_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        paytmTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);

        if (expandedLayout != null && expandedLayout != creditCardLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(creditCardLayout);

        creditCardLayout.post(PaymentModesView.this :: updateCreditCardArrowExpanded);
    }

    /**
     * Same steps as toggleCreditCard for the debit section, except that the debit arrow is set
     * immediately from isExpanded.
     */
    public void toggleDebitCard() {

        debitCardLayout.toggle();

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        upiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.upi_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        paytmTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);

        // Example: with the credit section open, a debit tap opens debit, collapses credit and
        // records debit. A second debit tap closes debit, and because the recorded section is
        // debit, nothing else collapses.
        if (expandedLayout != null && expandedLayout != debitCardLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(debitCardLayout);
        if (debitCardLayout.isExpanded()) {
            debitCardTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_up_svg, 0);
        } else {
            debitCardTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * Net banking version of the toggle steps: toggle, reset the other arrows, collapse the
     * previous section, record this one, set its own arrow.
     */
    public void toggleNetBanking() {

        netBankingLayout.toggle();

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        paytmTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);

        if (expandedLayout != null && expandedLayout != netBankingLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(netBankingLayout);

        if (netBankingLayout.isExpanded()) {
            netBankingTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.netbanking_svg, 0, R.drawable.arrow_up_svg, 0);
        } else {
            netBankingTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * PAYTM version of the toggle steps.
     */
    public void togglePaytm() {
        paytmLayout.toggle();
        // Every call installs a new ExpansionListener on the PAYTM section, built from the same
        // activity, tab and section as the one from setupPaymentModes.
        paytmLayout.setListener(new ExpansionListener((PaymentModesActivity) context, paytmTab, paytmLayout));

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);

        if (expandedLayout != null && expandedLayout != paytmLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(paytmLayout);

        if (!paytmLayout.isExpanded()) {
            paytmTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_paytm, 0, R.drawable.arrow_up_svg, 0);
        } else {
            paytmTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * Payment at bank version of the toggle steps, with its arrow set from isExpanded.
     */
    public void togglePaymentAtBank() {

        paymentAtBankLayout.toggle();

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        upiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.upi_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        paytmTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);

        if (expandedLayout != null && expandedLayout != paymentAtBankLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(paymentAtBankLayout);

        if (paymentAtBankLayout.isExpanded()) {
            paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.payment_atbank_svg, 0, R.drawable.arrow_up_svg, 0);
        } else {
            paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * UPI version of the toggle steps. Like togglePaytm, it installs a fresh ExpansionListener on
     * each call.
     */
    public void toggleUpi() {

        upiLayout.toggle();
        upiLayout.setListener(new ExpansionListener((PaymentModesActivity) context, upiTab, upiLayout));

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        paytmTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);
        if (expandedLayout != null && expandedLayout != upiLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(upiLayout);

        if (upiLayout.isExpanded()) {
            upiTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upi_svg, 0, R.drawable.arrow_up_svg, 0);
        } else {
            upiTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.upi_svg, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * Cash pickup version of the toggle steps. The arrow is redrawn with the payment_cash_svg icon
     * on the left.
     */
    public void toggleCashPickup() {

        cashPickupLayout.toggle();

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        upiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.upi_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        paytmTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);

        if (expandedLayout != null && expandedLayout != cashPickupLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(cashPickupLayout);

        if (cashPickupLayout.isExpanded()) {
            cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payment_cash_svg, 0, R.drawable.arrow_up_svg, 0);
        } else {
            cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * Centre version of the toggle steps.
     */
    public void toggleCenter() {

        centerLayout.toggle();

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        upiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.upi_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        paytmTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);

        if (expandedLayout != null && expandedLayout != centerLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(centerLayout);

        if (centerLayout.isExpanded()) {
            centerTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zalvara_center_svg, 0, R.drawable.arrow_up_svg, 0);
        } else {
            centerTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * Cash payment version of the toggle steps.
     */
    public void toggleCashPayment() {

        cashPaymentLayout.toggle();

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        upiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.upi_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        paytmTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);

        if (expandedLayout != null && expandedLayout != cashPaymentLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(cashPaymentLayout);

        if (cashPaymentLayout.isExpanded()) {
            cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payment_cash_svg, 0, R.drawable.arrow_up_svg, 0);
        } else {
            cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * PayPal version of the toggle steps.
     */
    public void togglePaypal() {

        paypalLayout.toggle();

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        emiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        upiTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.upi_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paytmTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_paytm, 0, R.drawable.arrow_down_svg, 0);

        if (expandedLayout != null && expandedLayout != paypalLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(paypalLayout);

        if (paypalLayout.isExpanded()) {
            paypalTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payment_paypal_svg, 0, R.drawable.arrow_up_svg, 0);
        } else {
            paypalTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * EMI version of the toggle steps.
     */
    public void toggleEmi() {

        emiLayout.toggle();

        creditCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        debitCardTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.debitcard_svg_p2, 0, R.drawable.arrow_down_svg, 0);
        netBankingTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.netbanking_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPickupTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.cash_pickup_svg, 0, R.drawable.arrow_down_svg, 0);
        paymentAtBankTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_atbank_svg, 0, R.drawable.arrow_down_svg, 0);
        centerTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.zalvara_center_svg, 0, R.drawable.arrow_down_svg, 0);
        cashPaymentTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_cash_svg, 0, R.drawable.arrow_down_svg, 0);
        paypalTab.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.payment_paypal_svg, 0, R.drawable.arrow_down_svg, 0);

        if (expandedLayout != null && expandedLayout != emiLayout) {
            expandedLayout.collapse();
        }

        setExpandedLayout(emiLayout);

        if (!emiLayout.isExpanded()) {
            emiTab.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.selector_emi_details, 0, R.drawable.arrow_up_svg, 0);
        } else {
            emiTab.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * Collapses whichever section was last recorded, sets the EMI arrow from the EMI section's
     * state, then scrolls the page to the credit card tab.
     */
    void refreshEmiArrow() {


        if (expandedLayout != null) {
            expandedLayout.collapse();
        }

        if (!emiLayout.isExpanded()) {
            emiTab.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.selector_emi_details, 0, R.drawable.arrow_up_svg, 0);
        } else {
            emiTab.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.selector_emi_details, 0, R.drawable.arrow_down_svg, 0);
        }
        ((PaymentModesActivity) activity).scrollVerticallyToPosition(creditCardTab);
    }

    /**
     * Live check while the user types. Fewer than four characters always clears the error; from
     * four on, the error shows only while isAmexCard reports amex. Example: typing the third digit
     * clears any error, and the fourth digit runs the amex check.
     */
    private void validateCreditCardNumber(CharSequence charSequence) {

        if (charSequence.toString().length() >= 4) {

            if (isAmexCard(charSequence.toString(), "cc")) {
                cardNumberLayout.setErrorEnabled(true);
                cardNumberLayout.setError(context.getString(R.string.payment_card_not_supported));
            } else {
                cardNumberLayout.setErrorEnabled(false);
                cardNumberLayout.setError(null);
            }
        } else {
            cardNumberLayout.setErrorEnabled(false);
            cardNumberLayout.setError(null);
        }
    }

    /**
     * Debit twin of validateCreditCardNumber, passing "dc" as the card mode.
     */
    private void validateDebitCardNumber(CharSequence charSequence) {

        if (charSequence.toString().length() >= 4) {

            if (isAmexCard(charSequence.toString(), "dc")) {
                debitCardNumberLayout.setErrorEnabled(true);
                debitCardNumberLayout.setError(context.getString(R.string.payment_card_not_supported));
            } else {
                debitCardNumberLayout.setErrorEnabled(false);
                debitCardNumberLayout.setError(null);
            }
        } else {
            debitCardNumberLayout.setErrorEnabled(false);
            debitCardNumberLayout.setError(null);
        }
    }

    /**
     * Fills both year spinners from one 21-entry adapter. Index 0 is the placeholder label and
     * index i holds the current year plus i minus 1. Example: if the current year is Y, index 1
     * holds Y and index 20 holds Y+19, which is why the pay-button checks treat year index 1 as
     * this year.
     */
    public void setupExpiryYears() {
        String[] years = new String[21];
        years[0] = context.getResources().getString(R.string.exp_year_p2);
        for (int i = 1; i < 21; i++) {
            years[i] = (Calendar.getInstance().get(Calendar.YEAR) + i - 1) + "";
        }
        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_monthyr, years);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearsAdapter);
        // This replaces the month adapter that initViews had put on both year spinners.
        debitYearSpinner.setAdapter(yearsAdapter);
    }

    /**
     * Stores a non-null list, then applies the stored list once the modes are known. A null
     * argument keeps any earlier list. Calling again while modes are present filters and applies
     * again. downTimeProcessed is set before the filter runs.
     */
    public void setDownTimeMops(List<DownTimeMOP> mops) {
        if (mops != null) {
            this.downTimeMops = mops;
        }
        if (modesOfPayment != null && downTimeMops != null) {
            this.downTimeProcessed = Boolean.TRUE;
            // The filter receives both the stored downtime list and the offered modes. Only its
            // result is applied; the stored list itself stays unfiltered for a later call.
            final List<DownTimeMOP> filteredMops = downTimeFilter.filterMops(downTimeMops, modesOfPayment);
            applyDownTimeWarnings(filteredMops);
        }
    }

    /**
     * Applies one warning per filtered entry. The card categories write text to their form's
     * WarningTextView. Net banking, UPI, PayPal and PAYTM call their presenter, so those entries
     * need setupPaymentModes to have created that presenter. Any other category is ignored.
     */
    private void applyDownTimeWarnings(List<DownTimeMOP> filteredMops) {

        if (! filteredMops.isEmpty()) {

            for (DownTimeMOP mop : filteredMops) {
                // An entry not flagged to warn is skipped entirely, and any warning already on its
                // view is left in place.
                if (!mop.getShouldShowWarning()) {
                    continue;
                }

                switch (mop.getCategory()) {
                    case "Credit Card":
                        creditCardWarningText.setWarningText(mop.getText());
                        break;
                    case "Debit Card":
                        debitWarningText.setWarningText(mop.getText());
                        break;
                    case "Net banking":
                        netBankingPresenter.showWarning(mop);
                        break;
                    case "UPI":
                        upiPresenter.showDowntimeWarning(mop);
                        break;
                    case "PayPal":
                        paypalPresenter.showWarning(mop);
                        break;
                    case "PAYTM":
                        paytmPresenter.showWarning(mop);
                        break;
                }

            }
        }
    }

    /**
     * Clears the cash pickup section's OTP error and its city and address error markers.
     * Precondition: the section contains tl_otp, view_month, tv_cityerror, et_address and
     * tv_addresserror.
     */
    private void resetCashPickupErrors() {
        final TextInputLayout otpInputLayout = cashPickupLayout.findViewById(R.id.tl_otp);
        otpInputLayout.setError(null);
        otpInputLayout.setErrorEnabled(false);
        otpInputLayout.clearFocus();
        cashPickupLayout.findViewById(R.id.view_month).setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
        cashPickupLayout.findViewById(R.id.tv_cityerror).setVisibility(View.GONE);
        cashPickupLayout.findViewById(R.id.et_address).setBackgroundResource(R.drawable.box_dark_grey);
        cashPickupLayout.findViewById(R.id.tv_addresserror).setVisibility(View.GONE);
        cashPickupLayout.requestLayout();
        cashPickupLayout.invalidate();
    }

    /**
     * Clears every credit form error. The three text layouts lose their error and focus, the
     * expiry message is hidden, and both underlines return to spinner_underline. The section is
     * then asked to re-measure and redraw without the error rows.
     */
    private void resetCreditCardErrors() {
        cardNumberLayout.setError(null);
        cardNumberLayout.setErrorEnabled(false);
        cardNumberLayout.clearFocus();

        cardHolderLayout.setError(null);
        cardHolderLayout.setErrorEnabled(false);
        cardHolderLayout.clearFocus();

        cvvLayout.setError(null);
        cvvLayout.setErrorEnabled(false);
        cvvLayout.clearFocus();

        expiryErrorText.setVisibility(View.GONE);
        expiryMonthView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
        expiryYearView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));

        creditCardLayout.requestLayout();
        creditCardLayout.invalidate();
    }

    /**
     * Debit twin of resetCreditCardErrors, working on the debit form's layouts, expiry message and
     * underlines.
     */
    private void resetDebitCardErrors() {
        debitCardNumberLayout.setError(null);
        debitCardNumberLayout.setErrorEnabled(false);
        debitCardNumberLayout.clearFocus();

        debitCardHolderLayout.setError(null);
        debitCardHolderLayout.setErrorEnabled(false);
        debitCardHolderLayout.clearFocus();

        debitCvvLayout.setError(null);
        debitCvvLayout.setErrorEnabled(false);
        debitCvvLayout.clearFocus();

        debitExpiryErrorText.setVisibility(View.GONE);
        debitExpiryMonthView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
        debitExpiryYearView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));

        debitCardLayout.requestLayout();
        debitCardLayout.invalidate();
    }

    /**
     * Net banking's city views may be missing from its section, so each lookup is checked for null
     * before it is reset.
     */
    private void resetNetBankingErrors() {

        final View view = netBankingLayout.findViewById(R.id.view_city);
        if (view != null) {
            view.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
        }
        final View cityView = netBankingLayout.findViewById(R.id.tv_cityerror);
        if (cityView != null) {
            cityView.setVisibility(View.GONE);
        }

        netBankingLayout.requestLayout();
        netBankingLayout.invalidate();
    }

    /**
     * Clears the OTP field error of the payment at bank section; tl_otp must exist there.
     */
    private void resetPaymentAtBankErrors() {
        final TextInputLayout otpInputLayout = paymentAtBankLayout.findViewById(R.id.tl_otp);
        otpInputLayout.setError(null);
        otpInputLayout.setErrorEnabled(false);
        otpInputLayout.clearFocus();
        paymentAtBankLayout.requestLayout();
        paymentAtBankLayout.invalidate();
    }

    /**
     * Clears the centre section's OTP error and city markers; tl_otp, view_city and tv_cityerror
     * must exist there.
     */
    private void resetCenterErrors() {
        final TextInputLayout otpInputLayout = centerLayout.findViewById(R.id.tl_otp);
        otpInputLayout.setError(null);
        otpInputLayout.setErrorEnabled(false);
        otpInputLayout.clearFocus();
        centerLayout.findViewById(R.id.view_city).setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
        centerLayout.findViewById(R.id.tv_cityerror).setVisibility(View.GONE);
        centerLayout.requestLayout();
        centerLayout.invalidate();
    }

    /**
     * Clears the cash payment section's city markers; view_city and tv_cityerror must exist there.
     */
    private void resetCashPaymentErrors() {
        cashPaymentLayout.findViewById(R.id.view_city).setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
        cashPaymentLayout.findViewById(R.id.tv_cityerror).setVisibility(View.GONE);
        cashPaymentLayout.requestLayout();
        cashPaymentLayout.invalidate();
    }

    /**
     * UPI has no error views here, so only a re-measure and redraw are requested.
     */
    private void resetUpiErrors() {
        upiLayout.requestLayout();
        upiLayout.invalidate();
    }

    /**
     * Binds everything under contentView, so it must run after the inflation in addLayout. It
     * builds the card presenter and the progress dialog, reads the two preferences, finds the
     * tabs, the sections and both card forms, and wires the listeners and watchers. It then fills
     * the year spinners, collapses every section except credit card, and opens the default one.
     */
    public void initViews() {
        // One month adapter is shared by both month spinners and, until setupExpiryYears runs, by
        // both year spinners.
        ArrayAdapter<String> monthsAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_monthyr,
                context.getResources().getStringArray(R.array.months_payment2));
        monthsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);

        // This object is passed in as the presenter's view, together with the preferences and the
        // injected checkout token repository.
        paymentPresenter = new PlaceOrderPresenter(preferenceUtil, this, checkoutTokenRepository);
        errorLayout = contentView.findViewById(R.id.ll_error);
        errorMessageText = contentView.findViewById(R.id.tv_error_msg);
        progressDialog = new CustomDimProgressDialog(context);
        // Cancelable, so the back key can cancel it. The cancel listener then shows the cancelled
        // toast and dismisses the presenter.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(this::onProgressCancelled);

        // The CA000116 value gates Paytm in setupPaymentModes. dortarix_cards "A" blocks the Dortarix
        // card path.
        dortarixCardsPreference = preferenceUtil.getPreference("dortarix_cards");
        shortPaymentPreference = preferenceUtil.getPreference("CA000116");

        // Each mode has its own divider id; all are found in contentView here and made visible
        // later by setupPaymentModes.
        creditCardDivider = contentView.findViewById(R.id.dvdr_cc);
        debitCardDivider = contentView.findViewById(R.id.dvdr_dc);
        netBankingDivider = contentView.findViewById(R.id.dvdr_nb);
        cashPickupDivider = contentView.findViewById(R.id.dvdr_cashpickup);
        paymentAtBankDivider = contentView.findViewById(R.id.dvdr_pb);
        centerDivider = contentView.findViewById(R.id.dvdr_center);
        cashPaymentDivider = contentView.findViewById(R.id.dvdr_cashpayment);
        upiDivider = contentView.findViewById(R.id.dvdr_upi);
        paytmDivider = contentView.findViewById(R.id.dvdr_paytm);
        emiDivider = contentView.findViewById(R.id.dvdr_emi);
        ScrollView scrollView = contentView.findViewById(R.id.sv_payments_modes);
        creditCardLayout = contentView.findViewById(R.id.expandable_cc);
        debitCardLayout = contentView.findViewById(R.id.expandable_dc);
        netBankingLayout = contentView.findViewById(R.id.expandable_nb);
        cashPickupLayout = contentView.findViewById(R.id.expandable_cashpickup);
        paymentAtBankLayout = contentView.findViewById(R.id.expandable_pb);
        centerLayout = contentView.findViewById(R.id.expandable_center);
        cashPaymentLayout = contentView.findViewById(R.id.expandable_cashpay);
        paypalLayout = contentView.findViewById(R.id.expandable_paypal);
        upiLayout = contentView.findViewById(R.id.expandable_upi);
        paytmLayout = contentView.findViewById(R.id.expandable_paytm);
        emiLayout = contentView.findViewById(R.id.expandable_emi);
        ipAddressText = contentView.findViewById(R.id.tvIp);
        creditCardTab = contentView.findViewById(R.id.tv_creditcard);
        debitCardTab = contentView.findViewById(R.id.tv_debitcard);
        netBankingTab = contentView.findViewById(R.id.tv_netbanking);
        upiTab = contentView.findViewById(R.id.tv_upi);
        cashPickupTab = contentView.findViewById(R.id.tv_cash_pickup);
        paymentAtBankTab = contentView.findViewById(R.id.tv_payment_at_bank);
        centerTab = contentView.findViewById(R.id.tv_center);
        cashPaymentTab = contentView.findViewById(R.id.tv_cashpayment);
        paypalTab = contentView.findViewById(R.id.tv_paypal);
        paytmTab = contentView.findViewById(R.id.tv_paytm);
        paytmTextContainer =  contentView.findViewById(R.id.paytm_text_container);
        emiTab = contentView.findViewById(R.id.tv_emi);

        // The cash pickup tab text is HTML: a title line, then a second line with the estimated
        // pickup time.
        String cashPickupText = "<font size=16 color=#51505D face=sans-serif>Cash Pickup </font><BR>" +
                "<font size=10 color=#51505d face='sans-serif-light'>(Estimated pickup time : </font>" +
                "<font size=10 color=#51505d face='sans-serif-light'>24hrs to 48 hrs)</font>";
        cashPickupTab.setText(Html.fromHtml(cashPickupText));
        // All tabs share onClick, which branches on the view id.
        creditCardTab.setOnClickListener(this);
        debitCardTab.setOnClickListener(this);
        netBankingTab.setOnClickListener(this);
        upiTab.setOnClickListener(this);
        cashPickupTab.setOnClickListener(this);
        paymentAtBankTab.setOnClickListener(this);
        centerTab.setOnClickListener(this);
        cashPaymentTab.setOnClickListener(this);
        paypalTab.setOnClickListener(this);
        paytmTab.setOnClickListener(this);
        emiTab.setOnClickListener(this);

        // The tooltip icon sits inside tooltipContainer and shares onClick. The same container
        // also bounds the tooltip's dismissal by outside touch.
        creditCardContainer = contentView.findViewById(R.id.cc_layout);
        tooltipContainer = contentView.findViewById(R.id.clMatchGuaranteeAndSecurity);
        tooltipAnchorView=tooltipContainer.findViewById(R.id.iv_tooltip);
        tooltipAnchorView.setOnClickListener(this);
        // Credit form views are looked up inside creditCardContainer, because the debit form
        // repeats the same ids.
        cardNumberEditText = creditCardContainer.findViewById(R.id.card_number);
        cvvEditText = creditCardContainer.findViewById(R.id.txt_cvv);
        creditCardWarningText = creditCardContainer.findViewById(R.id.mop_warning_stub);
        payButton = creditCardContainer.findViewById(R.id.btn_next);
        monthSpinner = creditCardContainer.findViewById(R.id.spnr_month);
        yearSpinner = creditCardContainer.findViewById(R.id.spnr_year);
        // Touching a spinner hides the keyboard through onTouch.
        monthSpinner.setOnTouchListener(this);
        yearSpinner.setOnTouchListener(this);
        expiryMonthView = creditCardContainer.findViewById(R.id.view_month);
        expiryYearView = creditCardContainer.findViewById(R.id.view_year);
        cvvLayout = creditCardContainer.findViewById(R.id.text_cvv_layout);
        WebView webView = creditCardContainer.findViewById(R.id.wv);
        expiryErrorText = creditCardContainer.findViewById(R.id.tv_expdate_error);
        TextView cvvErrorText = creditCardContainer.findViewById(R.id.tv_cvv_error);
        payableAmountText = creditCardContainer.findViewById(R.id.txt_payable_amnt);
        cardNumberLayout = creditCardContainer.findViewById(R.id.card_number_layout);
        cardHolderLayout = creditCardContainer.findViewById(R.id.text_input_layout);
        cardHolderEditText = creditCardContainer.findViewById(R.id.edit_text);

        // On every change the credit number is checked again for amex and the brand icon is
        // redrawn, using getCardType in "cc" mode with its flag false.
        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                validateCreditCardNumber(charSequence);
                updateCreditCardIcon(ZalvaraUtils.getCardType(charSequence.toString(), "cc", false));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        payButton.setOnClickListener(this);

        monthSpinner.setAdapter(monthsAdapter);
        // For now the year spinner gets the month adapter; setupExpiryYears at the end of this
        // method swaps in the year list.
        yearSpinner.setAdapter(monthsAdapter);

        // Debit form views come from debitCardContainer, using the same ids as the credit form
        // plus btn_next_debit for its button.
        debitCardContainer = contentView.findViewById(R.id.dc_layout);
        debitWarningText = debitCardContainer.findViewById(R.id.mop_warning_stub);
        debitCardNumberEditText = debitCardContainer.findViewById(R.id.card_number);
        debitCvvEditText = debitCardContainer.findViewById(R.id.txt_cvv);
        debitPayButton = debitCardContainer.findViewById(R.id.btn_next_debit);
        debitMonthSpinner = debitCardContainer.findViewById(R.id.spnr_month);
        debitYearSpinner = debitCardContainer.findViewById(R.id.spnr_year);
        debitMonthSpinner.setOnTouchListener(this);
        debitYearSpinner.setOnTouchListener(this);

        creditCardStickerText = creditCardContainer.findViewById(R.id.tv_sticker);
        debitCardStickerText = debitCardContainer.findViewById(R.id.tv_sticker);
        debitPayableAmountText = debitCardContainer.findViewById(R.id.txt_payable_amnt);
        debitExpiryMonthView = debitCardContainer.findViewById(R.id.view_month);
        debitExpiryYearView = debitCardContainer.findViewById(R.id.view_year);
        debitCvvLayout = debitCardContainer.findViewById(R.id.text_cvv_layout);
        debitExpiryErrorText = debitCardContainer.findViewById(R.id.tv_expdate_error);
        TextView debitCvvErrorText = debitCardContainer.findViewById(R.id.tv_cvv_error);

        debitCardNumberLayout = debitCardContainer.findViewById(R.id.card_number_layout);
        debitCardHolderLayout = debitCardContainer.findViewById(R.id.text_input_layout);
        debitCardHolderEditText = debitCardContainer.findViewById(R.id.edit_text);

        debitCardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                validateDebitCardNumber(charSequence);
                // The detected type is kept in cardType for the pay-button checks. Unlike the
                // credit watcher, this one passes the activity's isProcessing flag to getCardType.
                cardType = ZalvaraUtils.getCardType(charSequence.toString(), "dc",((PaymentModesActivity)context).isProcessing());
                updateDebitCardIcon(cardType);
                // Maestro cards need neither CVV nor expiry date
                if (cardType == PaymentConstant.CARD_TYPE.maestro) {
                    debitCvvLayout.setEnabled(false);
                    debitMonthSpinner.setEnabled(false);
                    debitYearSpinner.setEnabled(false);
                } else {
                    debitCvvLayout.setEnabled(true);
                    debitMonthSpinner.setEnabled(true);
                    debitYearSpinner.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        debitPayButton.setOnClickListener(this);

        debitMonthSpinner.setAdapter(monthsAdapter);
        debitYearSpinner.setAdapter(monthsAdapter);

        setupExpiryYears();

        // Every section except credit card is collapsed before restoreDefaultLayout picks the one
        // to open.
        debitCardLayout.collapse();
        netBankingLayout.collapse();
        upiLayout.collapse();
        cashPickupLayout.collapse();
        paymentAtBankLayout.collapse();
        centerLayout.collapse();
        paypalLayout.collapse();
        paytmLayout.collapse();
        emiLayout.collapse();

        restoreDefaultLayout();
    }

    /**
     * Opens the default section for the layout experiment. Bucket B resets and opens UPI. Any
     * other bucket resets and opens credit card, then gives the credit tab focus.
     */
    private void restoreDefaultLayout() {
        if(experimentBucket==ExperimentBucket.B) {
            resetUpiErrors();
            toggleUpi();
            setExpandedLayout(upiLayout);
        }
        else {
            resetCreditCardErrors();
            toggleCreditCard();
            setExpandedLayout(creditCardLayout);
            creditCardTab.requestFocus();
        }

        updatePayableAmount(((PaymentModesActivity) context).getFinalAmount(), null, false);
    }

    /**
     * progressDialog exists only after initViews, so loading cannot be shown before the views are
     * bound.
     */
    @Override
    public void showLoading() {
        progressDialog.show();
    }

    /**
     * Inflates the bucket's layout with no parent, which is why LayoutParams are set by hand:
     * MATCH_PARENT width and WRAP_CONTENT height. The view is added at index 0, above any children
     * the template already has, and then initViews binds its views.
     */
    @Override
    public void addLayout(ViewGroup paymentTamplateLayout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(experimentBucket==ExperimentBucket.B) {
            contentView = inflater.inflate(R.layout.payment_modes_2, null);
        } else {
            contentView = inflater.inflate(R.layout.payment_modes, null);
        }
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        paymentTamplateLayout.addView(contentView, 0);
        initViews();
    }

    /**
     * Expand helpers posted by the refresh methods.
     */
    private void expandCashPickupLayout() {
        cashPickupLayout.expand();
    }

    private void expandNetBankingLayout() {
        netBankingLayout.expand();
    }

    private void expandPaymentAtBankLayout() {
        paymentAtBankLayout.expand();
    }

    /**
     * Precondition: data is non-null. It is changed in place by adding the selected mode, then
     * passed whole to ZalvaraWebViewActivity. The mode is empty until a card form has passed
     * validation.
     */
    @Override
    public void openPaymentPage(Bundle data) {


        Intent intent = new Intent(context, ZalvaraWebViewActivity.class);
        data.putString("selectedMode", selectedPaymentMode);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * True only when getCardType, called with the given mode and its flag false, returns amex.
     */
    private boolean isAmexCard(String cardNumber, String mode) {
        PaymentConstant.CARD_TYPE cardType = ZalvaraUtils.getCardType(cardNumber, mode, false);
        switch (cardType) {
            case amex:
                return true;
        }
        return false;
    }

    /**
     * Sets the credit tab's arrow up when its section is open and down when it is closed;
     * toggleCreditCard posts this.
     */
    private void updateCreditCardArrowExpanded() {
        if (creditCardLayout.isExpanded()) {
            creditCardTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.creditcard_svgnew, 0, R.drawable.arrow_up_svg, 0);
        } else {
            creditCardTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        }
    }

    /**
     * Collapses the recorded section, then redraws the credit tab's arrow from the credit
     * section's state.
     */
    private void updateCreditCardArrow() {
        if (expandedLayout != null) {
            expandedLayout.collapse();
        }

        if (creditCardLayout.isExpanded()) {
            creditCardTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.creditcard_svgnew, 0, R.drawable.arrow_down_svg, 0);
        } else {
            creditCardTab.setCompoundDrawablesWithIntrinsicBounds(R.drawable.creditcard_svgnew, 0, R.drawable.arrow_up_svg, 0);
        }
    }

    /**
     * Shows the error banner with the message, then runs updateCreditCardArrow, which collapses
     * the recorded section.
     */
    public void showErrorMessage(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessageText.setText(message);
        updateCreditCardArrow();
    }

    /**
     * Both the PaymentView hideLoading and the callbacks below go through hideProgressDialog.
     */
    @Override
    public void hideLoading() {
        hideProgressDialog();

    }

    /**
     * Dismisses only a dialog that exists and is showing, so hideLoading does nothing before
     * initViews or while the dialog is hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the card payment through the payment handler.
     */
    private void startCardPayment(PaymentResponse paymentResponse, ContactInfo contactInfo) {

        ((PaymentModesActivity)activity).getSupportActionBar().hide();
        // A static field on PaymentModesActivity, shared by every instance, recording that the
        // card flow made this PaymentManager request.
        PaymentModesActivity.dortarixRequestedBy = PaymentContants.DortarixRequestedBy.Card;
        // The amount is read from the activity at this moment, not taken from the value passed to
        // setupPaymentModes.
        paymentHandler.payWithCard(paymentResponse, contactInfo, ((PaymentModesActivity) context).getFinalAmount());
    }

    /**
     * Sends the gateway's success event. Any selected mode other than exactly "Credit Card", the
     * empty string included, picks the debit event. Example: gatewayType "dortarixExpressGateway"
     * with mode "Debit Card" sends dc_dortarix_payment_success.
     */
    private void trackPaymentSuccess() {
        if (gatewayType.equals("otherGateway")) {
            paymentPresenter.trackEvent((selectedPaymentMode.equals("Credit Card") ? FirebaseTracking.CC_PAYMENT.cc_other_payment_success : FirebaseTracking.DC_PAYMENT.dc_other_payment_success).name());
        } else if (gatewayType.equals("dortarixExpressGateway")) {
            paymentPresenter.trackEvent((selectedPaymentMode.equals("Credit Card") ? FirebaseTracking.CC_PAYMENT.cc_dortarix_payment_success : FirebaseTracking.DC_PAYMENT.dc_dortarix_payment_success).name());
        }
    }

    /**
     * Cancel counterpart of trackPaymentSuccess, following the same gateway and mode rules.
     */
    private void trackPaymentCancelled() {
        if (gatewayType.equals("otherGateway")) {
            paymentPresenter.trackEvent((selectedPaymentMode.equals("Credit Card") ? FirebaseTracking.CC_PAYMENT.cc_other_payment_cancel : FirebaseTracking.DC_PAYMENT.dc_other_payment_cancel).name());
        } else if (gatewayType.equals("dortarixExpressGateway")) {
            paymentPresenter.trackEvent((selectedPaymentMode.equals("Credit Card") ? FirebaseTracking.CC_PAYMENT.cc_dortarix_payment_cancel : FirebaseTracking.DC_PAYMENT.dc_dortarix_payment_cancel).name());
        }
    }

    /**
     * Only records the section; collapsing the previous one is done by the callers before this.
     */
    private void setExpandedLayout(ExpandableLayout2 expandedLayout) {
        this.expandedLayout = expandedLayout;
    }

    /**
     * Runs when the user cancels the progress dialog: shows the cancelled toast and tells the
     * presenter to dismiss.
     */
    private void onProgressCancelled(DialogInterface dialog) {
        Toast.makeText(activity, context.getString(R.string.payment_transcation_cancelled), Toast.LENGTH_LONG).show();
        paymentPresenter.dismiss();
    }

    /**
     * ResultCallback failure. The error text is not shown; after the dialog hides, the user sees
     * the generic cancelled toast.
     */
    @Override
    public void onError(String s) {
        hideLoading();
        Toast.makeText(activity, context.getString(R.string.payment_transcation_cancelled), Toast.LENGTH_LONG).show();
    }


    /**
     * ResultCallback success. The string is parsed to look for a url key. If present, that url
     * decides the outcome; otherwise Gson maps the string to DortaRixResponseDataModel. A
     * JSONException from parsing is logged and nothing else happens.
     */
    @Override
    public void onSuccess(String responseString) {
        try {
            hideLoading();
            // The response either carries a plain redirect url or a Dortarix response model
            if (new JSONObject(responseString).has("url")) {
                String urlString = new JSONObject(responseString).getString("url");
                // A url key whose value is null or empty counts as a cancelled transaction.
                if (urlString != null && !urlString.isEmpty()) {
                    Uri uri = Uri.parse(urlString);
                    String cancelParam = "";
                    // Cancel is checked before thank-you, so a url containing both markers is
                    // treated as cancelled. A url containing neither leaves the screen unchanged.
                    if (urlString.contains(PaymentContants.instance.getCancelUrl())) {
                        trackPaymentCancelled();
                        // The cancel reason from the url's cancel parameter is shown as a toast
                        // when present; when the parameter is missing, the flow ends without a
                        // message.
                        if (uri.getQueryParameter(PaymentContants.instance.getCancelParam()) != null) {
                            cancelParam = uri.getQueryParameter(PaymentContants.instance.getCancelParam());
                            try {
                                Toast.makeText(context, cancelParam, Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        return;
                    } else if (urlString.contains(PaymentContants.instance.getThankYouUrl())) {
                        trackPaymentSuccess();
                        Intent intent = new Intent(context, ThankYouActivity.class);
                        // The order id comes from the url query and is added only when non-empty;
                        // the tracking source goes under the profile-id extra.
                        String orderId = uri.getQueryParameter(PaymentContants.instance.getOrderIdParam());
                        if (!TextUtils.isEmpty(orderId)) {
                            intent.putExtra(PaymentContants.instance.getOrderIdExtra(), orderId);
                        }
                        if (!TextUtils.isEmpty(trackingSource)) {
                            intent.putExtra(PaymentContants.instance.getProfileIdExtra(), trackingSource);
                        }
                        activity.startActivity(intent);
                        return;
                    }

                } else {
                    Toast.makeText(activity, context.getString(R.string.payment_transcation_cancelled), Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                // No url key, so Gson builds the model. A model url is handled the same way as the
                // url above. A model without a url but with an order id in its response goes
                // straight to the thank-you screen, and anything else shows the cancelled toast.
                DortaRixResponseDataModel responseDataModel = new Gson().fromJson(responseString, DortaRixResponseDataModel.class);
                if (responseDataModel.getUrl() != null && !responseDataModel.getUrl().isEmpty()) {
                    String urlString = responseDataModel.getUrl();
                    Uri uri = Uri.parse(urlString);
                    String cancelParam = "";
                    if (urlString.contains(PaymentContants.instance.getCancelUrl())) {
                        trackPaymentCancelled();
                        if (uri.getQueryParameter(PaymentContants.instance.getCancelParam()) != null) {
                            cancelParam = uri.getQueryParameter(PaymentContants.instance.getCancelParam());
                            try {
                                Toast.makeText(context, cancelParam, Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else if (urlString.contains(PaymentContants.instance.getThankYouUrl())) {
                        trackPaymentSuccess();
                        Intent intent = new Intent(context, ThankYouActivity.class);
                        String orderId = uri.getQueryParameter(PaymentContants.instance.getOrderIdParam());
                        if (!TextUtils.isEmpty(orderId)) {
                            intent.putExtra(PaymentContants.instance.getOrderIdExtra(), orderId);
                        }

                        if (!TextUtils.isEmpty(trackingSource)) {
                            intent.putExtra(PaymentContants.instance.getProfileIdExtra(), trackingSource);
                        }
                        activity.startActivity(intent);
                        return;
                    }

                } else if (responseDataModel.getResponse() != null && responseDataModel.getResponse().getOrderId() != null) {
                    // On this path the order id comes from the model's response object rather than
                    // from a url.
                    Intent intent = new Intent(context, ThankYouActivity.class);
                    String orderId = responseDataModel.getResponse().getOrderId();
                    if (!TextUtils.isEmpty(orderId)) {
                        intent.putExtra(PaymentContants.instance.getOrderIdExtra(), orderId);
                    }
                    if (!TextUtils.isEmpty(trackingSource)) {
                        intent.putExtra(PaymentContants.instance.getProfileIdExtra(), trackingSource);
                    }
                    activity.startActivity(intent);
                    return;
                } else {
                    // A model with neither a url nor an order id counts as a cancelled
                    // transaction.
                    Toast.makeText(activity, context.getString(R.string.payment_transcation_cancelled), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Hides the keyboard when a month or year spinner is touched; this covers both card forms,
     * since they use the same ids. Returning false lets the spinner handle the touch and open as
     * usual.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()){
            case R.id.spnr_month:
            case R.id.spnr_year:{
                View v = ((Activity)context).getCurrentFocus();
                //If no view is focused, an NPE will be thrown
                if (v == null) {
                    v = new View(context);
                }
                InputMethodManager inputManager =
                        (InputMethodManager)
                                context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
            }
            break;
        }
        return false;
    }

    /**
     * Routes tab taps to the toggles and runs the card form checks for the two pay buttons. Each
     * tab tap also hides the keyboard.
     */
    @Override
    public void onClick(View view) {

        boolean validate;
        switch (view.getId()) {

            case R.id.tv_creditcard:
                toggleCreditCard();
                hideKeyboard();
                break;

            case R.id.tv_debitcard:
                toggleDebitCard();
                hideKeyboard();
                break;

            case R.id.tv_netbanking:
                toggleNetBanking();
                updatePayableAmount(((PaymentModesActivity) context).getFinalAmount(), null, netBankingCheckBox.isChecked());
                hideKeyboard();
                break;

            case R.id.tv_cash_pickup:
                toggleCashPickup();
                updatePayableAmount(((PaymentModesActivity) context).getFinalAmount(), null, false);
                hideKeyboard();
                break;

            case R.id.tv_payment_at_bank:
                togglePaymentAtBank();
                updatePayableAmount(((PaymentModesActivity) context).getFinalAmount(), null, false);
                hideKeyboard();
                break;

            case R.id.tv_center:
                toggleCenter();
                updatePayableAmount(((PaymentModesActivity) context).getFinalAmount(), null, false);
                hideKeyboard();
                break;

            case R.id.tv_cashpayment:
                toggleCashPayment();
                hideKeyboard();
                break;

            case R.id.tv_paypal:
                togglePaypal();
                hideKeyboard();
                break;
            case R.id.tv_paytm:
                togglePaytm();
                updatePayableAmount(((PaymentModesActivity) context).getFinalAmount(), null, false);
                hideKeyboard();
                break;
            case R.id.tv_emi:
                toggleEmi();
                hideKeyboard();
                break;
            case R.id.tv_upi:
                toggleUpi();
                updatePayableAmount(((PaymentModesActivity) context).getFinalAmount(), null, false);
                hideKeyboard();
                break;
            // Every debit check runs and sets its own error, so one tap reveals all invalid fields
            // at once. validate turns false on the first failure and stays false.
            case R.id.btn_next_debit:
                validate = true;

                String cardNumber = debitCardNumberEditText.getText().toString();
                // An empty number, or one of only zeros such as "0000", is rejected before the
                // amex and Luhn checks, and the brand icon is cleared.
                if (TextUtils.isEmpty(cardNumber) || cardNumber.matches("^[0]+$")) {
                    debitCardNumberLayout.setErrorEnabled(true);
                    debitCardNumberLayout.setError("Please enter a valid Card Number");
                    debitCardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    validate = false;
                } else if (isAmexCard(cardNumber, "dc")) {
                    debitCardNumberLayout.setErrorEnabled(true);
                    debitCardNumberLayout.setError(context.getString(R.string.payment_card_not_supported));
                    validate = false;
                } else if (ZalvaraUtils.validateLuhn(cardNumber)) {
                    if (!TextUtils.isEmpty(cardNumber)) {
                        debitCardNumberLayout.setErrorEnabled(false);
                        debitCardNumberLayout.setError(null);
                    } else {
                        debitCardNumberLayout.setErrorEnabled(true);
                        debitCardNumberLayout.setError("Please enter a valid Card Number");
                        validate = false;
                    }
                } else {
                    debitCardNumberLayout.setErrorEnabled(true);
                    debitCardNumberLayout.setError("Please enter a valid Card Number");
                    validate = false;
                }

                // The holder name is tested for emptiness after trimming, while isValidUsername
                // receives the untrimmed text.
                if (TextUtils.isEmpty(debitCardHolderEditText.getText().toString().trim())) {
                    debitCardHolderLayout.setErrorEnabled(true);
                    debitCardHolderLayout.setError("Please enter Name of the Card Holder");
                    validate = false;
                } else if (ZalvaraUtils.isValidUsername(debitCardHolderEditText.getText().toString())) {
                    debitCardHolderLayout.setErrorEnabled(false);
                    debitCardHolderLayout.setError(null);
                } else {
                    debitCardHolderLayout.setErrorEnabled(true);
                    debitCardHolderLayout.setError("Please enter valid Name of the Card Holder");
                    validate = false;
                }

                // Expiry is skipped for maestro. Otherwise it fails when either spinner is at the
                // placeholder, or when the year is the current one and the month position is at
                // most Calendar.MONTH, which is zero-based. Example: with Calendar.MONTH at 3 and
                // year position 1, month positions 1 to 3 fail and month position 4 passes.
                if (cardType != PaymentConstant.CARD_TYPE.maestro &&
                        (debitMonthSpinner.getSelectedItemPosition() == 0
                                || debitYearSpinner.getSelectedItemPosition() == 0
                                || (debitYearSpinner.getSelectedItemPosition() == 1 && debitMonthSpinner.getSelectedItemPosition() <= Calendar.getInstance().get(Calendar.MONTH)))) {
                    debitExpiryErrorText.setVisibility(View.VISIBLE);
                    debitExpiryMonthView.setBackgroundColor(context.getResources().getColor(R.color.nav_circular_notify_pending));
                    debitExpiryYearView.setBackgroundColor(context.getResources().getColor(R.color.nav_circular_notify_pending));
                    validate = false;
                } else {
                    debitExpiryErrorText.setVisibility(View.GONE);
                    debitExpiryMonthView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
                    debitExpiryYearView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
                }

                if (cardType != PaymentConstant.CARD_TYPE.maestro) {
                    // A non-maestro CVV needs at least three characters after trimming: "12" fails
                    // and "123" passes. No upper limit is checked here.
                    if (TextUtils.isEmpty(debitCvvEditText.getText()) || debitCvvEditText.getText().toString().trim().length() < 3) {
                        debitCvvLayout.setErrorEnabled(true);
                        debitCvvLayout.setError("Invalid CVV");
                        validate = false;
                    } else {
                        debitCvvLayout.setErrorEnabled(false);
                        debitCvvLayout.setError(null);
                    }
                } else {
                    // A maestro card clears any CVV error left over from an earlier card type.
                    debitCvvLayout.setErrorEnabled(false);
                    debitCvvLayout.setError(null);
                }

                boolean isMaestro = cardType == PaymentConstant.CARD_TYPE.maestro;

                // On success the selected mode is set before any payment starts, because tracking
                // and openPaymentPage read it later. A debit mode that is neither Dortarix nor
                // checkout starts nothing and falls through to the break.
                if (validate) {
                    selectedPaymentMode = "Debit Card";
                    analyticsTracker.track(new PaymentEvent.Start(new PaymentScreen.Category("Debit Card"), PPEventType.EventStart));
                    if (isDortarixPayment("Debit Card")) {
                        // When the dortarix_cards preference is "A", a Dortarix-enabled debit mode
                        // starts nothing from here. The gateway and Firebase event are recorded
                        // only on the branch that actually starts a payment. That gateway value is
                        // what trackPaymentSuccess and trackPaymentCancelled later read.
                        if (!"A".equalsIgnoreCase(dortarixCardsPreference)) {
                            gatewayType = "dortarixExpressGateway";
                            paymentPresenter.trackEvent((FirebaseTracking.DC_PAYMENT.dc_dortarix.name()));
                            // ContactInfo carries the number, the holder, the spinner labels as
                            // chosen and the CVV; startPayment also receives the maestro flag.
                            ContactInfo contactInfo = new ContactInfo(cardNumber,
                                    debitCardHolderEditText.getText().toString(),
                                    debitMonthSpinner.getSelectedItem().toString(),
                                    debitYearSpinner.getSelectedItem().toString(),
                                    debitCvvEditText.getText().toString());
                            // The debit mode id and online constant identify the payment. The
                            // booster and care selections are read from the activity at tap time,
                            // and the return skips the break.
                            paymentPresenter.startPayment(AppConstants.DEBIT_CARD_MOP_ID, AppConstants.DEBIT_CARD_ONLINE, contactInfo,
                                    ((PaymentModesActivity) context).isBoosterSelected(), ((PaymentModesActivity) context).isZalvaraCareSelected(), isMaestro, selectedPaymentMode);
                            return;
                        }
                    } else if (isCheckoutPayment("Debit Card")) {
                        // Checkout path: the card fields go to startSubscription together with the
                        // booster and care flags, the auto-renew checkbox state and the mode's
                        // auto-subscription type. gatewayType keeps its earlier value.
                        paymentPresenter.trackEvent(FirebaseTracking.DC_PAYMENT.dc_checkout.name());
                        paymentPresenter.startSubscription(cardNumber,
                                debitCardHolderEditText.getText().toString(),
                                debitMonthSpinner.getSelectedItem().toString(),
                                debitYearSpinner.getSelectedItem().toString(),
                                debitCvvEditText.getText().toString(),
                                ((PaymentModesActivity) context).isBoosterSelected(),
                                ((PaymentModesActivity) context).isZalvaraCareSelected(),
                                selectedPaymentMode,
                                debitCardCheckBox.isChecked(),
                                getAutoSubscriptionType("Debit Card"));
                        return;
                    }
                } else {
                    // When a check fails, the debit section is asked to re-measure and redraw, and
                    // it is expanded again 100 ms later, on a later loop turn than the error
                    // changes above.
                    debitCardLayout.requestLayout();
                    debitCardLayout.invalidate();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            debitCardLayout.expand();
                        }
                    }, 100);
                }
                break;

            // Credit checks match the debit ones, except there is no maestro exception: expiry and
            // CVV are always required.
            case R.id.btn_next:

                validate = true;

                String cardNum = cardNumberEditText.getText().toString();
                if (TextUtils.isEmpty(cardNum) || cardNum.matches("^[0]+$")) {
                    cardNumberLayout.setErrorEnabled(true);
                    cardNumberLayout.setError("Please enter a valid Card Number");
                    cardNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    validate = false;
                } else if (isAmexCard(cardNum, "cc")) {
                    cardNumberLayout.setErrorEnabled(true);
                    cardNumberLayout.setError(context.getString(R.string.payment_card_not_supported));
                    validate = false;
                } else if (ZalvaraUtils.validateLuhn(cardNum)) {
                    if (!TextUtils.isEmpty(cardNum)) {
                        cardNumberLayout.setErrorEnabled(false);
                        cardNumberLayout.setError(null);
                    } else {
                        cardNumberLayout.setErrorEnabled(true);
                        cardNumberLayout.setError("Please enter a valid Card Number");
                        validate = false;
                    }
                } else {
                    cardNumberLayout.setErrorEnabled(true);
                    cardNumberLayout.setError("Please enter a valid Card Number");
                    validate = false;
                }

                if (TextUtils.isEmpty(cardHolderEditText.getText().toString().trim())) {
                    cardHolderLayout.setErrorEnabled(true);
                    cardHolderLayout.setError("Please enter Name of the Card Holder");
                    validate = false;
                } else if (ZalvaraUtils.isValidUsername(cardHolderEditText.getText().toString())) {
                    cardHolderLayout.setErrorEnabled(false);
                    cardHolderLayout.setError(null);
                } else {
                    cardHolderLayout.setErrorEnabled(true);
                    cardHolderLayout.setError("Please enter valid Name of the Card Holder");
                    validate = false;
                }

                // Same expiry rule as the debit form, without the maestro skip.
                if (monthSpinner.getSelectedItemPosition() == 0 || yearSpinner.getSelectedItemPosition() == 0
                        || (yearSpinner.getSelectedItemPosition() == 1 && monthSpinner.getSelectedItemPosition() <= Calendar.getInstance().get(Calendar.MONTH))) {
                    expiryErrorText.setVisibility(View.VISIBLE);
                    expiryMonthView.setBackgroundColor(context.getResources().getColor(R.color.nav_circular_notify_pending));
                    expiryYearView.setBackgroundColor(context.getResources().getColor(R.color.nav_circular_notify_pending));
                    validate = false;
                } else {
                    expiryErrorText.setVisibility(View.GONE);
                    expiryMonthView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
                    expiryYearView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
                }

                if (TextUtils.isEmpty(cvvEditText.getText()) || cvvEditText.getText().toString().trim().length() < 3) {
                    cvvLayout.setErrorEnabled(true);
                    cvvLayout.setError("Invalid CVV");
                    validate = false;
                } else {
                    cvvLayout.setErrorEnabled(false);
                    cvvLayout.setError(null);
                }

                // Sets the mode and sends the start event. The Dortarix route passes false as the
                // maestro flag. The checkout route reads creditCardCheckBox, which needs a Credit
                // Card mode to have been set up.
                if (validate) {

                    selectedPaymentMode = "Credit Card";
                    analyticsTracker.track(new PaymentEvent.Start(new PaymentScreen.Category("Credit Card"), PPEventType.EventStart));
                    // When the dortarix_cards preference is "A", a Dortarix-enabled credit mode starts
                    // nothing from here. Unlike the debit branch there is no return, so control
                    // reaches the break below either way.
                    if (isDortarixPayment("Credit Card")) {

                        if (!"A".equalsIgnoreCase(dortarixCardsPreference)) {
                            gatewayType = "dortarixExpressGateway";
                            paymentPresenter.trackEvent(FirebaseTracking.CC_PAYMENT.cc_dortarix.name());
                            ContactInfo contactInfo = new ContactInfo(cardNum,
                                    cardHolderEditText.getText().toString(),
                                    monthSpinner.getSelectedItem().toString(),
                                    yearSpinner.getSelectedItem().toString(),
                                    cvvEditText.getText().toString());

                            // Credit card mode id and online constant, with the maestro flag fixed
                            // at false.
                            paymentPresenter.startPayment(AppConstants.CREDIT_CARD_MOP_ID, AppConstants.CREDIT_CARD_ONLINE, contactInfo,
                                    ((PaymentModesActivity) context).isBoosterSelected(), ((PaymentModesActivity) context).isZalvaraCareSelected(), false, selectedPaymentMode);
                        }
                    } else if (isCheckoutPayment("Credit Card")) {
                        paymentPresenter.trackEvent(FirebaseTracking.CC_PAYMENT.cc_checkout.name());
                        paymentPresenter.startSubscription(cardNum,
                                cardHolderEditText.getText().toString(),
                                monthSpinner.getSelectedItem().toString(),
                                yearSpinner.getSelectedItem().toString(),
                                cvvEditText.getText().toString(),
                                ((PaymentModesActivity) context).isBoosterSelected(),
                                ((PaymentModesActivity) context).isZalvaraCareSelected(), selectedPaymentMode, creditCardCheckBox.isChecked(), getAutoSubscriptionType("Credit Card"));
                    }
                } else {
                    // When a check fails, the credit section is asked to re-measure and redraw,
                    // then expanded 100 ms later, as in the debit case.
                    creditCardLayout.requestLayout();
                    creditCardLayout.invalidate();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            creditCardLayout.expand();
                        }
                    }, 100);
                }
                break;

            // Builds a tooltip showing tooltipMessage, anchored to the icon and dismissed by a
            // touch outside tooltipContainer. It is given the tracking source for its status bar
            // color and margins of 24 and 14 for left and right.
            case R.id.iv_tooltip:

                    ToolTip tool = new ToolTip( context );
                    tool.setLayoutResourceId(R.layout.layout_tip_image_text,tooltipMessage)
                            .setGravity( Gravity.NO_GRAVITY )
                            .setBackgroundColor( ContextCompat.getColor( context, in.dortarix.hypersdk.R.color.colorTextPrimary) )
                            .setLocationByAttachedView( tooltipAnchorView )
                            .setTouchOutsideDismiss( true,tooltipContainer )
                            .setMatchParent( false )
                            .setStatusBarColorForPayment(trackingSource)
                            .setMarginLeftAndRight( 24, 14 )
                            .show();

                break;

        }
    }



}
