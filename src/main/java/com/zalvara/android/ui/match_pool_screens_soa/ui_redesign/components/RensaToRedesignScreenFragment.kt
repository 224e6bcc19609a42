/*
 * Shows the option sections held by an activity-scoped view model in a delegate-based list,
 * forwards user picks to that view model, and submits them through an add button. Once the view is
 * created, the fragment injects and fetches the view model, observes its optionsData, and wires
 * the list and button. On each successful emission it records the view model's current options the
 * first time, sets the add button's visibility, and hands copies with hidden options filtered out
 * to the adapter, which diffs them off the main thread. Taps from every delegate reach
 * EventHandler, which turns the option key into a RensaToSelection; handleEvent then turns each
 * selection into a view model call.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.melvozo.helpers.arch.Status
import com.zalvara.android.ui.match_pool_screens_soa.model.MPValue
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToRedesignOptionsUIData
import com.zalvara.android.ui.base.fragment.BaseFragment
import com.telishaadi.android.R
import rensato.RensaToBaseViewModel as BaseRensaToViewModel
import rensato.RensaToRedesignViewModel
import javax.inject.Inject
import tb.FragmentMatchPoolsBinding
import app.rensato.delegates.RensaToDelegateAdapter
import app.rensato.delegates.RensaToSelection
import app.rensato.delegates.SuggestionBinder
import app.chat.di.Injector
import xq.OptionEventListener
import yq.ButtonDelegates
import yq.OptionDelegates
import yq.SectionDelegates
import app.matches.profilecard.AsyncDifferFactory

class RensaToRedesignScreenFragment : BaseFragment<FragmentMatchPoolsBinding>() {

    companion object {
        object DifferFactory {
            // List diffing runs off the main thread on AsyncDifferFactory's shared pool.
            fun createDiffer(): AsyncDifferConfig<RensaToRedesignOptionsUIData> = AsyncDifferFactory.createDiffer(DiffCallback())
        }

        /**
         * Two entries count as the same item only when their option lists are equal, so a section
         * whose options change is treated by DiffUtil as a removal plus an insertion rather than
         * an in-place update.
         */
        class DiffCallback : DiffUtil.ItemCallback<RensaToRedesignOptionsUIData>() {
            override fun areItemsTheSame(
                    oldItem: RensaToRedesignOptionsUIData,
                    newItem: RensaToRedesignOptionsUIData
            ): Boolean {
                return oldItem.listRensaToOptionObj == newItem.listRensaToOptionObj
            }

            override fun areContentsTheSame(
                    oldItem: RensaToRedesignOptionsUIData,
                    newItem: RensaToRedesignOptionsUIData
            ): Boolean = oldItem == newItem
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Declared as the base type but always assigned a RensaToRedesignViewModel in setupViewModel,
     * which the unchecked casts in shouldShowHeader and showOptions depend on.
     */
    private lateinit var baseRensaToViewModel: BaseRensaToViewModel

    private val screenName by lazy { arguments?.getString("SCREENNAME") }
    /**
     * Null only when the fragment has no arguments; with arguments but no "isRegFlow" key,
     * getBoolean yields false.
     */
    private val isRegFlowFlag by lazy { arguments?.getBoolean("isRegFlow") }
    private val clickListener by lazy { ClickListener() }
    private val eventHandler by lazy { EventHandler() }

    /**
     * One instance is shared by the section, option and button delegates, so every option tap and
     * suggestion pick in the list ends in handleEvent.
     */
    inner class EventHandler : OptionEventListener {

        /**
         * Holds the last ValueSelection built by applySuggestion; nothing else assigns it.
         */
        lateinit var clickEvent: RensaToSelection

        override fun onOptionClick(rensaToOptionUI: RensaToOptionUI) {
            // The option key alone picks the selection kind. For example, "income_range" gives a
            // Toggle, "occupation" or "country" gives a Reset, "age" opens a list, and any
            // unlisted key falls back to DefaultSelection.
            val selection = when (rensaToOptionUI.key) {
                "income_range" -> RensaToSelection.ToggleSelection(rensaToOptionUI)
                "occupation" -> RensaToSelection.ResetSelection(rensaToOptionUI)
                "height", "age" -> RensaToSelection.ListSelection(rensaToOptionUI)
                "mother_tongue", "ethnicity", "caste", "industry", "community", "country", "state", "district", "grewup_in" -> RensaToSelection.ResetSelection(rensaToOptionUI)
                else -> RensaToSelection.DefaultSelection(rensaToOptionUI)
            }
            handleEvent(selection)
        }

        override fun onSuggestionSelected(
            rensaToOptionUI: RensaToOptionUI,
            selectedIndex: Int
        ) {
            // Only these four keys move a suggestion into the selected values; a suggestion pick
            // on any other key resets that field instead.
            val selection = when (rensaToOptionUI.key) {
                "mother_tongue", "caste", "district", "education" -> {
                    applySuggestion(rensaToOptionUI, selectedIndex)
                }
                else -> RensaToSelection.ResetSelection(rensaToOptionUI)
            }
            handleEvent(selection)
        }

        override fun onDismiss() {
            baseRensaToViewModel.onDismiss()
        }

        // Moves the picked suggestion into the selected values of a copy of the option.
        private fun applySuggestion(
            rensaToOptionUI: RensaToOptionUI,
            selectedIndex: Int
        ): RensaToSelection {
            val newRensaToOptionUI = rensaToOptionUI.copy()
            var pickedEvent: RensaToSelection? = null
            val localSuggestions = newRensaToOptionUI.suggestions?.suggestions
            if (localSuggestions != null) {
                // If the option has no selected values, this stays null and the picked value is
                // not recorded, but a ValueSelection is still built.
                val currentSelectedValues = rensaToOptionUI.selectedValues?.toMutableList()
                var picked = MPValue("")
                // For example, with 3 suggestions, index 2 picks the last one, while index 3 skips
                // this block and the method returns a ResetSelection.
                if (selectedIndex < localSuggestions.size) {
                    if (localSuggestions.isNotEmpty()) {
                        picked = localSuggestions[selectedIndex]
                        localSuggestions.removeAt(selectedIndex)
                        // Adds the option key to the collection returned by
                        // SuggestionBinder.getPickedKeys() before the pick is dispatched.
                        SuggestionBinder.getPickedKeys().add(newRensaToOptionUI.key)
                        currentSelectedValues?.add(picked)
                    }
                    newRensaToOptionUI.selectedValues = currentSelectedValues
                    clickEvent = RensaToSelection.ValueSelection(
                        newRensaToOptionUI,
                        picked.name,
                        picked.parentMPValue
                    )
                    pickedEvent = clickEvent
                }
            }
            return pickedEvent ?: RensaToSelection.ResetSelection(rensaToOptionUI)
        }
    }

    /**
     * Built on first access, which setupRecyclerView triggers, so the arguments read inside are
     * already available.
     */
    val adapter: RensaToDelegateAdapter<RensaToRedesignOptionsUIData> by lazy {
        val diffConfig = DifferFactory.createDiffer()
        val isRegFlow: Boolean = isRegFlow() ?: false
        RensaToDelegateAdapter<RensaToRedesignOptionsUIData>(
            diffConfig,
            listOf(
                SectionDelegates.headerDelegate(isRegFlow),
                SectionDelegates.sectionDelegate(eventHandler),
                OptionDelegates().createDelegate(eventHandler),
                ButtonDelegates().createDelegate(eventHandler)
            )
        )
    }

    /**
     * Filled by the first non-empty list passed to showOptions and not replaced after that.
     */
    private var options: List<RensaToRedesignOptionsUIData> = emptyList()

    /**
     * An empty list shows no header without consulting the view model; otherwise the view model
     * decides from the stored options.
     */
    private fun shouldShowHeader(): Boolean {
        return if (options.isNotEmpty()) {
            (baseRensaToViewModel as RensaToRedesignViewModel).hasVisibleOptions(options)
        } else false
    }

    /**
     * Later calls keep the first list, so the button's visibility outside the registration flow is
     * judged against the options seen first, not against newer emissions.
     */
    private fun showOptions(options: List<RensaToRedesignOptionsUIData>, isRegFlow: Boolean) {
        if (this.options.isEmpty()) {
            this.options = options
        }
        // In the registration flow the add button is always shown; otherwise it appears only when
        // the view model reports visible options.
        if (!isRegFlow) {
            if ((baseRensaToViewModel as RensaToRedesignViewModel).hasVisibleOptions(this.options)) {
                binding.btnAdd.visibility = View.VISIBLE
            } else {
                binding.btnAdd.visibility = View.GONE
            }
        } else {
            binding.btnAdd.visibility = View.VISIBLE
        }
    }

    /**
     * For example, a first section with options A (visible) and B (hidden) comes back holding only
     * A, with A's header flag set from shouldShowHeader; later sections are filtered the same way
     * but receive no header flag.
     */
    private fun copyAndFilterOptions(
        rensaToUIData: List<RensaToRedesignOptionsUIData>
    ): List<RensaToRedesignOptionsUIData> {
        val list = rensaToUIData.map { obj -> obj.copy() }
        if (list.isNotEmpty()) {
            list.forEach {
                it.listRensaToOptionObj =
                    it.listRensaToOptionObj.filter { option ->
                        option.rensaToOptionObj.flags.isFieldVisible
                    }
            }
            var firstSection = list[0]
            var listRensaToOptions = firstSection.listRensaToOptionObj
            if (listRensaToOptions.isNotEmpty()) {
                // Only the first visible option of the first section carries the header flag.
                // shouldShowHeader reads this.options, which showOptions fills before setItems
                // runs.
                listRensaToOptions[0].headerUpdated = shouldShowHeader()
            }

        }
        return list
    }

    /**
     * Only the add button is handled. The progress bar shown here is hidden again only by the
     * optionsData observer.
     */
    inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                binding.btnAdd.id -> {
                    showProgressBar()
                    baseRensaToViewModel.onAddClicked()
                }
            }
        }
    }

    private fun hideProgressBar() {
        binding.progressBar.visibility = View.GONE
    }

    private fun showProgressBar() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun setupRecyclerView() {
        binding.btnAdd.setOnClickListener(clickListener)
        binding.rvRensaTo.adapter = adapter
        // With no item animator, diff results from setItems are applied without change animations.
        binding.rvRensaTo.itemAnimator = null
        binding.rvRensaTo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true once the list has scrolled away from the top, so
                // the action bar gets a shadow only while content sits under it. The activity must
                // be an AppCompatActivity for this cast.
                if (recyclerView.canScrollVertically(-1)) {
                    (activity as AppCompatActivity).supportActionBar?.elevation = 4F
                } else {
                    (activity as AppCompatActivity).supportActionBar?.elevation = 0F
                }
            }
        })
    }

    private fun setupViewModel() {
        // Must run before observeViewModel, which reads baseRensaToViewModel.
        Injector.getInjector().inject(this)
        // Scoping the provider to the activity makes every fragment of that activity share this
        // view model instance.
        baseRensaToViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory)[RensaToRedesignViewModel::class.java]
    }

    private fun isRegFlow(): Boolean? = isRegFlowFlag

    private fun setRecyclerVisible(isVisible: Boolean) {
        when (isVisible) {
            true -> {
                binding.rvRensaTo.visibility = View.VISIBLE
            }
            else -> {
                binding.rvRensaTo.visibility = View.GONE
            }
        }
    }

    @SuppressLint("WrongConstant")
    private fun showAddedSnackbar(message: String) {
        val snack =
            Snackbar.make(
                binding.snackbarContainer,
                "$message ${getString(R.string.snack_message_pp_has_been_added)}",
                Snackbar.LENGTH_LONG
            )
        val params = snack.view.layoutParams as FrameLayout.LayoutParams
        // The bottom margin equals the add button's measured height, so the snackbar sits above
        // the button; it is 0 if the button has not been measured.
        params.setMargins(0, 0, 0, binding.btnAdd.measuredHeight)
        snack.view.layoutParams = params
        snack.show()
    }

    private fun observeViewModel() {
        // Bound to the view lifecycle, so emissions stop when the view is destroyed, even though
        // the fragment itself may live on.
        baseRensaToViewModel.optionsData.observe(viewLifecycleOwner, { resource ->
            when(resource.status){
                Status.LOADING ->showProgressBar()
                Status.SUCCESS->{
                    // A success with null data returns here, leaving the progress bar and list
                    // visibility as they were.
                    val optionList = resource.data ?: return@observe
                    // The button logic uses the view model's current options, while the list shows
                    // the emitted data.
                    showOptions(baseRensaToViewModel.getCurrentOptions(),isRegFlow()?:false)
                    adapter.setItems(copyAndFilterOptions(optionList))
                    hideProgressBar()
                    setRecyclerVisible(true)
                }
                else->{
                    hideProgressBar()
                    setRecyclerVisible(false)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_match_pools
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        observeViewModel()
        // The adapter is lazy, so the observer can use it even if it runs before setupRecyclerView
        // attaches it to the list.
        setupRecyclerView()
    }

    /**
     * Every selection kind becomes exactly one view model call: CurrencySelection and
     * CurrencyPickerSelection both dispatch CurrencyChanged, RangeSelection calls selectRange
     * directly instead of dispatching an action, and any kind not listed is ignored.
     */
    private fun handleEvent(selection: RensaToSelection) {
        when (selection) {
            is RensaToSelection.ValueSelection -> {
                if (baseRensaToViewModel is RensaToRedesignViewModel) {
                    (baseRensaToViewModel as RensaToRedesignViewModel).updateValue(
                        selection.selectedField,
                        selection.value
                    )
                }
                // The snackbar is shown even when the view model is not a
                // RensaToRedesignViewModel and no value was updated.
                showAddedSnackbar(selection.displayName)
            }
            is RensaToSelection.TitleSelection -> {
                baseRensaToViewModel.dispatchAction(
                    BaseRensaToViewModel.Action.TitleChanged(
                        selection.selectedField,
                        selection.title
                    )
                )
            }
            is RensaToSelection.CurrencySelection -> {
                baseRensaToViewModel.dispatchAction(
                    BaseRensaToViewModel.Action.CurrencyChanged(
                        selection.selectedField,
                        selection.title,
                        selection.currencyselectiontype
                    )
                )
            }
            is RensaToSelection.CurrencyPickerSelection -> {
                baseRensaToViewModel.dispatchAction(
                    BaseRensaToViewModel.Action.CurrencyChanged(
                        selection.selectedField,
                        selection.title,
                        selection.currencyselectiontype
                    )
                )
            }
            is RensaToSelection.RangeSelection -> {
                baseRensaToViewModel.selectRange(selection.selectedField)
            }
            is RensaToSelection.ResetSelection -> {
                baseRensaToViewModel.dispatchAction(
                    BaseRensaToViewModel.Action.Reset(
                        selection.selectedField
                    )
                )
            }
            is RensaToSelection.ListSelection -> {
                baseRensaToViewModel.dispatchAction(
                    BaseRensaToViewModel.Action.ListOpened(
                        selection.selectedField
                    )
                )
            }
            is RensaToSelection.ToggleSelection -> {
                baseRensaToViewModel.dispatchAction(
                    BaseRensaToViewModel.Action.Toggle(
                        selection.selectedField
                    )
                )
            }
            is RensaToSelection.DefaultSelection -> {
                baseRensaToViewModel.dispatchAction(
                    BaseRensaToViewModel.Action.Default(
                        selection.selectedField
                    )
                )
            }
            else -> {}
        }
    }
}
