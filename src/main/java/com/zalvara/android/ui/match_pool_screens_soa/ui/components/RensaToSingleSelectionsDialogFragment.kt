/*
 * Shows a dialog of radio buttons for the option passed in the arguments, lets the user toggle its
 * sub-values, and on OK hands the updated option to an activity-scoped view model. onCreate
 * injects dependencies and picks two view models from the SCREENNAME and OPTIONTYPE arguments.
 * onCreateDialog then asks the fragment-scoped selections view model to load values and observes
 * its state to rebuild the buttons. One shared listener maps each tapped button back to its index
 * and reports it to the selections view model.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui.components

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zalvara.android.ui.chat.meet.utils.toDp
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.telishaadi.android.R
import databinding.DialogMatchPoolSingleSelectionBinding
import app.chat.di.Injector
import javax.inject.Inject
import kotlin.math.roundToInt
import app.di.factory.BaseRensaToSelectionsViewModel
import app.di.factory.BaseRensaToViewModel
import app.di.factory.DefaultRensaToViewModel
import viewmodel.MatchPoolParentSelectionsViewModel
import app.di.factory.RensaToSelectionsViewModel
import app.di.factory.PartnerPreferenceSuggestionViewModel
import app.di.factory.PartnerPreferencesViewModel
import viewmodels.SingleSelectionViewModel

class RensaToSingleSelectionsDialogFragment : DialogFragment() {

    // ── Factory ──────────────────────────────────────────────────────────────
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    // ── VMs ──────────────────────────────────────────────────────────────────
    private lateinit var baseRensaToViewModel: BaseRensaToViewModel
    /**
     * Chosen from optionType and scoped to this fragment, so it is created and cleared with the
     * dialog rather than shared with the hosting screen.
     */
    private lateinit var baseRensaToSelectionsViewModel: BaseRensaToSelectionsViewModel

    // ── View binding ──────────────────────────────────────────────────────────
    lateinit var binding: DialogMatchPoolSingleSelectionBinding

    // ── Click listener ────────────────────────────────────────────────────────
    private val clickListener: SelectionClickListener by lazy { SelectionClickListener() }

    // ── Radio buttons list ────────────────────────────────────────────────────
    private val radioButtons: MutableList<RadioButton> = mutableListOf()

    private val screenName by lazy {
        // Without a SCREENNAME argument, the else branch picks DefaultRensaToViewModel.
        arguments?.getString("SCREENNAME") ?: "CONTACTFILTER"
    }

    /**
     * Null when the argument is missing, in which case no selections are loaded and the title
     * falls back to an empty string.
     */
    private val optionValue by lazy {
        arguments?.getParcelable<RensaToOptionUI?>("MATCHPOOLSELECTIONSVALUE")
    }

    /**
     * The default matches no named case in initViewModels, so it lands on
     * RensaToSelectionsViewModel.
     */
    private val optionType by lazy {
        arguments?.getString("OPTIONTYPE")
            ?: "SELECTIONTYPE"
    }

    /**
     * Recomputed on every read; a key of "manglik" overrides the option's display_value.
     */
    private val dialogTitle: String
        get() = if (optionValue?.key == "manglik")
            "Manglik"
        else
            optionValue?.display_value ?: ""

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateDialog, which uses both lateinit view models and would throw if
        // they were unset.
        initViewModels()
    }

    /**
     * allowMultiple is false only for the keys "country_of_birth" and "country" and true for every
     * other option.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent because the AlertDialog attaches the root through setView.
        binding = DialogMatchPoolSingleSelectionBinding.inflate(layoutInflater, null, false)

        // Pass the screen name to the selections ViewModel
        baseRensaToSelectionsViewModel.setScreenName(screenName)

        // Load selections for this option
        optionValue?.let { option ->
            baseRensaToSelectionsViewModel.loadSelections(
                option = option,
                allowMultiple = option.key != "country_of_birth" && option.key != "country"
            )
        }

        // Observe selection state and render radio buttons
        observeSelections()

        return AlertDialog.Builder(requireActivity(), R.style.MyDialog)
            .setTitle(dialogTitle)
            .setView(binding.root)
            .setNegativeButton("CANCEL") { dialog, _ ->
                dismiss()
            }
            .setPositiveButton("OK") { _, _ ->
                requireActivity().lifecycleScope.launchWhenStarted {
                    // Runs in the activity's lifecycleScope so the work outlives this dismissed
                    // dialog; launchWhenStarted holds it until the activity is started. A null
                    // result reports nothing.
                    val updatedOption = baseRensaToSelectionsViewModel.fetchRensaToOption()
                    updatedOption?.let {
                        // Each selected value is copied with copy() before the option is passed
                        // on.
                        baseRensaToViewModel.onOptionClicked(it.copy(
                            selectedValues = it.selectedValues?.map { s -> s.copy() }
                        ))
                    }
                }
            }
            .create()
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun initViewModels() {
        // Fills viewModelFactory, which every ViewModelProvider call below needs.
        Injector.getInjector().inject(this)

        // Activity scope returns the same instance the hosting screen uses, which is how the OK
        // result reaches it.
        baseRensaToViewModel = when (screenName) {
            "PARTNERPREFERENCES" -> {
                ViewModelProvider(requireActivity(), viewModelFactory)
                    .get(PartnerPreferencesViewModel::class.java)
            }
            else -> {
                ViewModelProvider(requireActivity(), viewModelFactory)
                    .get(DefaultRensaToViewModel::class.java)
            }
        }

        baseRensaToSelectionsViewModel = when (optionType) {
            "SINGLESELECTIONTYPE" -> {
                ViewModelProvider(this, viewModelFactory)
                    .get(SingleSelectionViewModel::class.java)
            }
            "SUGGESTIONTYPE" -> {
                ViewModelProvider(this, viewModelFactory)
                    .get(PartnerPreferenceSuggestionViewModel::class.java)
            }
            "CURRENCYSELECTIONTYPE",
            "INCOMEFROMSELECTIONTYPE",
            "INCOMETOSELECTIONTYPE" -> {
                // addParentValue receives the raw optionType string, for example
                // "CURRENCYSELECTIONTYPE", on every onCreate, including recreation.
                ViewModelProvider(this, viewModelFactory)
                    .get(MatchPoolParentSelectionsViewModel::class.java)
                    .apply { addParentValue(optionType) }
            }
            else -> {
                ViewModelProvider(this, viewModelFactory)
                    .get(RensaToSelectionsViewModel::class.java)
            }
        }
    }

    private fun observeSelections() {
        // Only Loaded states redraw; any other state leaves the current buttons in place.
        baseRensaToSelectionsViewModel.selectionStates.observe(this) { state ->
            if (state is BaseRensaToSelectionsViewModel.SelectionState.Loaded) {
                // Clearing both the layout and the list stops a reload from duplicating buttons
                // and keeps list indices aligned with the new state's values.
                binding.selectionsContainer.removeAllViews()
                radioButtons.clear()
                state.values.map { it.copy() }.forEach { value ->
                    addRadioButtonToLayout(createRadioButton(value))
                }
            }
        }
    }

    private fun createRadioButton(value: ContactFilterSubValueModel): RadioButton {
        return RadioButton(requireContext()).apply {
            setChecked(value.selected)
            setText(value.display_value)
            // The tag carries display_value back to onClick as displayVal.
            setTag(value.display_value)
            // A generated id gives each button a distinct id for the lookup in
            // SelectionClickListener.
            id = View.generateViewId()
            setOnClickListener(clickListener)
            // Appended in creation order, so the fourth value in state.values sits at index 3
            // here.
            radioButtons.add(this)
        }
    }

    private fun addRadioButtonToLayout(radioButton: RadioButton) {
        binding.selectionsContainer.addView(radioButton, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // A 10 dp spacing converted with toDp and rounded to whole pixels.
            bottomMargin = requireContext().toDp(10).roundToInt()
        })
    }

    inner class SelectionClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Finds the tapped button by id; an id not in the list is ignored. The index sent is
            // its list position, for example 2 for the third button, and isChecked is read after
            // the button's own click handling has run.
            radioButtons.find { it.id == v.id }?.let { viewItem ->
                val position = radioButtons.indexOf(viewItem)
                baseRensaToSelectionsViewModel.onSubValueChanged(
                    position = position,
                    displayVal = viewItem.tag.toString(),
                    isChecked = viewItem.isChecked
                )
            }
        }
    }
}
