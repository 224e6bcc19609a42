/*
 * Builds a collection-centre ordering panel inside a host expandable layout. It fills a city
 * spinner from centres the presenter returns, lists the centres for the chosen city, and on Next
 * checks the selections before placing the order or sliding in an OTP step. addLayout must run
 * first: it inflates rootView and creates the preference helper and presenter, then setupViews
 * requests centres, which come back through showCollectionCentres. addressAdapter stays null until
 * a city is picked, addressId is set only by a valid Next click, and OtpVerifier reports back
 * through onVerificationComplete.
 */
package app.placeorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CollectionCentre;
import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.ui.payment.pp2_modes.ZalvaraWebViewActivity;
import com.zalvara.android.utils.handlers.IInflateLayouts;
import com.zalvara.android.utils.handlers.expandablelayout.ExpandableLayout2;
import com.telishaadi.android.R;

import payment.CentreAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import address.AddressPresenter;
import address.AddressView;

import otp.OtpVerifier;

/**
 * Serves as the host's layout inflater, as the view for AddressPresenter, as the Next button's
 * click listener and as the OtpVerifier's listener.
 */
public class CollectionCentreAddressView implements IInflateLayouts, AddressView, View.OnClickListener, OtpVerifier.OtpListener {

    Context context;
    ViewGroup otpContainer;
    TextView payableAmountText;
    Button nextButton;
    IInflateLayouts listener;
    Spinner citySpinner;
    TextView addressText;
    LinearLayout placeOrderLayout;
    /**
     * Backed by cityNames, so index 0 is always the "City" placeholder.
     */
    private ArrayAdapter<String> cityAdapter;
    private List<String> cityNames;
    /**
     * Null until showAddresses runs and again after clearAddressList; onClick skips the centre
     * check while it is null.
     */
    private CentreAdapter addressAdapter;
    RecyclerView addressList;
    /**
     * The same object addLayout receives, cast to ExpandableLayout2; every expand and resize call
     * goes through it.
     */
    private ExpandableLayout2 expandableLayout;
    TextView errorText;
    TextView cityErrorText;
    View cityView;
    /**
     * Written only by onClick from the selected centre's id; submitOrder sends it to the
     * presenter.
     */
    private String addressId;
    String profileId;
    String sourceId;
    private PreferenceUtil preferenceUtil;
    boolean isPremium;
    boolean isDirect;
    private AddressPresenter presenter;
    View rootView;
    private OtpVerifier otpVerifier;

    /**
     * Only stores the arguments; no views or presenter exist until addLayout is called.
     */
    public CollectionCentreAddressView(Context context, IInflateLayouts hideShowInterface, String profileId, String source, boolean isPremium, boolean isDirect) {
        this.context = context;
        this.listener = hideShowInterface;
        this.profileId = profileId;
        this.sourceId = source;
        this.isPremium = isPremium;
        this.isDirect = isDirect;
    }

    /**
     * Needs rootView and presenter to be set already, so it is called only at the end of
     * addLayout.
     */
    private void setupViews() {
        placeOrderLayout = (LinearLayout) rootView.findViewById(R.id.ll_placeorder);
        otpContainer = (ViewGroup) rootView.findViewById(R.id.otp);
        citySpinner = (Spinner) rootView.findViewById(R.id.spnr_city);
        addressList = (RecyclerView) rootView.findViewById(R.id.rv_address);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        addressList.setLayoutManager(linearLayoutManager);
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        payableAmountText = (TextView) rootView.findViewById(R.id.txt_payable_amnt);
        cityErrorText = (TextView) rootView.findViewById(R.id.tv_cityerror);
        cityView = rootView.findViewById(R.id.view_city);
        errorText = (TextView) rootView.findViewById(R.id.tv_error);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(addressList.getContext(),
                linearLayoutManager.getOrientation());
        addressList.addItemDecoration(mDividerItemDecoration);
        // On a move gesture the parent is told not to intercept, so the list can scroll inside a
        // scrolling parent; returning false leaves the event with the RecyclerView.
        addressList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
// Disallow the parent to intercept touch events.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // The country is fixed; the results arrive through showCollectionCentres.
        presenter.fetchCollectionCentres("India");
    }

