/*
 * Shows the sub-values of one partner-preference option, taken from the fragment arguments, as a
 * selectable list and pushes the finished choice to a view model scoped to the activity.
 * onViewCreated injects dependencies, picks a single- or multi-selection view model from the
 * option type, wires the toolbar, manglik checkbox, buttons and adapter, observes selection state
 * and then seeds the initial selections. Row taps go to the selection view model, whose states
 * refresh the adapter, open a warning sheet or update the shared label. Save awaits the current
 * option, records matched suggestions, builds its display text and hands it to the shared view
 * model.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2

import app.rensato.delegates.RensaToDelegateAdapter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.RensaToWarningBottomSheet
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.ui.base.fragment.BaseFragment
import com.telishaadi.android.R
import databinding.MatchPoolSelectionBinding
import delegates.ExtraSelectionDelegates
import delegates.OptionSelectionListener
import delegates.SelectionDelegates
import app.chat.di.Injector
import formatter.SelectionFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.tracking3.TrackerManager
import usecase.DietUseCase
import rensato.RensaToBaseViewModel as BaseMatchPoolViewModel
import app.di.factory.BaseRensaToSelectionsViewModel as BaseSelectionsViewModel
import rensato.RensaToRedesignViewModel as MatchPoolViewModel
import app.di.factory.RensaToSelectionsViewModel as MultiSelectionViewModel
import javax.inject.Named
import viewmodels.SingleSelectionViewModel
import javax.inject.Inject
import app.matches.profilecard.AsyncDifferFactory

class RensaToListSelectionFragment
    : BaseFragment<MatchPoolSelectionBinding>() {


    // Used for both the activity-scoped and the fragment-scoped view models; it is only filled
    // once initViewModels runs the injector, so nothing may read it earlier.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dietUseCaseRedesign: DietUseCase

    // Activity-scoped and shared beyond this fragment; it receives the saved option, its label
    // text, the Clear action and suggestion updates.
    private lateinit var baseRensaToViewModel: BaseMatchPoolViewModel


    // Fragment-scoped; its concrete class depends on optionType, and it owns the list items and
    // their selected state.
    private lateinit var baseRensaToSelectionsViewModel: BaseSelectionsViewModel
    @Inject
    lateinit var trackerManager: TrackerManager

    // Bucket B turns on preselection from saved values and suggestion matching and tracking on
    // save; every other bucket skips both.
    @Inject
    @field:Named("partnerPrefsSuggestions") lateinit var partnerPrefsSuggestionsExp: ExperimentBucket

    // Checkbox value captured when the manglik option is first shown; save compares the live
    // checkbox against it, and it stays false for other options.
    private var manglikChecked = false

    // Null when the arguments or the key are missing; the toolbar title is then null and no
    // initial selections are applied.
    private val option by lazy {
        arguments?.getParcelable<RensaToOptionUI>("MATCHPOOLSELECTIONSVALUE")
    }

    // A missing value falls back to "SELECTIONTYPE", which initViewModels treats as
    // multi-selection.
    private val optionType by lazy {
        arguments?.getString("OPTIONTYPE") ?: "SELECTIONTYPE"
    }
    private val selectionListener by lazy {
        SelectionListener()
    }
    private val clickListener by lazy {
        ClickHandler()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_match_pool_selection2
    }

    // Created on first access in setupViews; the delegates share one selectionListener, so every
    // selectable row type reports taps the same way.
    val adapter by lazy {
        RensaToDelegateAdapter(
            DifferFactory.createDiffer(),
            listOf(
                SelectionDelegates.optionDelegate(selectionListener),
                SelectionDelegates.multiOptionDelegate(selectionListener),
                SelectionDelegates.headerDelegate(),
                SelectionDelegates.groupedOptionDelegate(selectionListener),
                SelectionDelegates.checkboxOptionDelegate(selectionListener),
                ExtraSelectionDelegates.dividerDelegate(),
                ExtraSelectionDelegates.emptyStateDelegate()
            )
        )
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, since every later step reads injected fields or the view models it
        // assigns.
        initViewModels()
        setupToolbar()
        setupManglikToggle()
        setupViews()
        observeSelections()
        applyInitialSelections()

    }


    private fun initViewModels() {
        Injector.component().inject(this)

        baseRensaToViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(MatchPoolViewModel::class.java)


        // Only the exact string "SINGLESELECTIONTYPE" gives single selection; the default and any
        // other value give the multi-selection view model.
        baseRensaToSelectionsViewModel = when (optionType) {
            "SINGLESELECTIONTYPE" -> {
                ViewModelProvider(this, viewModelFactory).get(SingleSelectionViewModel::class.java)
            }
            else -> {
                ViewModelProvider(this, viewModelFactory).get(MultiSelectionViewModel::class.java)
            }
        }
    }

    private fun setupViews() {
        binding.saveButton.setOnClickListener(clickListener)
        binding.clearButton.setOnClickListener(clickListener)
        binding.recyclerView.adapter = adapter
    }

    // Asks the user whether to keep a change. Keeping it sets showWarning on the current option
    // and reapplies the same selection; discarding it selects an "Open to all" value at position 0
    // instead.
    private fun showWarningSheet(
        itemPosition: Int,
        selectedValue: ContactFilterSubValueModel,
        isChecked: Boolean
    ) {
        val transaction =
            requireActivity().supportFragmentManager.beginTransaction()
        val fragment =
            RensaToWarningBottomSheet.newInstance(
                R.string.pp_warning_save_changes,
                R.string.pp_warning_description,
                R.string.pp_btn_save,
                R.string.pp_discard_changes
            )
        fragment.onPositive = {
            baseRensaToSelectionsViewModel.currentOption()?.flags?.showWarning = true
            baseRensaToSelectionsViewModel.updateSelection(
                itemPosition = itemPosition,
                selectedValue = selectedValue,
                selected = isChecked
            )
        }
        fragment.onNegative = {
            baseRensaToSelectionsViewModel.updateSelection(
                itemPosition = 0,
                selectedValue = ContactFilterSubValueModel(
                    "Open to all",
                    "Open to all",
                    true
                ),
                selected = true
            )
        }
        // Added by tag with no container view, through the activity's fragment manager rather than
        // this fragment's.
        transaction.add(fragment, "Warning BottomSheet").commit()
    }

    private fun setupToolbar() {
        (activity as AppCompatActivity).supportActionBar?.hide()

        binding.toolbar.apply {
            title = option?.display_value
            navigationIcon =
                ResourcesCompat.getDrawable(resources, R.drawable.ic_back_arrow_toolbar, null)
            setNavigationOnClickListener {
                (activity as AppCompatActivity).onBackPressed()
            }
        }
    }

    private fun setupManglikToggle() {
        // Turns off row animations, so the explicit notifyItemChanged in observeSelections rebinds
        // a row without an animated change.
        binding.recyclerView.itemAnimator = null
        binding.manglikCheckBox.setOnCheckedChangeListener { _, isChecked ->
            option?.run {
                // Writes straight into the option parsed from the arguments, not into a view
                // model; save reads the checkbox itself to decide on a warning.
                flags.includeManglik = isChecked
            }
        }
    }

    private fun observeSelections() {
        baseRensaToSelectionsViewModel.selectionState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is BaseSelectionsViewModel.State.ItemChanged -> {
                    // Each item is copied so the differ gets new instances to compare with the
                    // ones it holds rather than the same objects.
                    val copied = state.items().map { item -> item.copy() }
                    adapter.setItems(copied)
                    // Forces a rebind of the changed row in addition to the differ's own update,
                    // since the differ compares only selected and selectable.
                    adapter.notifyItemChanged(state.position)
                    // Every ItemChanged state opens the warning sheet for that row.
                    showWarningSheet(state.position, state.model, state.checked)
                }
                is BaseSelectionsViewModel.State.ItemsLoaded -> {
                    val items = state.items().map { item -> item.copy() }
                    adapter.setItems(items)
                }
                is BaseSelectionsViewModel.State.ShowSaveWarning -> {
                    baseRensaToViewModel.updateLabel(
                        state.option,
                        buildSelectionText(state.option)
                    )
                }
                else -> {}
            }
        }
    }

    private fun updateSelections() {
        // Runs on the default dispatcher; a null current option skips the whole save.
        lifecycleScope.launch(Dispatchers.Default) {
            val updatedItem = baseRensaToSelectionsViewModel.awaitCurrentOption()
            updatedItem?.run {
                applySuggestions(this)
                // Warn only when the manglik toggle differs from its initial state
                val hasToShowWarning =
                    key == "manglik" && manglikChecked != binding.manglikCheckBox.isChecked
                baseRensaToViewModel.updateOption(
                    this,
                    buildSelectionText(this),
                    hasToShowWarning
                )
            }
        }
    }


    private fun applyInitialSelections() {
        option?.let {
            // With bucket B and at least one saved value the saved choices are restored; otherwise
            // the unselected list is loaded. Checkbox visibility is set in both cases.
            if (partnerPrefsSuggestionsExp == ExperimentBucket.B && !it.selectedValues.isNullOrEmpty()) {
                baseRensaToSelectionsViewModel
                    .applySelectedOptions(it)
                updateManglikVisibility(it)

            } else {
                baseRensaToSelectionsViewModel
                    .applyUnselectedOptions(it)
                updateManglikVisibility(it)

            }
        }
    }

    // Builds the differ config with diffing done on a small background pool
    object DifferFactory {
        /**
         * All calls share AsyncDifferFactory's two-thread pool. Uncaught errors on those threads
         * go to the logger.
         */
        fun createDiffer(): AsyncDifferConfig<ContactFilterSubValueModel> = AsyncDifferFactory.createDiffer(ContactDiffCallback)
    }

    companion object {

        /**
         * Rows count as the same item when display_value matches, so two rows with equal display
         * text are treated as one. Contents count as equal when selected and selectable match; a
         * change to any other field does not rebind the row.
         */
        object ContactDiffCallback : DiffUtil.ItemCallback<ContactFilterSubValueModel>() {
            override fun areItemsTheSame(
                oldItem: ContactFilterSubValueModel,
                newItem: ContactFilterSubValueModel
            ): Boolean {
                return oldItem.display_value == newItem.display_value
            }

            override fun areContentsTheSame(
                oldItem: ContactFilterSubValueModel,
                newItem: ContactFilterSubValueModel
            ): Boolean {
                return oldItem.selected == newItem.selected
                        && oldItem.selectable == newItem.selectable
            }
        }
    }

    // Label text depends on the option key: "gotra" and "children" have their own formatters,
    // "diet" takes listingValue from the diet use case, and every other key uses the generic
    // formatter.
    private fun buildSelectionText(optionUI: RensaToOptionUI): String {
        return when (optionUI.key) {
            "gotra" -> SelectionFormatter.formatGotra(optionUI.selectedValues)
            "children" -> SelectionFormatter.formatChildren(optionUI.selectedValues)
            "diet" -> {
                dietUseCaseRedesign.resolve(optionUI).listingValue
            }
            else -> SelectionFormatter.formatSelectedValues(optionUI.selectedValues)
        }
    }

    private fun updateManglikVisibility(optionUI: RensaToOptionUI) {
        // Null selected values hide the checkbox. For "manglik" with at least one value it is
        // shown, checked from includeManglik, and that value is recorded as the starting state;
        // every other case hides it.
        if (optionUI.selectedValues == null) {
            binding.manglikCheckBox.visibility = View.GONE
        } else {
            if ((optionUI.key == "manglik") && optionUI.selectedValues?.isNotEmpty() == true) {
                binding.manglikCheckBox.visibility = View.VISIBLE
                binding.manglikCheckBox.isChecked = optionUI.flags.includeManglik
                manglikChecked = optionUI.flags.includeManglik
            } else {
                binding.manglikCheckBox.visibility = View.GONE
            }
        }
    }

    // Live update while tapping, only for the "manglik" option: choosing "Open to all" hides the
    // checkbox and any other value shows it, leaving its checked state as it was.
    private fun updateManglikVisibilityFor(optionUI: RensaToOptionUI?, selectedKey: String) {
        if (optionUI?.key == "manglik") {
            when (selectedKey) {
                "Open to all" -> {
                    binding.manglikCheckBox.visibility = View.GONE
                }
                else -> {
                    binding.manglikCheckBox.visibility = View.VISIBLE
                }
            }
        }
    }

    inner class ClickHandler : View.OnClickListener {
        override fun onClick(v: View) {
            // Save awaits the current option and pushes it to the shared view model; clear only
            // dispatches Clear to the shared view model.
            when (v.id) {
                binding.saveButton.id -> {
                    updateSelections()
                }
                binding.clearButton.id -> {
                    baseRensaToViewModel.dispatch(BaseMatchPoolViewModel.Action.Clear)
                }
            }
        }
    }

    private fun applySuggestions(optionUI: RensaToOptionUI) {
        // Matches each suggestion against each selected value by name. Example: suggestions A and
        // B with selected B and C match only B; a name selected twice is added twice.
        if (partnerPrefsSuggestionsExp == ExperimentBucket.B) {
            val trackingObject = mutableListOf<String>()
            val selectedSuggestionsList = mutableListOf<MPValue>()
            for (suggestion in optionUI.suggestions?.suggestions ?: emptyList()) {
                for (selectedValue in optionUI.selectedValues ?: emptyList()) {
                    if (selectedValue.name == suggestion.name) {
                        trackingObject.add(suggestion.name)
                        selectedSuggestionsList.add(suggestion)
                    }
                }
            }
            markSuggestionsSelected(optionUI, selectedSuggestionsList)
            // One tracking event carries all matched names, and none is sent when nothing matched.
            if (trackingObject.isNotEmpty()) {
                val trackMap = hashMapOf<String, Any>()
                trackMap["event_type"] = TrackableEvent.partner_prefs_suggestions
                trackMap["suggestions_tracking"] = trackingObject
                trackerManager.dispatch(trackMap)
            }
        }
    }

    // Casts the shared view model to its redesign type and passes each matched suggestion's
    // parentMPValue to updateSuggestion, once per entry in the list.
    fun markSuggestionsSelected(item: RensaToOptionUI, selectedSuggestionsList: MutableList<MPValue>) {
        for (suggestion in selectedSuggestionsList) {
            (baseRensaToViewModel as MatchPoolViewModel).updateSuggestion(item, suggestion.parentMPValue)
        }
    }

    inner class SelectionListener : OptionSelectionListener {
        override fun onOptionSelected(
            itemPosition: Int, isChecked: Boolean,
            selectedValue: ContactFilterSubValueModel
        ) {
            // The view model is updated first; the checkbox visibility then follows the tapped
            // value's display text.
            baseRensaToSelectionsViewModel.updateSelection(
                itemPosition = itemPosition,
                selectedValue = selectedValue,
                selected = isChecked
            )
            updateManglikVisibilityFor(option, selectedValue.display_value)
        }

    }

}
