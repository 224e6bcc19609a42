/*
 * Builds the cash payment form inside an expandable container. addLayout inflates the form and
 * creates the AddressPresenter with this view, then initViews wires the views and asks the
 * presenter for collection centres. populateCities and openWebView are the AddressView callbacks
 * the presenter can invoke. Picking a city fills a RecyclerView with that city's centres through
 * CentreAdapter, and the Next button validates city and centre before calling
 * presenter.submitPayment. The view fields stay null until addLayout has run.
 */
package payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CollectionCentre;
import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.ui.payment.pp2_modes.ZalvaraWebViewActivity;
import com.zalvara.android.utils.handlers.IInflateLayouts;
import com.zalvara.android.utils.handlers.expandablelayout.ExpandableLayout2;
import com.telishaadi.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import address.AddressPresenter;
import address.AddressView;

public class CashPaymentView implements IInflateLayouts, AddressView, View.OnClickListener {
    Context context;
    TextView amountText, addressLabel, errorText, cityErrorText;
    Spinner citySpinner;
    RecyclerView addressList;
    Button nextButton;
    View cityView;
    IInflateLayouts parent;
    View rootView;
    private ExpandableLayout2 expandableLayout;
    /**
     * Null while no city is chosen; onClick checks the centre choice only when this is non-null.
     */
    private CentreAdapter centreAdapter;
    private List<String> cities;
    private ArrayAdapter<String> cityAdapter;
    private PreferenceUtil preferenceUtil;
    private AddressPresenter presenter;
    String source, sourceType;
    boolean showCentres, showPrice;

    /**
     * Only stores the settings; nothing is inflated here, so the view fields stay null until
     * addLayout.
     */
    public CashPaymentView(Context context,
                           IInflateLayouts parent, String source, String sourceType, boolean showCentres, boolean showPrice){
        this.context = context;
        this.parent = parent;
        this.source = source;
        this.sourceType = sourceType;
        this.showCentres = showCentres;
        this.showPrice = showPrice;

    }
    /**
     * Needs rootView and presenter, which addLayout sets first; it ends by triggering the centre
     * load, so the spinner views exist before any centres arrive.
     */
    private void initViews() {
        citySpinner = rootView.findViewById(R.id.spnr_city);
        addressList = rootView.findViewById(R.id.rv_address);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        addressLabel = rootView.findViewById(R.id.tv_address);
        addressList.setLayoutManager(llm);
        nextButton = rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        amountText = rootView.findViewById(R.id.txt_payable_amnt);
        cityErrorText = rootView.findViewById(R.id.tv_cityerror);
        errorText = rootView.findViewById(R.id.tv_error);
        cityView = rootView.findViewById(R.id.view_city);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(addressList.getContext(),
                llm.getOrientation());
        addressList.addItemDecoration(dividerItemDecoration);
        // While a finger drags over the address list, the parent is told not to intercept, so the
        // drag scrolls the list rather than the enclosing container; returning false keeps normal
        // RecyclerView handling.
        addressList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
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
        String country = "Uae";
        presenter.loadCentres(country);
    }
    @Override
    public void addLayout(ViewGroup viewGroup) {
        // The container passed in must be an ExpandableLayout2, or this cast throws
        // ClassCastException; it is kept for the later expand calls.
        expandableLayout = (ExpandableLayout2)viewGroup;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's own root params are not applied; full width and
        // content height are set by hand instead.
        rootView = inflater.inflate(R.layout.cash_payment_mode,null);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewGroup.addView(rootView, 0);
        preferenceUtil = PreferenceUtil.getInstance(context);
        // Created before initViews because initViews calls presenter.loadCentres.
        presenter = new AddressPresenter(preferenceUtil, this, showCentres, showPrice);
        initViews();

    }

