/*
 * Inflates the EMI payment section into a host activity and ties a bank spinner and three fixed
 * bank rows to one selection. It then opens the EMI plans screen with the chosen bank and cart
 * data. addLayout must run first, because it sets view, injects the factory, gets the view model,
 * observes state and starts the fetch. A success state fills the spinner. Tapping a row only moves
 * the spinner, whose listener then highlights the matching row and stores the choice in the view
 * model. The plan button checks that stored choice before opening plans.
 */
package emi

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CartDetails
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_plans.EmiPlansActivity
import com.zalvara.android.utils.handlers.IInflateLayouts
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.telishaadi.android.R
import app.chat.di.Injector
import xs.setAccentBackground
import xs.setDarkGreyBackground
import kotlinx.android.synthetic.main.layout_emi_payments.view.*
import java.util.ArrayList
import javax.inject.Inject

class EmiPaymentsLayout(
    val context: Context,
    private val parentView: IInflateLayouts,
    val mopid: String,
    val mode: String,
    val isBooster: Boolean,
    val isZalvaraCare: Boolean,
    subs_text: String?,
    val cartDetails: CartDetails?,
    val totalPayableAmount: String?,
    val boosterAmount: String?,
    private val zalvaraCareAmount: String?
) : View.OnClickListener, IInflateLayouts {
    /**
     * Set in addLayout, and every other method reads it, so none of them may run before addLayout.
     */
    lateinit var view: View
    lateinit var viewModel: EmiViewModel

    /**
     * Filled by Injector inside addLayout, before the view model is requested.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Checks the radio button and gives its row the accent background when b is true, and dark
     * grey otherwise. The other two setters follow the same pattern.
     */
    private fun setHdfcSelected(b: Boolean) {
        view.rb_hdfc.isChecked = b
        if (b) view.ll_hdbc.setAccentBackground()
        else view.ll_hdbc.setDarkGreyBackground()
    }

    private fun setIciciSelected(b: Boolean) {
        view.rb_icici.isChecked = b
        if (b) view.ll_icici.setAccentBackground()
        else view.ll_icici.setDarkGreyBackground()
    }

    private fun setSbiSelected(b: Boolean) {
        view.rb_sbi.isChecked = b
        if (b) view.ll_sbi.setAccentBackground()
        else view.ll_sbi.setDarkGreyBackground()
    }

    private fun observeViewModel() {
        // The context must be a BaseActivity, which serves as lifecycle owner, so delivery follows
        // that activity's lifecycle.
        viewModel.getState().observe(context as BaseActivity, {
            handleState(it)
        })
    }

    private fun handleState(state: EmiState) {

        // Loader and error states change nothing on screen; only success fills the spinner.
        when (state) {
            is EmiState.fetchEmiDetailsLoader -> {
            }
            is EmiState.fetchEmiDetailsError -> {
            }
            is EmiState.fetchEmiDetailsUndefinedError -> {
            }
            is EmiState.fetchEmiDetailsSuccess -> showBankList(state.listOfBanks)
        }
    }

    override fun addLayout(viewGroup: ViewGroup) {
        // Inflated without a parent, then added at index 0 so it becomes the group's first child.
        view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.layout_emi_payments, null)
        viewGroup.addView(view, 0)
        // Injection has to come before the view model lookup below, which reads viewModelFactory.
        Injector.getInjector().inject(this)
        bindClickListeners()
        // Scoped to the host activity, so later lookups with the same activity return the same
        // EmiViewModelImpl.
        viewModel = ViewModelProvider(context as BaseActivity, viewModelFactory).get(EmiViewModelImpl::class.java)
        observeViewModel()
        // Started after observing; the result arrives later through the observer on the main
        // thread.
        viewModel.fetchEmiDetails()
    }

    /**
     * Each bank's row and its radio button share this listener, and onClick tells them apart by
     * view id.
     */
    fun bindClickListeners() {
        view.btn_select_plan.setOnClickListener(this)
        view.rb_sbi.setOnClickListener(this)
        view.ll_sbi.setOnClickListener(this)
        view.rb_icici.setOnClickListener(this)
        view.ll_icici.setOnClickListener(this)
        view.rb_hdfc.setOnClickListener(this)
        view.ll_hdbc.setOnClickListener(this)
    }

    override fun onClick(clickedView: View?) {
        when (clickedView?.id) {
            R.id.btn_select_plan -> {
                // Relies on the bank stored by the spinner listener, so the prompt entry counts as
                // no selection.
                if (viewModel.isBankSelected()) {
                    FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_plans_visible.name)
                    openEmiPlans()
                } else {
                    // The spinner listener hides this label again on the next selection.
                    view.tv_select_bank_error.visibility = View.VISIBLE
                    Toast.makeText(context, "${context.getString(R.string.select_bank_alert)}", Toast.LENGTH_LONG).show()
                }
            }

            // Row and radio taps only move the spinner; highlighting and storing happen in its
            // listener.
            R.id.ll_sbi,
            R.id.rb_sbi -> {
                selectBank(context.getString(R.string.state_bank_of_india))
            }
            R.id.ll_icici,
            R.id.rb_icici -> {
                selectBank(context.getString(R.string.icici_bank))
            }

            R.id.ll_hdbc,
            R.id.rb_hdfc -> {
                selectBank(context.getString(R.string.hdfc_bank))
            }

        }
    }

    /**
     * A null list gives an empty adapter. Every selection, including the prompt at index 0, clears
     * the error label and stores the item text. Only names equal to the three bank string
     * resources highlight a row, and any other item clears all rows.
     */
    fun showBankList(list: ArrayList<String>?) {
        val aa: ArrayAdapter<String> = ArrayAdapter(context, R.layout.spinner_row, list ?: arrayListOf())
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        //Setting the ArrayAdapter data on the Spinner
        view.spinner_credit_card_banks.adapter = aa
        view.spinner_credit_card_banks.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, spinnerView: View?, position: Int, id: Long) {
                val selectedItem = adapterView.selectedItem.toString()
                when {
                    selectedItem == context.getString(R.string.icici_bank) -> selectIcici()
                    selectedItem == context.getString(R.string.hdfc_bank) -> selectHdfc()
                    selectedItem == context.getString(R.string.state_bank_of_india) -> selectSbi()
                    else -> resetBankSelection()
                }
                view.tv_select_bank_error.visibility = View.GONE
                // The prompt text is stored too, and isBankSelected treats it as no selection.
                viewModel.selectBank(adapterView.selectedItem.toString())
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }

        }
    }

    /**
     * The context must be a PaymentModesActivity, and the result comes back there with request
     * code 111. emiDetailsModels is added only when cached details exist, so the plans screen may
     * not receive it.
     */
    fun openEmiPlans() {
        (context as PaymentModesActivity).startActivityForResult(Intent(context, EmiPlansActivity::class.java).apply {
            this.putExtra("mopid", mopid)
            this.putExtra("mode", mode)
            this.putExtra("isZalvaraCare", isZalvaraCare)
            this.putExtra("isBooster", isBooster)
            this.putExtra("boosterAmount", boosterAmount)
            this.putExtra("zalvaraCareAmount", zalvaraCareAmount)
            this.putExtra("totalPayableAmount", totalPayableAmount)
            this.putExtra("cartDetails", cartDetails)
            this.putExtra("selectedBank",viewModel.getSelectedBank())
            val emiDetailsModels = viewModel.getEmiDetails()
            emiDetailsModels?.let {
                this.putExtra("emiDetailsModels",emiDetailsModels)
            }
        }, 111)
    }

    /**
     * Does nothing before the bank list loads, because the spinner has no adapter yet. A name
     * missing from the list gets position -1 from getPosition.
     */
    fun selectBank(item:String){
        (view.spinner_credit_card_banks.adapter as ArrayAdapter<String>?)?.let { adapter ->
            view.spinner_credit_card_banks.setSelection(adapter.getPosition(item))
        }
    }

    /**
     * Used when the spinner shows the prompt or a bank that has no row.
     */
    private fun resetBankSelection() {
        setSbiSelected(false)
        setIciciSelected(false)
        setHdfcSelected(false)
    }

    /**
     * Each select helper checks one row and unchecks the other two, so at most one row is
     * highlighted.
     */
    private fun selectHdfc() {
        setSbiSelected(false)
        setIciciSelected(false)
        setHdfcSelected(true)
    }

    private fun selectIcici() {
        setSbiSelected(false)
        setIciciSelected(true)
        setHdfcSelected(false)
    }

    private fun selectSbi() {
        setSbiSelected(true)
        setIciciSelected(false)
        setHdfcSelected(false)
    }


}
