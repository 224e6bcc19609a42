/*
 * Shows the EMI plans for one bank chosen on an earlier screen and forwards the tapped plan to a
 * card-details screen. onCreate inflates the binding, injects the view-model factory, then reads
 * the intent extras, finds the matching bank, hands its EMI options and add-on flags to the view
 * model and asks it to load bank models. The list is built only when the view model reports
 * EmiPlansListFormed. The purchase context from the incoming intent (amounts, mode, add-on flags,
 * cart) is passed on unchanged to the next screen. The result that comes back decides whether this
 * screen also closes.
 */
package com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_plans

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CartDetails
import com.zalvara.android.data.payment.Banks
import com.zalvara.android.data.payment.EMIDetailsModels
import com.zalvara.android.data.payment.ShowBankModel
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.pp2_modes.new_emi.emi_card_details.CardDetailsActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.telishaadi.android.R
import databinding.EmiPlansBinding
import app.chat.di.Injector
import app.di.injectors.EmiPlansAdapter
import app.di.injectors.EmiPlansState
import app.di.injectors.EmiPlansViewModel
import app.di.injectors.PlanClickListener
import javax.inject.Inject

class EmiPlansActivity : AppCompatActivity(), PlanClickListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    var isZalvaraCare: Boolean = false
    var isBooster: Boolean = false
    lateinit var mopid: String
    lateinit var mode: String
    private lateinit var totalPayableAmount: String
    private lateinit var selectedBank: String
    private lateinit var cartDetails: CartDetails
    private lateinit var emiDetailsModels: EMIDetailsModels

    lateinit var binding: EmiPlansBinding
    lateinit var viewModel: EmiPlansViewModel
    var boosterAmount: String? = null
    var zalvaraCareAmount: String? = null
    var bank: Banks? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<EmiPlansBinding>(
            this@EmiPlansActivity,
            R.layout.activity_emi_plans
        )

        // Injection must come before the next line, which reads viewModelFactory; reading the
        // lateinit field before injection would throw.
        Injector.injector.inject(this@EmiPlansActivity)

        viewModel = ViewModelProvider(this, viewModelFactory).get(EmiPlansViewModel::class.java)

        setupActionBar()
        // readIntentExtras runs before observeViewModel, so cartDetails is set before any state
        // can reach setupBankList, which reads it.
        readIntentExtras()
        observeViewModel()
        showIpFooter()
    }

    private fun setupBankList(bankList: List<ShowBankModel>?) {
        // A null list leaves the RecyclerView untouched; each EmiPlansListFormed state replaces
        // the adapter and layout manager entirely.
        val currency = ZalvaraUtils.getFormattedCurrency(cartDetails.display_currency)
        bankList?.let {
            val adapter = EmiPlansAdapter(currency, it, this@EmiPlansActivity, this)
            val recyclerView = binding.recyclerView

            // Disable change animations on item updates
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            recyclerView.layoutManager = LinearLayoutManager(this@EmiPlansActivity)
            recyclerView.adapter = adapter
            recyclerView.setHasFixedSize(false)
        }
    }

    private fun setupActionBar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    private fun showIpFooter() {
        val instance = PreferenceUtil.getInstance(this@EmiPlansActivity)
        // The footer resource, the stored ipAddress preference and a closing bold tag are joined
        // and then parsed as HTML.
        val text = getString(R.string.footer_text) + instance.getPreference("ipAddress") + "</b>"
        val tv = binding.layoutFooter.findViewById<TextView>(com.zalvara.android.R.id.tvIp)
        tv.setText(Html.fromHtml(text))
    }

    /**
     * Hands a backTo marker with RESULT_OK to the calling screen and closes this one.
     */
    private fun returnToPrevious(backTo: String) {
        val data = Intent()
        data.putExtra("backTo", backTo)
        setResult(RESULT_OK, data)
        finish()
    }

    private fun setTitleForBank(selectedBank: String) {
        binding.tvTitle.text = "EMI Plans for $selectedBank"
    }

    private fun readIntentExtras() {
        intent?.let {
            // Both serializable extras are cast without a null check, so the caller must supply
            // them; missing strings become empty, missing amounts stay null and missing flags
            // default to false.
            emiDetailsModels = it.getSerializableExtra("emiDetailsModels") as EMIDetailsModels
            cartDetails = it.getSerializableExtra("cartDetails") as CartDetails
            totalPayableAmount = it.getStringExtra("totalPayableAmount").orEmpty()
            selectedBank = it.getStringExtra("selectedBank").orEmpty()
            mopid = it.getStringExtra("mopid").orEmpty()
            mode = it.getStringExtra("mode").orEmpty()
            boosterAmount = it.getStringExtra("boosterAmount")
            zalvaraCareAmount = it.getStringExtra("zalvaraCareAmount")
            isZalvaraCare = it.getBooleanExtra("isZalvaraCare", false)
            isBooster = it.getBooleanExtra("isBooster", false)
        }

        // Must run after the extras are read, since it compares each bank against selectedBank.
        findSelectedBank()

        // If no bank matched, no EMI options are handed to the view model.
        bank?.let {
            it.emi_options?.let { emiList -> viewModel.setEmiPlans(emiList) }
        }

        viewModel.setAllAddonEnabled(isBooster)
        viewModel.setZalvaraCareEnabled(isZalvaraCare)

        setTitleForBank(selectedBank)
        viewModel.loadBankModels()
    }

    private fun findSelectedBank() {
        val banks = emiDetailsModels.data?.banks
        if (banks != null) {
            // Exact, case-sensitive name match; the loop never stops early, so with duplicate
            // names the last match wins, and with no match bank stays null.
            for (bank1 in banks) {
                val bankName = bank1.bank_name
                if (bankName == selectedBank) this.bank = bank1
            }
        }
    }

    private fun observeViewModel() {
        viewModel.getState().observe(this, { state ->
            when (state) {
                is EmiPlansState.EmiPlansListFormed -> setupBankList(state.listOfBankModelToShow)
            }
        })
    }

    override fun onPlanSelected(showBankModel: ShowBankModel) {
        FirebaseTracking.trackEvent(FirebaseTracking.EMI.emi_card_details_page_visible.name)
        // Bundles the matched bank, the tapped plan and all purchase context read in
        // readIntentExtras.
        val cardDetailsIntent = Intent(this@EmiPlansActivity, CardDetailsActivity::class.java).apply {
            putExtra("selectedBankModel", bank)
            putExtra("showBankModel", showBankModel)
            putExtra("mopid", mopid)
            putExtra("mode", mode)
            putExtra("isZalvaraCare", isZalvaraCare)
            putExtra("isBooster", isBooster)
            putExtra("boosterAmount", boosterAmount)
            putExtra("zalvaraCareAmount", zalvaraCareAmount)
            putExtra("totalPayableAmount", totalPayableAmount)
            putExtra("cartDetails", cartDetails)
        }
        // Request code 222 must match the check in onActivityResult.
        startActivityForResult(cardDetailsIntent, 222)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result carrying paymentMethodsCollapsed closes this screen, passing
        // the same marker upward; any other result leaves the plans list open.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            val backTo = data?.getStringExtra("backTo")
            if (backTo == "paymentMethodsCollapsed") {
                returnToPrevious("paymentMethodsCollapsed")
            }
        }
    }

    override fun onBackPressed() = returnToPrevious("paymentMethods")

    /**
     * Up is routed through onBackPressed, so both exits report paymentMethods.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