    @Override
    public void openWebView(Bundle bundle) {
        Intent i = new Intent(context, ZalvaraWebViewActivity.class);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    public void populateCities(final List<CollectionCentre> centres) {
        cities = new ArrayList<>();

        for (int i=0; i< centres.size(); i++){
            cities.add(centres.get(i).getCity());
        }
        // Loops over an array copy so removals don't disturb the iteration; each pass drops one
        // later duplicate. Example: [B, A, B, B] loses index 3, then index 2, leaving [B, A].
        for (Object cch: cities.toArray()) {
            if (cities.indexOf(cch) != cities.lastIndexOf(cch)) {
                cities.remove(cities.lastIndexOf(cch));
            }
        }
        // Natural, case-sensitive String order; the placeholder is inserted after sorting so it
        // stays first, e.g. [City, A, B].
        Collections.sort(cities);
        cities.add(0, "City");
        cityAdapter= new ArrayAdapter<String>(context, R.layout.spinner_item, cities);  //selected item will look like a spinner set from XML
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so the centre list is hidden and its adapter
                // dropped.
                if (adapterView.getSelectedItemPosition()==0){
                    hideAddresses();
                } else {
                    // Collects the centres whose city matches the chosen name, ignoring case; this
                    // local list shadows the cities field.
                    List<CollectionCentre> cities = new ArrayList<>();
                    for (int j=0; j<centres.size(); j++){
                        if (centres.get(j).getCity().equalsIgnoreCase(citySpinner.getSelectedItem().toString())){
                            cities.add(centres.get(j));
                        }
                    }
                    showAddresses(cities);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Clears error state and hides the list; the null adapter is what makes onClick skip the
     * centre check.
     */
    public void hideAddresses(){
        addressList.setBackgroundResource(R.drawable.box_dark_grey);        errorText.setVisibility(View.GONE);
        addressList.setVisibility(View.GONE);
        addressLabel.setVisibility(View.GONE);
        centreAdapter =null;
        addressList.setAdapter(centreAdapter);
        addressList.setBackgroundResource(R.drawable.box_dark_grey);
    }
    /**
     * Replaces any earlier adapter, so a previous centre choice is lost when the city changes. The
     * container is laid out again, and expand is posted 100 ms later on a Handler for the calling
     * thread.
     */
    public void showAddresses(List<CollectionCentre> centres){
        addressList.setVisibility(View.VISIBLE);
        addressLabel.setVisibility(View.VISIBLE);
        centreAdapter = new CentreAdapter(centres, context);
        addressList.setAdapter(centreAdapter);
        expandableLayout.requestLayout();
        expandableLayout.invalidate();
        new Handler().postDelayed(new Runnable() {
             @Override
             public void run() {
                 expandableLayout.expand();

             }
         }, 100);

    }

    void expandAddressList(){
        expandableLayout.requestLayout();
        expandableLayout.invalidate();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                expandableLayout.expand();

            }
        }, 100);
    }
    public void setAmount(Spannable amnt){

        amountText.setText(amnt);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next){
            boolean valid = true;
            // Stays null unless the adapter holds a selected centre.
            String centerId = null;
            // The placeholder is still selected, so the city error text and highlight colour are
            // shown.
            if(citySpinner.getSelectedItemPosition() == 0){
                valid = false;
                cityErrorText.setVisibility(View.VISIBLE);
                cityView.setBackgroundColor(context.getResources().getColor(R.color.nav_circular_notify_pending));
            } else {
                expandAddressList();
                cityView.setBackgroundColor(context.getResources().getColor(R.color.spinner_underline));
                cityErrorText.setVisibility(View.GONE);
            }
            // The centre rule applies only while an adapter exists; a shown list with no selected
            // centre makes the form invalid and outlines the list in red.
            if (centreAdapter!=null&&centreAdapter.getSelectedCentre()==null){
                valid = false;
                addressList.setBackgroundResource(R.drawable.box_red);
                errorText.setVisibility(View.VISIBLE);
            }else if(centreAdapter!=null&&centreAdapter.getSelectedCentre()!=null){
                addressList.setBackgroundResource(R.drawable.box_dark_grey);
                errorText.setVisibility(View.GONE);
                centerId = centreAdapter.getSelectedCentre().getId().toString();
            }
            if (valid) {
                presenter.submitPayment(citySpinner.getSelectedItem().toString(),
                        centerId, source, sourceType, showCentres, showPrice);
            } else {
                // On failure the container is laid out and expanded again, as in the city-chosen
                // branch.
                expandAddressList();
            }
        }

    }
}
