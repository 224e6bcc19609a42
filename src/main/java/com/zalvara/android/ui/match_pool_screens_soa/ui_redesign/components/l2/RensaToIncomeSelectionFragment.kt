/*
 * Shows a screen where the user picks an income range (currency, from and to spinners), whether to
 * include profiles with no income given, and optionally a working-with checkbox, then hands the
 * result to an activity-scoped view model. The income view model owns the option lists: it
 * publishes them through three observed streams that refill the spinners, and spinner picks are
 * sent back to it as whole lists with one item marked selected. The radio group and not-specified
 * checkbox write straight into the selection object passed in the fragment arguments. On apply,
 * the selection goes to the shared view model, alone or together with the working-with choice,
 * depending on the working-with flags.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2

import adapters.CurrencyAdapter
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.utils.tooltip.ToolTip
import com.zalvara.android.ui.base.fragment.BaseFragment
import com.telishaadi.android.R
import databinding.FragmentMatchPoolIncomeSelectionBinding
import app.chat.di.Injector as AppInjector
import kotlinx.coroutines.launch
import javax.inject.Inject
import mapper.MatchPoolOptionMapper
import rensato.RensaToBaseViewModel as BaseMatchPoolViewModel
import rensato.RensaToRedesignViewModel as MatchPoolRedesignViewModel
import viewmodel.OptionListState
import viewmodel.PartnerPreferenceIncomeViewModel
import viewmodel.PartnerPreferenceWorkingWithViewModel

/**
 * Setup in onViewCreated runs in a fixed order: view models first, since every later step reads
 * them, and spinner observers and listeners before the initial data so the first loaded options
 * and initial check states are both caught.
 */
class RensaToIncomeSelectionFragment : BaseFragment<FragmentMatchPoolIncomeSelectionBinding>() {

    /**
     * Filled by the injector call in initViewModels, so it must run before any ViewModelProvider
     * lookup here.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var partnerPreferenceIncomeViewModel: PartnerPreferenceIncomeViewModel
    /**
     * Set only in observeWorkingWith, the last setup step; onApplyClick reads it, which is safe
     * only because clicks arrive after onViewCreated finishes.
     */
    private lateinit var partnerPreferenceWorkingWithViewModel: PartnerPreferenceWorkingWithViewModel
    /**
     * Activity-scoped, so the applied or cancelled result reaches whatever else in the activity
     * holds this view model.
     */
    private lateinit var baseRensaToViewModel: BaseMatchPoolViewModel

    private lateinit var currencyAdapterContactFilter: CurrencyAdapter
    private lateinit var incomeFromAdapterContactFilter: CurrencyAdapter
    private lateinit var incomeToAdapterContactFilter: CurrencyAdapter

    /**
     * One listener instance serves the apply, cancel and info buttons; it tells them apart by view
     * id.
     */
    private val clickListener by lazy { ClickListener() }

    /**
     * Taken from the fragment arguments and changed in place by the radio group and checkbox
     * handlers; null when the argument is missing, in which case those writes are skipped.
     */
    private var selectionValue: RensaToOptionUI? = null

    /**** Life cycle functions ****/

    override fun getLayoutId(): Int = R.layout.fragment_match_pool_income_selection
    private val binding get() = getViewBinding()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModels()
        setupToolbar()
        setupAdapters()

        observeSpinners()
        initListeners()
        setInitialData()

