/*
 * Shows the sub-values of one option as a searchable, selectable list and lets the user apply or
 * cancel the choice. The fragment arguments supply the option, the option type and the screen
 * name. initViewModels then picks an activity-scoped parent view model and a fragment-scoped
 * selections view model from them. Listeners and the text watcher forward clicks, toggles and
 * search text to the selections view model. Its selectionStates are rendered into the adapter, the
 * chips view and several dialogs. Apply hands the result to the parent view model. Both view
 * models are lateinit, so onViewCreated must create them before it observes states or installs
 * listeners.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui.components

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.ViewUtils
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.telishaadi.android.R
import databinding.MatchPoolSelectionsBinding
import app.rensato.delegates.RensaToDelegateAdapter
import delegates.MatchPoolDelegates
import app.rensato.delegates.createSingleSelectionDelegate
import delegates.TrackableView
import app.rensato.delegates.ValueChangeListener
import dialogs.DialogUtils
import app.chat.di.Injector
import javax.inject.Inject
import javax.inject.Named
import app.di.factory.BaseRensaToSelectionsViewModel
import app.di.factory.BaseRensaToViewModel
import app.di.factory.DefaultRensaToViewModel
import app.di.factory.RensaToSelectionsViewModel
import app.di.factory.PartnerPreferenceSuggestionViewModel
import app.di.factory.PartnerPreferencesViewModel
import viewmodels.SelectionTypeViewModel
import viewmodels.SingleSelectionViewModel
import app.matches.profilecard.AsyncDifferFactory

class RensaToSelectionsFragment : Fragment() {

    companion object {
        /**
         * Items count as the same row when their display_value matches, so two values with equal
         * display text are treated as one row. A row is rebound only when selected or selectable
         * changes; edits to any other field do not refresh it.
         */
        object ContactFilterDiffCallback : DiffUtil.ItemCallback<ContactFilterSubValueModel>() {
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
                return oldItem.selected == newItem.selected &&
                        oldItem.selectable == newItem.selectable
            }
        }
    }

    object DiffFactory {
        // Diffs run on AsyncDifferFactory's shared pool. The adapter is lazy, so this runs once
        // per fragment instance.
        fun buildDiffer(): AsyncDifferConfig<ContactFilterSubValueModel> = AsyncDifferFactory.createDiffer(ContactFilterDiffCallback)
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MatchPoolSelectionsBinding
    /**
     * Filled by Injector in initViewModels, which must run before any ViewModelProvider lookup.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Both view models are assigned only in initViewModels, so listeners, observers and dialogs
     * that touch them rely on onViewCreated having run it first.
     */
    private lateinit var baseRensaToViewModel: BaseRensaToViewModel
    private lateinit var baseRensaToSelectionsViewModel: BaseRensaToSelectionsViewModel

    /**
     * Created lazily once and shared between the adapter delegates and the chips view, so every
     * view reports into the same listener instance.
     */
    private val clickListener by lazy { ClickListener() }
    private val textWatcher by lazy { SearchTextWatcher() }
    private val selectionListener by lazy { SelectionListener() }

    /**
     * Null when the arguments lack this key; in that case loadSelections is skipped, the chips
     * callback does nothing and the suggestion apply path does nothing.
     */
    private val optionValue by lazy {
        arguments?.getParcelable<RensaToOptionUI>("MATCHPOOLSELECTIONSVALUE")
    }
    /**
     * Falls back to SELECTIONTYPE, which keeps the search bar visible and selects
     * RensaToSelectionsViewModel through the else branch of initViewModels.
     */
    private val optionType by lazy {
        arguments?.getString("OPTIONTYPE") ?: "SELECTIONTYPE"
    }
    private val screenName by lazy {
        arguments?.getString("SCREENNAME") ?: "CONTACTFILTER"
    }

    /**
     * First built when setupListeners attaches it to the recycler view, using the differ from
     * DiffFactory.
     */
    val adapter:RensaToDelegateAdapter<ContactFilterSubValueModel> by lazy {
        RensaToDelegateAdapter(
            DiffFactory.buildDiffer(),
            listOf(
                TrackableView.createTrackableDelegate(selectionListener),
                createSingleSelectionDelegate(selectionListener),
                MatchPoolDelegates.createFooterDelegate(),
                MatchPoolDelegates.createChipsDelegate {
                    // Tapping a chip reselects the whole option this fragment was opened with, not
                    // the tapped value.
                    optionValue?.let { baseRensaToSelectionsViewModel.selectOption(it) }
                },
                MatchPoolDelegates.createEmptyDelegate()
            )
        )
    }

    // On partner preferences, mother tongue and country go through the selections view model
    private fun routeOptionUpdate(ui: RensaToOptionUI) {
        // The casts need the selections view model to be a RensaToSelectionsViewModel, which
        // initViewModels creates only for option types its when does not list.
        if (screenName == "PARTNERPREFERENCES") {
            when (ui.key) {
                "mother_tongue" -> (baseRensaToSelectionsViewModel as RensaToSelectionsViewModel).updateMotherTongue(ui)
                "country"       -> (baseRensaToSelectionsViewModel as RensaToSelectionsViewModel).updateCountry(ui)
                else            -> baseRensaToViewModel.onOptionClicked(ui)
            }
        } else {
            baseRensaToViewModel.onOptionClicked(ui)
        }
    }


    /**
     * One instance serves the apply, cancel and clear-search buttons and tells them apart by view
     * id.
     */
    inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                binding.applyButton.id -> {
                    // In this class, only a ChipsUpdated state hides the progress bar again.
                    binding.progressBar.visibility = View.VISIBLE
                    // The suggestion path needs two matching types: optionType SUGGESTIONTYPE
                    // creates a PartnerPreferenceSuggestionViewModel, and screenName
                    // PARTNERPREFERENCES makes the parent a PartnerPreferencesViewModel.
                    if (optionType == "SUGGESTIONTYPE") {
                        val partnerPrefSuggestionViewModel  = baseRensaToSelectionsViewModel as PartnerPreferenceSuggestionViewModel
                        val selectedParentValue = partnerPrefSuggestionViewModel.getParentValues()
                        optionValue?.let { optionValue->
                            (baseRensaToViewModel as PartnerPreferencesViewModel).applyParentSelection(
                                optionKey = optionValue.key,
                                childSelectedItems = baseRensaToSelectionsViewModel.getSelectedSubValues(),
                                parentList = selectedParentValue
                            )
                        }
                    } else {
                        // Every other option type fetches the edited option in a coroutine and
                        // sends it through routeOptionUpdate.
                        launchUpdateSelections()
                    }
                }
                binding.cancelButton.id -> {
                    // Cancel applies nothing and only moves the parent view model's screen state
                    // to Idle.
                    baseRensaToViewModel.postScreenState(BaseRensaToViewModel.ScreenState.Idle)
                }
                // Clearing passes null rather than an empty string to search.
                binding.selectionsLayout.clearSearchButton.id -> baseRensaToSelectionsViewModel.search(null)
            }
        }
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        /**
         * Runs after each edit, deletions included, and sends the whole current text each time.
         */
        override fun afterTextChanged(s: Editable?) {
            baseRensaToSelectionsViewModel.search(s.toString())
        }
    }

    inner class SelectionListener : ValueChangeListener {
        /**
         * The listener's argument order differs from the view model's: keyName and value swap
         * places.
         */
        override fun onValueChanged(position: Int, value: Boolean, keyName: String) {
            baseRensaToSelectionsViewModel.onSubValueChanged(position, keyName, value)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching the root view to the fragment manager.
        binding = MatchPoolSelectionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This call touches only the binding, so it can run before the view models exist. The
        // later calls depend on initViewModels coming first.
        updateSearchVisibility()
        initViewModels()
        observeSelections()
        setupListeners()
        baseRensaToSelectionsViewModel.setScreenName(screenName = screenName)
        val optionValue = optionValue
        // Search is turned off only for the grewup_in and country keys. For example, a key of
        // "country" makes searchEnable false, while a null key compares unequal to both and leaves
        // search on.
        val searchEnable = !(optionValue?.key.equals("grewup_in") ||
                optionValue?.key.equals("country"))
        optionValue?.let {
            baseRensaToSelectionsViewModel.loadSelections(
                it, searchEnable
            )
        }
    }

    private fun updateSearchVisibility() {
        // Any option type other than SELECTIONTYPE hides the search field and its separator.
        if (optionType != "SELECTIONTYPE") {
            binding.selectionsLayout.searchContainer.visibility = View.GONE
            binding.selectionsLayout.searchSeparator.visibility = View.GONE
        }
    }



    /**
     * This injected bucket picks the confirm dialog's message and the default value passed to
     * onSubValueChanged.
     */
    @Inject @field:Named("partnerPref") lateinit var partnerPrefExp: ExperimentBucket

    /**
     * Opened for every ItemChanged state. YES marks the default value at position 0 as selected.
     * NO first sets the current option's showWarning flag and then reapplies the user's own
     * change.
     */
    private fun showConfirmDialog(position: Int, keyName: String, value: Boolean) {
        DialogUtils.show(requireContext(), R.style.MyDialog) {
            setTitle("Are you sure?")
            if (partnerPrefExp == ExperimentBucket.B) {
                setMessage(R.string.dialog_alert_message_selection_will_reduce_open_to_all)
            } else {
                setMessage(R.string.dialog_alert_message_selection_will_reduce)
            }
            setPositiveButton("YES") { _, _ ->
                baseRensaToSelectionsViewModel.onSubValueChanged(0, ViewUtils.getDefaultValueOption(partnerPrefExp), true)
            }
            setNegativeButton("NO") { _, _ ->
                baseRensaToSelectionsViewModel.currentOption?.flags?.showWarning = true
                baseRensaToSelectionsViewModel.onSubValueChanged(position, keyName, value)
            }
        }
    }

    private fun initViewModels() {
        Injector.injector.inject(this)
        // The parent view model is scoped to the activity so it is shared beyond this fragment.
        // The selections view model is scoped to this fragment and is recreated with it.
        baseRensaToViewModel = if (screenName == "PARTNERPREFERENCES") {
            ViewModelProvider(requireActivity(), viewModelFactory).get(PartnerPreferencesViewModel::class.java)
        } else {
            ViewModelProvider(requireActivity(), viewModelFactory).get(DefaultRensaToViewModel::class.java)
        }
        baseRensaToSelectionsViewModel = when (optionType) {
            "SINGLESELECTIONTYPE" -> {
                ViewModelProvider(this, viewModelFactory).get(SingleSelectionViewModel::class.java)
            }
            "CURRENCYSELECTIONTYPE", "INCOMEFROMSELECTIONTYPE", "INCOMETOSELECTIONTYPE" -> {
                val selectionTypeViewModel = ViewModelProvider(this, viewModelFactory)
                    .get(SelectionTypeViewModel::class.java)
                // One SelectionTypeViewModel class serves the currency and both income types, so
                // it needs the concrete type passed in.
                selectionTypeViewModel.setOptionType(optionType)
                selectionTypeViewModel
            }
            "SUGGESTIONTYPE" -> {
                ViewModelProvider(this, viewModelFactory)
                    .get(PartnerPreferenceSuggestionViewModel::class.java)
            }
            else -> ViewModelProvider(this, viewModelFactory)
                .get(RensaToSelectionsViewModel::class.java)
        }
    }

    private fun setupListeners() {
        binding.applyButton.setOnClickListener(clickListener)
        binding.cancelButton.setOnClickListener(clickListener)
        binding.selectionsLayout.clearSearchButton.setOnClickListener(clickListener)
        binding.selectionsLayout.recyclerView.adapter = adapter
        // Pads the bottom of the last row by twice the apply button's measured height, so the
        // final item can scroll clear of the button.
        binding.selectionsLayout.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // With no adapter the target index becomes -1, which no child position matches, so
                // no padding is added.
                if (parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.bottom = binding.applyButton.measuredHeight * 2
                }
            }
        })
    }

    /**
     * This dialog has only an OK button. OK adds English to mother_tongue and then forwards the
     * option to the parent view model.
     */
    private fun showMotherTongueDialog(option: RensaToOptionUI) {
        DialogUtils.show(requireContext(), R.style.Theme_Zalvara_AlertDialogBox) {
            setTitle(getString(R.string.dialog_title_mothertongue_english_added))
            setMessage(getString(R.string.dialog_message_mothertongue_english_added))
            setPositiveButton(R.string.dialog_ok) { _, _ ->
                FirebaseTracking.trackEvent("MT_ENGLISH_ADDED")
                baseRensaToViewModel.addSelections(listOf("English"), "mother_tongue")
                baseRensaToViewModel.onOptionClicked(option)
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one button. Both buttons forward the
     * option; only OK first makes sure English is among its values.
     */
    private fun showRemoveEnglishDialog(option: RensaToOptionUI) {
        DialogUtils.show(requireContext(), R.style.Theme_Zalvara_AlertDialogBox) {
            setTitle(getString(R.string.are_you_sure_question))
            setMessage(getString(R.string.dialog_message_mothertongue_english_removed))
            setPositiveButton(R.string.dialog_ok) { _, _ ->
                val values = option.selectedValues?.toMutableList() ?: mutableListOf()
                val valueNames = values.map { it.name }
                // The check matches only the two exact spellings. For example, values [Hindi]
                // become [Hindi, English], but a value named ENGLISH would still get a second
                // English added.
                if (!valueNames.contains("english") && !valueNames.contains("English")) {
                    values.add(MPValue("English"))
                    FirebaseTracking.trackEvent(
                        "MT_ENGLISH_ADDED"
                    )
                }
                option.selectedValues = values
                baseRensaToViewModel.onOptionClicked(option)
            }
            setNegativeButton(R.string.remove_it_anyway) { dialog, _ ->
                baseRensaToViewModel.onOptionClicked(option)
                dialog.dismiss()
            }
            setCancelable(false)
        }
    }

    private fun observeSelections() {
        // Bound to viewLifecycleOwner, so states stop arriving once the view is destroyed.
        baseRensaToSelectionsViewModel.selectionStates.observe(viewLifecycleOwner) {
            when (it) {
                is BaseRensaToSelectionsViewModel.SelectionState.Loaded -> {
                    // Each branch passes copied items, so the differ compares new instances
                    // against the list it already holds.
                    val items = it.items.map { item -> item.copy() }
                    adapter.setItems(items)
                }
                is BaseRensaToSelectionsViewModel.SelectionState.ChipsUpdated -> {
                    val items = it.items.map { item -> item.copy() }
                    binding.selectionsLayout.chipsView.setChips(selectionListener, textWatcher, items)
                    adapter.setItems(items)
                    binding.progressBar.visibility = View.GONE
                }
                is BaseRensaToSelectionsViewModel.SelectionState.ItemChanged -> {
                    val items = it.items.map { item -> item.copy() }
                    binding.selectionsLayout.chipsView.setChips(selectionListener, textWatcher, items)
                    adapter.setItems(items)
                    // Forces this row to rebind even when the diff finds its contents unchanged.
                    adapter.notifyItemChanged(it.position)
                    showConfirmDialog(it.position, it.keyName, it.value)
                }
                is BaseRensaToSelectionsViewModel.SelectionState.OptionClicked -> {
                    baseRensaToViewModel.onOptionClicked(it.option)
                }
                is BaseRensaToSelectionsViewModel.SelectionState.ShowMotherTongueDialog -> {
                    showMotherTongueDialog(it.option)
                }
                is BaseRensaToSelectionsViewModel.SelectionState.ShowRemoveEnglishDialog -> {
                    showRemoveEnglishDialog(it.option)
                }
            }
        }
    }

    private fun launchUpdateSelections() {
        // The coroutine waits until the fragment is started. A null option from fetchRensaToOption
        // routes nothing.
        lifecycleScope.launchWhenStarted {
            baseRensaToSelectionsViewModel.fetchRensaToOption()?.let { routeOptionUpdate(it) }
        }
    }


}