    /**
     * Slides the order form out and the OTP container in, and creates a new OtpVerifier each time,
     * seeded with the current payable amount text.
     */
    private void showOtpScreen() {
        Animation otpin = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        Animation placeorderout = AnimationUtils.loadAnimation(context, R.anim.slide_slow_out_left);
        placeOrderLayout.startAnimation(placeorderout);
        placeOrderLayout.setVisibility(View.GONE);
        otpContainer.startAnimation(otpin);
        otpContainer.setVisibility(View.VISIBLE);
        otpin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The OTP container's height is only measured after it becomes visible, so the
            // expandable layout is sized to it when the slide-in ends.
            @Override
            public void onAnimationEnd(Animation animation) {
                expandLayout();
                expandableLayout.setLayoutSize(otpContainer.getHeight());
            }
        });
        otpVerifier = new OtpVerifier(context, otpContainer, payableAmountText.getText().toString(), this);
    }

    @Override
    public void onVerificationComplete() {
        expandLayout();
    }

    @Override
    public void addLayout(ViewGroup expandableLayout) {
        this.expandableLayout = (ExpandableLayout2) expandableLayout;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params are set by hand on the next line.
        rootView = inflater.inflate(R.layout.zalvara_center_mode, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Index 0 places the panel before any children the container already holds.
        expandableLayout.addView(rootView, 0);
        preferenceUtil = PreferenceUtil.getInstance(context);
        // Must precede setupViews, which calls the presenter.
        presenter = new AddressPresenter(preferenceUtil, this, isPremium, isDirect);
        setupViews();
    }

    @Override
    public void openWebView(Bundle bundle) {
        Intent intent = new Intent(context, ZalvaraWebViewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showCollectionCentres(List<CollectionCentre> centres) {
        cityNames = new ArrayList<>();
        for (int i = 0; i < centres.size(); i++) {
            cityNames.add(centres.get(i).getCity());
        }
        // Remove duplicate city names
        for (Object s : cityNames.toArray()) {
            if (cityNames.indexOf(s) != cityNames.lastIndexOf(s)) {
                cityNames.remove(cityNames.lastIndexOf(s));
            }
        }
        Collections.sort(cityNames);
        cityNames.add(0, "City");
        cityAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, cityNames);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so no centres are shown.
                if (parent.getSelectedItemPosition() == 0) {
                    clearAddressList();
                } else {
                    List<CollectionCentre> cities = new ArrayList<>();
                    for (int i = 0; i < centres.size(); i++) {
                        // Case-insensitive, unlike the dedupe above, so every centre whose city
                        // differs only in case is included.
                        if (centres.get(i).getCity().equalsIgnoreCase(citySpinner.getSelectedItem().toString()))
                            cities.add(centres.get(i));
                    }
                    showAddresses(cities);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void submitOrder() {
        // Uses the spinner text and the addressId stored by the last valid Next click.
        presenter.placeOrder(citySpinner.getSelectedItem().toString(), getAddressId(), this.profileId, this.sourceId, isPremium, isDirect);
    }

    /**
     * Dropping the adapter makes onClick skip the centre check until a city is chosen again.
     */
    public void clearAddressList() {
        addressList.setBackgroundResource(R.drawable.box_dark_grey);
        errorText.setVisibility(View.GONE);
        addressList.setVisibility(View.GONE);
        addressText.setVisibility(View.GONE);
        addressAdapter = null;
        addressList.setAdapter(null);
        addressList.setBackgroundResource(R.drawable.box_dark_grey);
    }

    public String getAddressId() {
        return addressId;
    }

    public void setOtpEnabled(boolean enabled) {
        // Does nothing before the OTP screen has created a verifier.
        if (otpVerifier != null)
            otpVerifier.setEnabled(enabled);
    }

    /**
     * The parameter shadows the RecyclerView field, so the view is reached as this.addressList.
     */
    public void showAddresses(List<CollectionCentre> addressList) {
        cityErrorText.setVisibility(View.GONE);
        this.addressList.setBackgroundResource(R.drawable.box_dark_grey);
        this.addressList.setVisibility(View.VISIBLE);
        this.addressText.setVisibility(View.VISIBLE);
        addressAdapter = new CentreAdapter(addressList, context);
        this.addressList.setAdapter(addressAdapter);
        expandableLayout.requestLayout();
        expandableLayout.invalidate();
        // Handler() binds to the calling thread's looper. After the 100 ms delay the new rows have
        // been laid out, so expand() can measure them.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                expandableLayout.expand();
            }
        }, 100);
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }


    /**
     * Same request-layout-then-delayed-expand sequence as the end of showAddresses, used after
     * visibility changes.
     */
    void expandLayout() {
        expandableLayout.requestLayout();
        expandableLayout.invalidate();
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                expandableLayout.expand();
            }
        }, 100);
    }

    public void setPayableAmount(Spannable s) {
        payableAmountText.setText(s);
    }

    @Override
    public void onClick(View v) {
        boolean submit = true;
        switch (v.getId()) {
            case R.id.btn_next:
                if (citySpinner.getSelectedItemPosition() == 0) {
                    submit = false;
                    cityErrorText.setVisibility(View.VISIBLE);
                    cityView.setBackgroundColor(context.getResources().getColor(R.color.nav_circular_notify_pending));
                } else {
                    // A valid city re-expands the layout and clears any earlier error styling.
                    expandLayout();
                    cityView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
                    cityErrorText.setVisibility(View.GONE);
                }
                if (null != addressAdapter) {
                    if (null == addressAdapter.getSelectedCentre()) {
                        submit = false;
                        addressList.setBackgroundResource(R.drawable.box_red);
                        errorText.setVisibility(View.VISIBLE);
                    } else {
                        addressList.setBackgroundResource(R.drawable.box_dark_grey);
                        errorText.setVisibility(View.GONE);
                        // A centre is chosen, so its id becomes the addressId that submitOrder
                        // sends.
                        setAddressId(addressAdapter.getSelectedCentre().getId().toString());
                    }
                }
                if (submit) {
			/*
			 * Submit directly unless the OTP screen is needed
			 */
                    if (!"India"
                            .equalsIgnoreCase(AppPreferenceHelper.getInstance(context).getMobileCountry())
                            || !"Y".equalsIgnoreCase(preferenceUtil.getPreference("is_mobile_varified"))
                            || ("A".equalsIgnoreCase(preferenceUtil.getPreference("otp_ab")))) {
                        submitOrder();
                    } else {
                        showOtpScreen();
                    }
                } else {
                    // Re-expands so the newly shown error views fit.
                    expandLayout();
                }
                break;
            default:
                break;
        }
    }
}