        observeWorkingWith()
    }

    /**** Initialisation ****/

    private fun initViewModels() {
        // Injection has to happen here, before viewModelFactory is first read on the next line.
        AppInjector.getComponent().inject(this)

        // Scoped to this fragment, so its option lists live only as long as this screen does.
        partnerPreferenceIncomeViewModel = ViewModelProvider(this, viewModelFactory).get(PartnerPreferenceIncomeViewModel::class.java)
        // Fetched as the redesign subclass but held through the base type, which is all this
        // screen calls.
        baseRensaToViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(MatchPoolRedesignViewModel::class.java)

        selectionValue = arguments?.getParcelable("MATCHPOOLSELECTIONSVALUE")
    }

    private fun setupToolbar() {
        with(activity as AppCompatActivity) {
            supportActionBar?.hide()
        }

        with(binding.toolbar) {
            // A missing selection leaves the title null.
            title = selectionValue?.display_value
        }

        with(binding.toolbar) {
            navigationIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_back_arrow_toolbar, null)
            setNavigationOnClickListener {
                onBackClick()
            }
        }
    }

    /**
     * Goes through the activity's back handling rather than the cancel action sent by btnCancel.
     */
    private fun onBackClick(){
        (activity as AppCompatActivity).onBackPressed()
    }

    /**
     * Each spinner gets its own adapter instance so clearing and refilling one list never touches
     * the others.
     */
    private fun setupAdapters() {
        currencyAdapterContactFilter = CurrencyAdapter(
            requireContext(),
            R.layout.spinner_currency_view,
            R.layout.spinner_currency_dropdown
        )

        incomeFromAdapterContactFilter = CurrencyAdapter(
            requireContext(),
            R.layout.spinner_currency_view,
            R.layout.spinner_currency_dropdown
        )

        incomeToAdapterContactFilter = CurrencyAdapter(
            requireContext(),
            R.layout.spinner_currency_view,
            R.layout.spinner_currency_dropdown
        )

        binding.spnCurrency.adapter = currencyAdapterContactFilter
        binding.spnIncomeFrom.adapter = incomeFromAdapterContactFilter
        binding.spnIncomeTo.adapter = incomeToAdapterContactFilter
    }

    /**** Fragment functions ****/

    private fun showIncomeTooltip(view: View): Unit? = context?.let { context ->
        ToolTip(context)
            .setLayoutResourceId(R.layout.layout_tip_image_text, context.resources.getString(R.string.pp_tooltip_income_range))
            .setGravity(Gravity.NO_GRAVITY)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.colorTextPrimary))
            .setLocationByAttachedView(view)
            .setTouchOutsideDismiss(true, view)
            .setMatchParent(false)
            .setMarginLeftAndRight(24, 14).show()
    }

    /**
     * Each spinner listener launches on lifecycleScope, so the matching view model update runs as
     * a coroutine tied to this fragment's lifecycle.
     */
    private fun initListeners() {
        with(binding) {
            btnApply.setOnClickListener(clickListener)
            btnCancel.setOnClickListener(clickListener)
            ivIncomeInfo.setOnClickListener(clickListener)

            rgIncome.setOnCheckedChangeListener { group, checkedId ->
                onIncomeRangeChecked(group, checkedId)
            }

            cbIncludeNotSpecifiedIncome.setOnCheckedChangeListener { buttonView, isChecked ->
                onIncludeNotSpecifiedChecked(buttonView, isChecked)
            }

            spnCurrency.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    lifecycleScope.launch {
                        partnerPreferenceIncomeViewModel.updateCurrency(
                            spinnerSelections(binding.spnCurrency, parent?.getItemAtPosition(position) as ContactFilterSubValueModel)
                        )
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            spnIncomeFrom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    lifecycleScope.launch {
                        partnerPreferenceIncomeViewModel.updateIncomeFrom(
                            spinnerSelections(binding.spnIncomeFrom, parent?.getItemAtPosition(position) as ContactFilterSubValueModel)
                        )
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            spnIncomeTo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    lifecycleScope.launch {
                        partnerPreferenceIncomeViewModel.updateIncomeTo(
                            spinnerSelections(binding.spnIncomeTo, parent?.getItemAtPosition(position) as ContactFilterSubValueModel)
                        )
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    // Returns all options of the spinner with only the given one marked as selected
    fun spinnerSelections(spinner: Spinner, contactFilterSubValueModel: ContactFilterSubValueModel): List<ContactFilterSubValueModel> {
        // Walks every item in the spinner's adapter and sets its selected flag in place, so the
        // returned list holds the adapter's own objects. For example, with items A, B, C and B
        // picked, the result is [A, B, C] with only B flagged, as long as no other item compares
        // equal to B.
        val options: MutableList<ContactFilterSubValueModel> = ArrayList(spinner.adapter.count)

        for (index in 0 until spinner.adapter.count) {
            val option = spinner.adapter.getItem(index) as ContactFilterSubValueModel
            option.selected = option == contactFilterSubValueModel
            options.add(option)
        }

        return options
    }

    private fun onIncomeRangeChecked(group: RadioGroup, checkedId: Int) {
        // Only the specify-range button turns showIncome on; any other checked id turns it off and
        // hides the range spinners.
        selectionValue?.flags?.showIncome = checkedId == R.id.rbIncomeSpecifyRange
        binding.groupIncomeRange.visibility = if (selectionValue?.flags?.showIncome == true) View.VISIBLE else View.GONE
    }

    private fun onIncludeNotSpecifiedChecked(buttonView: CompoundButton, isChecked: Boolean) {
        selectionValue?.income?.includeNotspecifiedIncome = isChecked
    }

    /**
     * Observers are bound to viewLifecycleOwner so they stop when the view is destroyed, even if
     * the fragment instance lives on.
     */
    private fun observeSpinners() {
        partnerPreferenceIncomeViewModel.currencyOptions().observe(viewLifecycleOwner, Observer {
            bindCurrencyOptions(it)
        })

        partnerPreferenceIncomeViewModel.incomeFromOptions().observe(viewLifecycleOwner, Observer {
            bindIncomeFromOptions(it)
        })

        partnerPreferenceIncomeViewModel.incomeToOptions().observe(viewLifecycleOwner, Observer {
            bindIncomeToOptions(it)
        })
    }

    /**
     * Replaces the currency list, then moves the spinner to the first item flagged selected.
     * Moving the selection can fire the spinner's item-selected listener, which sends the list
     * back through updateCurrency.
     */
    private fun bindCurrencyOptions(state: OptionListState.Loaded) {
        currencyAdapterContactFilter.clear()
        currencyAdapterContactFilter.addAll(state.items())

        val selectedCurrency = state.items().firstOrNull { f -> f.selected }

        binding.spnCurrency.setSelection(currencyAdapterContactFilter.getPosition(selectedCurrency))
    }

    /**
     * Same refill-and-select steps as the currency spinner, for the lower income bound.
     */
    private fun bindIncomeFromOptions(state: OptionListState.Loaded) {
        incomeFromAdapterContactFilter.clear()
        incomeFromAdapterContactFilter.addAll(state.items())

        val selectedFrom = state.items().firstOrNull { f -> f.selected }

        binding.spnIncomeFrom.setSelection(incomeFromAdapterContactFilter.getPosition(selectedFrom))
    }

    /**
     * Same refill-and-select steps as the currency spinner, for the upper income bound.
     */
    private fun bindIncomeToOptions(state: OptionListState.Loaded) {
        incomeToAdapterContactFilter.clear()
        incomeToAdapterContactFilter.addAll(state.items())

        val selectedTo = state.items().firstOrNull { f -> f.selected }

        binding.spnIncomeTo.setSelection(incomeToAdapterContactFilter.getPosition(selectedTo))
    }

    /**
     * The second flag of the pair (the one that also controls the checkbox's visibility) decides
     * the path. When it is set, income and working-with are applied together; otherwise only the
     * income selection is applied.
     */
    private fun onApplyClick() {
        val workingWithFlags = partnerPreferenceWorkingWithViewModel.workingWithFlags().value

        if (workingWithFlags != null && workingWithFlags.second) {
            lifecycleScope.launch {
                // Turns the checkbox state into a pair; if its first part is null, nothing is
                // applied on this path.
                val ppWorkingWith = partnerPreferenceWorkingWithViewModel.buildWorkingWithSelection(binding.cbWorkingWith.isChecked)

                ppWorkingWith.first?.let { selection ->
                    baseRensaToViewModel.applyIncomeAndWorkingWith(
                        partnerPreferenceIncomeViewModel.buildIncomeSelection(),
                        selection,
                        MatchPoolOptionMapper.mapSelection(partnerPreferenceIncomeViewModel.buildIncomeSelection()),
                        ppWorkingWith.second)
                }
            }
        } else
            baseRensaToViewModel.applySelection(partnerPreferenceIncomeViewModel.buildIncomeSelection(), MatchPoolOptionMapper.mapSelection(partnerPreferenceIncomeViewModel.buildIncomeSelection()))
    }

    private fun setInitialData() {
        with(binding) {
            // The listeners are already attached, so setting these check states also runs their
            // handlers, which write the same values back into selectionValue.
            cbIncludeNotSpecifiedIncome.isChecked = selectionValue?.income?.includeNotspecifiedIncome ?: false

            if (selectionValue?.flags?.showIncome == true) {
                rbIncomeSpecifyRange.isChecked = true
                groupIncomeRange.visibility = View.VISIBLE
            } else {
                rbIncomeAny.isChecked = true
                groupIncomeRange.visibility = View.GONE
            }
        }

        // The initial selection is handed to the view model before option loading starts on the
        // next lines.
        partnerPreferenceIncomeViewModel.setInitialSelection(selectionValue)
        lifecycleScope.launch {
            partnerPreferenceIncomeViewModel.loadOptions("CURRENCYSELECTIONTYPE")
        }
    }

    /**** Working with observe ****/

    private fun observeWorkingWith() {
        partnerPreferenceWorkingWithViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(PartnerPreferenceWorkingWithViewModel::class.java)
        // Loading is started before observing; the observer then fills in the checkbox state and
        // visibility from the flags.
        partnerPreferenceWorkingWithViewModel.loadWorkingWith()
        partnerPreferenceWorkingWithViewModel.workingWithFlags().observe(viewLifecycleOwner, Observer {
            onWorkingWithChanged(it)
        })
    }

    /**
     * The first flag sets the checkbox and the second shows or hides it; a null pair leaves the
     * checkbox unchanged.
     */
    private fun onWorkingWithChanged(flags: Pair<Boolean, Boolean>?) {
        flags?.let { pair ->
            binding.cbWorkingWith.isChecked = pair.first
            binding.cbWorkingWith.visibility = if (pair.second) View.VISIBLE else View.GONE
        }
    }

    /**** Inner classes ****/

    inner class ClickListener : View.OnClickListener {
        /**
         * showIncomeTooltip returns null and shows nothing when the fragment has no context.
         */
        override fun onClick(v: View) {
            when (v.id){
                binding.btnApply.id -> onApplyClick()
                binding.ivIncomeInfo.id -> showIncomeTooltip(v)
                binding.btnCancel.id -> baseRensaToViewModel.onAction(BaseMatchPoolViewModel.Action.Cancel)
            }
        }
    }
}
