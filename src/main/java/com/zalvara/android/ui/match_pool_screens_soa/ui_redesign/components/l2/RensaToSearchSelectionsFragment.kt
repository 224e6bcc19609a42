/*
 * Shows a searchable list of values for the one option passed in the arguments, with chips for the
 * current picks. It uses a view model scoped to this fragment for the list and an activity-scoped
 * view model shared with other screens. Row taps, chip taps, text edits and reset go to the
 * fragment-scoped model, which answers with SelectionState values. The fragment renders those
 * states and passes saves, cancels and bottom-sheet results to the shared model. initViewModels
 * must run before observeViewModel and before the load call, since both read the lateinit models
 * it assigns.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2

import app.rensato.delegates.RensaToDelegateAdapter
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.tracking.TrackableEvent
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.RensaToPreferenceNRIMatchesBottomSheet
import com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.RensaToWarningBottomSheet
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.extensions.hideKeyboard
import com.zalvara.android.utils.tracking.FirebaseTracking
import com.zalvara.android.ui.base.fragment.BaseFragment
import com.telishaadi.android.R
import databinding.FragmentMatchPoolSelectionsRedesignBinding
import delegates.OnSelectionChangedListener
import delegates.dividerDelegate
import delegates.emptyStateDelegate
import delegates.multiSelectDelegate
import delegates.sectionSubtitleDelegate
import delegates.sectionTitleDelegate
import delegates.singleSelectDelegate
import app.chat.di.Injector
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mapper.MatchPoolValueMapper
import app.tracking3.TrackerManager
import app.di.factory.BaseRensaToSelectionsViewModel as BaseMatchPoolSelectionsViewModel
import app.di.factory.BaseRensaToSelectionsViewModel.SelectionState
import rensato.RensaToBaseViewModel as BaseMatchPoolViewModel
import app.di.factory.RensaToSelectionsViewModel as MatchPoolSelectionsViewModel
import rensato.RensaToRedesignViewModel as MatchPoolViewModel
import javax.inject.Named
import javax.inject.Inject
import app.matches.profilecard.AsyncDifferFactory

class RensaToSearchSelectionsFragment : BaseFragment<FragmentMatchPoolSelectionsRedesignBinding>() {

    /**
     * The lazy listeners are single instances; ClickListener serves five views and tells them
     * apart by view id in onClick.
     */
    private val clickListener: ClickListener by lazy {
        ClickListener()
    }

    private val textWatcher: SearchTextWatcher by lazy {
        SearchTextWatcher()
    }
    /**
     * The chip group and the select delegates share this one instance, so a chip tap and a row tap
     * both end in the same onItemSelected call.
     */
    private val chipListener: ChipSelectionListener by lazy {
        ChipSelectionListener()
    }
    /**
     * If the argument is missing this is null, and onViewCreated then skips loading entirely.
     */
    private val selectedOption: RensaToOptionUI? by lazy {
        arguments?.getParcelable("MATCHPOOLSELECTIONSVALUE")
    }

    /**
     * Only "PARTNERPREFERENCES" changes how updateSelections saves; any other value, including
     * this default, takes the plain saveOption path.
     */
    private val screenName: String by lazy {
        arguments?.getString("SCREENNAME") ?: "CONTACTFILTER"
    }

    /**
     * Built on first access in setupRecyclerView, after initViewModels, so the delegates' listener
     * already routes to an assigned view model.
     */
    val adapter: RensaToDelegateAdapter<ContactFilterSubValueModel> by lazy {
        RensaToDelegateAdapter(
            RensaToSelectionsDiffer.differ, listOf(
                multiSelectDelegate(chipListener),
                singleSelectDelegate(chipListener),
                sectionTitleDelegate(),
                sectionSubtitleDelegate(),
                emptyStateDelegate(),
                dividerDelegate(),
            )
        )
    }

    /**
     * Filled by Injector in initViewModels; reading any injected field earlier throws because it
     * is lateinit.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var trackerManager: TrackerManager

    /**
     * This bucket decides three things: whether suggestions are loaded, whether trackSuggestions
     * does anything, and the extra argument passed to every search call.
     */
    @Inject @field:Named("partnerPrefsSuggestions") lateinit var partnerPrefsSuggestionsExp: ExperimentBucket

    /**
     * Assigned in initViewModels. The selections model belongs to this fragment, while the other
     * belongs to the activity, so its state outlives this screen.
     */
    private lateinit var baseRensaToSelectionsViewModel: BaseMatchPoolSelectionsViewModel
    private lateinit var baseRensaToViewModel: BaseMatchPoolViewModel

    override fun getLayoutId() = R.layout.fragment_match_pool_selections_redesign

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupSearch()
        setupActionBar()
        initViewModels()
        observeViewModel()
        setupRecyclerView()

        // Example: bucket B with selectedValues [x] calls loadSelectionsWithSuggestions. Bucket B
        // with null or empty values, or any other bucket, calls loadSelections.
        selectedOption?.let { option ->
            if (partnerPrefsSuggestionsExp == ExperimentBucket.B &&
                option.selectedValues.isNullOrEmpty().not())
                baseRensaToSelectionsViewModel.loadSelectionsWithSuggestions(option)
            else
                baseRensaToSelectionsViewModel.loadSelections(option)
        }
    }

    private fun setupActionBar() {
        (activity as AppCompatActivity).supportActionBar?.hide()
        binding.ivBack.setOnClickListener(clickListener)
    }

    /**
     * Clearing etSearch fires SearchTextWatcher, so each chip update also sends search("") to the
     * view model before the new list is set.
     */
    private fun updateChips(
        items: MutableList<ContactFilterSubValueModel>,
        chips: List<ContactFilterSubValueModel>
    ) {
        binding.layoutSelections.chipGroup.setChips(chipListener, chips)
        binding.etSearch.setText("")
        adapter.setItems(items)
    }

    /**
     * The sheet cannot be dismissed by tapping outside. On confirm it logs an event, adds
     * "English" under "mother_tongue" in the shared model, then applies the option with its
     * current values and the flag true.
     */
    private fun showEnglishAddedSheet(option: RensaToOptionUI) {
        val fragmentTransaction: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        val bottomSheet = RensaToPreferenceNRIMatchesBottomSheet().apply {
            onConfirm = {
                FirebaseTracking.trackEvent("MT_ENGLISH_ADDED")
                baseRensaToViewModel.addSelectedValues(
                    listOf("English"),
                    "mother_tongue"
                )
                baseRensaToViewModel.applyOption(
                    option,
                    MatchPoolValueMapper.toSubValueList(option.selectedValues),
                    true
                )
            }
        }
        bottomSheet.isCancelable = false
        fragmentTransaction.add(
            bottomSheet,
            "English Added BottomSheet"
        ).commit()
    }

    /**
     * The positive action saves the option's values as they stand; the negative action only runs
     * suggestion tracking and saves nothing.
     */
    private fun showEnglishRemoveSheet(rensaToOption: RensaToOptionUI) {
        val fragmentTransaction: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        val bottomSheet = RensaToWarningBottomSheet.newInstance(
            R.string.pp_remove_english_title,
            R.string.pp_remove_english_subtitle,
            R.string.pp_remove_english_positive_cta,
            R.string.pp_remove_english_negative_text,
        ).apply {
            onPositive = {
                baseRensaToViewModel.saveOption(
                    rensaToOption,
                    MatchPoolValueMapper.toSubValueList(rensaToOption.selectedValues)
                )
            }

            onNegative = {
                trackSuggestions(rensaToOption)
            }
        }
        bottomSheet.isCancelable = false
        fragmentTransaction.add(
            bottomSheet,
            "English Remove BottomSheet"
        ).commit()
    }

    private fun observeViewModel() {
        baseRensaToSelectionsViewModel.selectionState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is SelectionState.ItemsLoaded -> {
                    // Each item is copied, so the adapter holds its own objects. If the view model
                    // later changes its items in place, Diff still sees the old selected flag and
                    // rebinds the row.
                    val copyList = state.items.map { it.copy() }.toMutableList()
                    adapter.setItems(copyList)
                }

                is SelectionState.ShowSaveWarning -> {
                    val updateItems = state.items.map { it.copy() }.toMutableList()
                    updateChips(updateItems, state.chips)
                    // Forces the tapped row to rebind even when the diff finds no change, so it
                    // shows the state from the new list while the warning sheet is open.
                    adapter.notifyItemChanged(state.position)
                    showSaveWarning(
                        state.position,
                        state.model,
                        state.isSelected
                    )
                }

                is SelectionState.SelectionsUpdated -> {
                    val listItems = state.items.map { it.copy() }
                    updateChips(listItems.toMutableList(), state.chips)
                    // This is the only place that hides the progress bar shown by the save click.
                    binding.progressBar.visibility = View.GONE
                }

                is SelectionState.ScrollTo -> {
                    val updateItems = state.items.map { it.copy() }.toMutableList()
                    updateChips(updateItems, state.chips)
                    scrollToPosition(state.position)
                }

                is SelectionState.EnglishAdded -> {
                    showEnglishAddedSheet(state.option)
                }

                is SelectionState.EnglishRemoved -> {
                    showEnglishRemoveSheet(state.option)
                }

                is SelectionState.SaveSelections -> {
                    // Saves straight away, without either English sheet.
                    baseRensaToViewModel.saveOption(
                        state.option,
                        MatchPoolValueMapper.toSubValueList(state.option.selectedValues)
                    )
                }

                else -> {}
            }
        }

        // In search mode the chips, Save and Cancel are hidden and the clear icon is shown.
        // Leaving search mode, for example after a clear or reset, restores them and hides the
        // keyboard.
        baseRensaToSelectionsViewModel.isSearching().observe(viewLifecycleOwner) { isSearching ->
            if (isSearching) {
                binding.layoutSelections.chipsContainer.visibility = View.GONE
                binding.btnSave.visibility = View.GONE
                binding.btnCancel.visibility = View.GONE
                binding.ivClearSearch.visibility = View.VISIBLE
            } else {
                binding.layoutSelections.chipsContainer.visibility = View.VISIBLE
                binding.btnSave.visibility = View.VISIBLE
                binding.btnCancel.visibility = View.VISIBLE
                binding.ivClearSearch.visibility = View.GONE
                activity?.hideKeyboard()
            }
        }
    }

    private fun updateSelections() {
        // Runs in the fragment's lifecycleScope, so the work is cancelled if the fragment is
        // destroyed. A null option skips both tracking and saving.
        lifecycleScope.launch {
            baseRensaToSelectionsViewModel.getUpdatedOption()?.run {
                trackSuggestions(this)
                // Routing example: with screenName "PARTNERPREFERENCES", key "mother_tongue" goes
                // to updateMotherTongue and key "country" goes to updateCountry. Other keys, and
                // every key on other screens, go to saveOption. The casts hold because
                // initViewModels always builds the concrete class.
                if (screenName == "PARTNERPREFERENCES") {
                    if (this.key == "mother_tongue") {
                        (baseRensaToSelectionsViewModel as MatchPoolSelectionsViewModel).updateMotherTongue(this)
                    } else {
                        if (this.key == "country") {
                            (baseRensaToSelectionsViewModel as MatchPoolSelectionsViewModel).updateCountry(this)
                        } else {
                            baseRensaToViewModel.saveOption(
                                this,
                                MatchPoolValueMapper.toSubValueList(this.selectedValues)
                            )
                        }
                    }
                } else {
                    baseRensaToViewModel.saveOption(
                        this,
                        MatchPoolValueMapper.toSubValueList(this.selectedValues)
                    )
                }
            }
        }
    }

    /**
     * Only bucket B tracks anything. Example: suggestions [A, B] and selected [B, C] give
     * trackingList [B] and one suggestion B. A name selected twice is added twice.
     * updateSuggestions runs even with an empty list, where it does nothing, but the tracker is
     * called only when the list is non-empty.
     */
    private fun trackSuggestions(option: RensaToOptionUI) {
        if (partnerPrefsSuggestionsExp == ExperimentBucket.B) {
            val trackingList = arrayListOf<String?>()
            val selectedSuggestions = mutableListOf<MPValue>()
            option.suggestions?.suggestions?.let { suggestions ->
                // Collect the suggestions that are already among the selected values
                suggestions.forEach { suggestion ->
                    option.selectedValues?.forEach { selected ->
                        if (selected.name == suggestion.name) {
                            trackingList.add(suggestion.name)
                            selectedSuggestions.add(suggestion)
                        }
                    }
                }
                updateSuggestions(option, selectedSuggestions)
                if (trackingList.isNotEmpty()) {
                    trackerManager.dispatch(
                        mapOf(
                            "event_type" to TrackableEvent.partner_prefs_suggestions,
                            "suggestions_tracking" to trackingList
                        )
                    )
                }
            }
        }
    }

    private fun initViewModels() {
        // Injection must come first, because viewModelFactory is read on the next two lines.
        Injector.component().inject(this)
        // Shared view model
        baseRensaToViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[MatchPoolViewModel::class.java]
        // Scoped view model
        baseRensaToSelectionsViewModel = ViewModelProvider(this, viewModelFactory)[MatchPoolSelectionsViewModel::class.java]
    }

    private fun setupRecyclerView() {
        binding.btnSave.setOnClickListener(clickListener)
        binding.btnCancel.setOnClickListener(clickListener)
        binding.layoutSelections.tvReset.setOnClickListener(clickListener)
        binding.ivClearSearch.setOnClickListener(clickListener)
        binding.layoutSelections.rvSelections.adapter = adapter
        // With the animator removed, notifyItemChanged and diff updates redraw rows at once, with
        // no change animation.
        binding.layoutSelections.rvSelections.itemAnimator = null
        binding.layoutSelections.rvSelections.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Check if this is the last item
                val totalChildCount = parent.adapter?.itemCount ?: 0
                // Only the last adapter row gets a bottom gap of twice the Save button's measured
                // height, for example 96px for a 48px button. Before the button is measured its
                // height is 0, so there is no gap.
                if (parent.getChildAdapterPosition(view) == totalChildCount - 1) {
                    outRect.bottom =
                        binding.btnSave.measuredHeight * 2
                }
            }
        })
    }

    private fun setupSearch() {
        // The hint is built from the option's display_value at setup time.
        binding.etSearch.hint = "Search ${selectedOption?.display_value}"
        binding.etSearch.addTextChangedListener(textWatcher)
    }

    private fun showSaveWarning(
        position: Int,
        model: ContactFilterSubValueModel,
        isSelected: Boolean
    ) {
        val fragmentTransaction: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
        val bottomSheet = RensaToWarningBottomSheet.newInstance(
            R.string.pp_warning_save_changes, R.string.pp_warning_description,
            R.string.pp_btn_save, R.string.pp_discard_changes
        ).apply {
            // Sets showWarning on the option's flags, when flags exist, then applies the same
            // toggle the user made.
            onPositive = {
                baseRensaToSelectionsViewModel.getOption()?.let { option ->
                    option.flags?.apply {
                        showWarning = true
                    }
                }
                baseRensaToSelectionsViewModel.onItemSelected(
                    position,
                    model,
                    isSelected
                )
            }

            // Instead of the user's toggle, this selects "Open to all" at position 0, then rebinds
            // the tapped row so it shows its real state.
            onNegative = {
                baseRensaToSelectionsViewModel.onItemSelected(
                    0,
                    ContactFilterSubValueModel("Open to all", "Open to all", true),
                    true
                )
                adapter.notifyItemChanged(position)
            }
        }
        fragmentTransaction.add(bottomSheet, "Warning BottomSheet").commit()
    }

    private fun scrollToPosition(position: Int) {
        lifecycleScope.launch {
            // A fixed 300ms wait lets the async list update land before scrolling. The delay is
            // not tied to the diff actually finishing.
            delay(300)
            binding.layoutSelections.rvSelections.scrollToPosition(position)
        }
    }

    /**
     * Public so other code can call it; each selected suggestion's parentMPValue is added to the
     * shared model. The cast is needed because addSuggestion is declared on the concrete class.
     */
    fun updateSuggestions(item: RensaToOptionUI, selectedSuggestionsList: List<MPValue>) {
        selectedSuggestionsList.forEach { value ->
            (baseRensaToViewModel as MatchPoolViewModel).addSuggestion(item, value.parentMPValue)
        }
    }

    inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                binding.btnSave.id -> {
                    binding.progressBar.visibility = View.VISIBLE
                    updateSelections()
                }

                binding.btnCancel.id -> {
                    // Cancel goes to the shared model as an action; this fragment does not close
                    // itself here.
                    baseRensaToViewModel.onAction(BaseMatchPoolViewModel.Action.Cancel)
                }

                binding.layoutSelections.tvReset.id -> {
                    // Reset sends a null query, unlike the clear icon, which empties the text and
                    // so sends "" through the watcher.
                    baseRensaToSelectionsViewModel.search(
                        null,
                        partnerPrefsSuggestionsExp
                    )
                }

                binding.ivBack.id -> {
                    // The keyboard is hidden before the back press, so it does not stay open over
                    // the previous screen.
                    activity?.let {
                        it.hideKeyboard()
                        it.onBackPressed()
                    }
                }

                binding.ivClearSearch.id -> binding.etSearch.setText("")
            }
        }
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Runs on every edit, including the programmatic setText("") calls from updateChips
            // and the clear icon, so the list is searched again each time.
            baseRensaToSelectionsViewModel.search(s.toString(), partnerPrefsSuggestionsExp)
        }
    }

    inner class ChipSelectionListener : OnSelectionChangedListener {
        override fun onSelectionChanged(
            position: Int,
            isSelected: Boolean,
            selectedValue: ContactFilterSubValueModel
        ) {
            baseRensaToSelectionsViewModel.onItemSelected(position, selectedValue, isSelected)
        }
    }

    object RensaToSelectionsDiffer {
        // The getter builds a new config on each read, all on AsyncDifferFactory's shared pool.
        // The adapter is lazy and reads it once per fragment instance.
        val differ: AsyncDifferConfig<ContactFilterSubValueModel>
            get() = AsyncDifferFactory.createDiffer(Diff)
    }

    companion object {
        /**
         * Rows match on display_value alone, so two values with the same text count as one row.
         * Contents compare only selected and selectable: for example, a row whose selected flag
         * flips from false to true is rebound, while changes to any other field are not.
         */
        object Diff : DiffUtil.ItemCallback<ContactFilterSubValueModel>() {
            override fun areItemsTheSame(
                oldItem: ContactFilterSubValueModel, newItem: ContactFilterSubValueModel
            ): Boolean {
                return oldItem.display_value == newItem.display_value
            }

            override fun areContentsTheSame(
                oldItem: ContactFilterSubValueModel, newItem: ContactFilterSubValueModel
            ): Boolean {
                var isSame = oldItem.selected == newItem.selected
                isSame = isSame && oldItem.selectable == newItem.selectable
                return isSame
            }
        }
    }
}
