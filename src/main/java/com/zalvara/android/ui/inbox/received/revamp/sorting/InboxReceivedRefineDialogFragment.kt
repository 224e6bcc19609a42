/*
 * Shows a full-height bottom sheet where the user picks one sort and one filter for received inbox
 * items, then hands the pair back through onRefine. create() packs the totals and the current
 * filter and sort into the arguments. onStart reads them back and sends a Refresh event to the
 * view model. The ViewState2 values it emits are collected in observeState to enable or check
 * radio buttons and the Clear and Done buttons. Radio clicks send SortChanged or FilterChanged
 * events, and Done maps the checked button ids back to enum values, invokes onRefine and
 * dismisses.
 */
package com.zalvara.android.ui.inbox.received.revamp.sorting

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.radiobutton.MaterialRadioButton
import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineSortingViewModel.Event
import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineSortingViewModel.Filter
import com.zalvara.android.ui.inbox.received.revamp.sorting.InboxReceivedRefineSortingViewModel.ViewState2
import com.telishaadi.android.R
import databinding.RefineSheetBinding
import app.chat.di.Injector
import javax.inject.Inject
import kotlinx.coroutines.launch

class InboxReceivedRefineDialogFragment : BottomSheetDialogFragment() {

    /**
     * Filled by the injector in onCreate, and must be set before sortingViewModel is first read,
     * because the viewModels delegate only asks for the factory on first access.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private val sortingTag = "InboxSorting"
    private val sortingViewModel by viewModels<InboxReceivedRefineSortingViewModel> { viewModelFactory }
    lateinit var mBinding: RefineSheetBinding
    /**
     * Used as the peek height, so even the collapsed state of the sheet covers the whole screen
     * height.
     */
    private val screenHeight: Int get() = resources.displayMetrics.heightPixels
    /**
     * Read from the arguments on every access, and falls back to 0 when there are no arguments or
     * the key is absent; total below works the same way.
     */
    val filteredTotal: Int get() = arguments?.getInt("filtered_total", 0) ?: 0
    val total: Int get() = arguments?.getInt("total", 0) ?: 0


    /**
     * Set by the host; if it is left null, Done only dismisses the sheet.
     */
    var onRefine: ((Filter, Sort) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated triggers the lazy sortingViewModel lookup
        // that needs viewModelFactory.
        Injector.getInjector().inject(this)
        setStyle(STYLE_NO_TITLE, R.style.ConnectBottomSheetTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = RefineSheetBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun onStart() {
        super.onStart()
        (dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!).run {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(this).run {
                peekHeight = screenHeight
                state = BottomSheetBehavior.STATE_EXPANDED
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }

                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                    }
                })
            }
        }
        // Runs on every onStart. For example, arguments with filter "by_premium" and no sort send
        // Refresh(total, filteredTotal, false, null, Filter.by_premium). onViewCreated has already
        // run by then, so the state collector is launched before this event is sent.
        refresh(false, readSortArgument(), readFilterArgument())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeState()

        setSortClickListeners(listOf(mBinding.radioSortMostRelevant, mBinding.radioSortNew, mBinding.radioSortOld))
        setFilterClickListeners(
            listOf(
                mBinding.radioRefineAll,
                mBinding.radioRefinePremium,
                mBinding.radioRefineOnline,
                mBinding.radioRefinePhone,
                mBinding.radioRefinePhoto,
                mBinding.radioRefineFilteredOut
            )
        )

        mBinding.buttonClear.setOnClickListener(::onClearClicked)
        mBinding.buttonClose.setOnClickListener(::onCloseClicked)
        mBinding.buttonDone.setOnClickListener(::onDoneClicked)
    }


    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission carries only one kind of change, so enabled flags, checked buttons and
            // button enablement are updated independently.
            sortingViewModel.state.collect {
                Log.d(sortingTag, "init: $it")
                when (it) {
                    is ViewState2.EnabledStates -> {
                        it.applyEnabledStates()
                    }
                    is ViewState2.CheckedStates -> {
                        it.applyCheckedState()
                    }
                    is ViewState2.ButtonStates -> {
                        mBinding.buttonClear.isEnabled = it.clearEnabled
                        mBinding.buttonDone.isEnabled = it.doneEnabled
                    }
                }
            }
        }
    }

    /**
     * Every button in sorts gets sortEnabled and every button in filters gets filterEnabled;
     * buttons not listed keep their current state.
     */
    private fun ViewState2.EnabledStates.applyEnabledStates() {
        sorts.forEach {
            it.getSortButton().isEnabled = sortEnabled
        }
        filters.forEach {
            it.getFilterButton().isEnabled = filterEnabled
        }
        // Read after the loop so the label follows the value just assigned when by_filtered_out is
        // in filters.
        mBinding.filteredOutLabel.isEnabled = mBinding.radioRefineFilteredOut.isEnabled
    }

    /**
     * RadioGroup.check replaces any earlier selection in that group, so exactly the emitted sort
     * and filter end up checked.
     */
    private fun ViewState2.CheckedStates.applyCheckedState() {
        when (sort) {
            Sort.relevant -> mBinding.sortGroup.check(mBinding.radioSortMostRelevant.id)
            Sort.newest -> mBinding.sortGroup.check(mBinding.radioSortNew.id)
            Sort.oldest -> mBinding.sortGroup.check(mBinding.radioSortOld.id)
        }
        when (filter) {
            Filter.all -> mBinding.filterGroup.check(mBinding.radioRefineAll.id)
            Filter.by_premium -> mBinding.filterGroup.check(mBinding.radioRefinePremium.id)
            Filter.by_online -> mBinding.filterGroup.check(mBinding.radioRefineOnline.id)
            Filter.by_phone_verified -> mBinding.filterGroup.check(mBinding.radioRefinePhone.id)
            Filter.by_photo -> mBinding.filterGroup.check(mBinding.radioRefinePhoto.id)
            Filter.by_filtered_out -> mBinding.filterGroup.check(mBinding.radioRefineFilteredOut.id)
        }
    }

    private fun Filter.getFilterButton(): MaterialRadioButton = when (this) {
        Filter.all -> mBinding.radioRefineAll
        Filter.by_premium -> mBinding.radioRefinePremium
        Filter.by_online -> mBinding.radioRefineOnline
        Filter.by_phone_verified -> mBinding.radioRefinePhone
        Filter.by_photo -> mBinding.radioRefinePhoto
        Filter.by_filtered_out -> mBinding.radioRefineFilteredOut
    }

    private fun Sort.getSortButton(): MaterialRadioButton {
        return when (this) {
            Sort.relevant -> mBinding.radioSortMostRelevant
            Sort.newest -> mBinding.radioSortNew
            Sort.oldest -> mBinding.radioSortOld
        }
    }

    private fun onSortRadioClicked(view: View) {
        val sort = view.id.getSort()
        sortingViewModel.onEvent(Event.SortChanged(sort))
    }

    private fun onFilterRadioClicked(view: View) {
        val filter = view.id.getFilter()
        sortingViewModel.onEvent(Event.FilterChanged(filter))
    }

    /**
     * Any id not listed falls back to Filter.all. This includes -1, which checkedRadioButtonId
     * returns when nothing in the group is checked.
     */
    private fun Int.getFilter(): Filter = when (this) {
        mBinding.radioRefinePremium.id -> Filter.by_premium
        mBinding.radioRefineOnline.id -> Filter.by_online
        mBinding.radioRefinePhone.id -> Filter.by_phone_verified
        mBinding.radioRefinePhoto.id -> Filter.by_photo
        mBinding.radioRefineFilteredOut.id -> Filter.by_filtered_out
        else -> Filter.all
    }

    /**
     * As with getFilter, an unknown id or -1 maps to Sort.relevant.
     */
    private fun Int.getSort(): Sort = when (this) {
        mBinding.radioSortNew.id -> Sort.newest
        mBinding.radioSortOld.id -> Sort.oldest
        else -> Sort.relevant
    }

    // Sends the current totals to the view model; isCleared is true when the selection was reset
    private fun refresh(isCleared: Boolean, sort: Sort? = null, filter: Filter? = null) {
        // Clear passes no sort or filter, so the view model receives nulls along with the totals
        // from the arguments.
        sortingViewModel.onEvent(Event.Refresh(total, filteredTotal, isCleared, sort, filter))
    }

    private fun onClearClicked(view: View) {
        refresh(true)
    }

    /**
     * Takes the selection from the radio groups as they currently stand, not from the view model.
     */
    private fun onDoneClicked(v: View) {
        try {
            val sort = mBinding.sortGroup.checkedRadioButtonId.getSort()
            val filter = mBinding.filterGroup.checkedRadioButtonId.getFilter()
            onRefine?.invoke(filter, sort)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even if reading the selection or the callback threw, because the exception is only
        // printed.
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        // Cancels rather than dismisses, so onRefine is not invoked and the dialog's cancel
        // listener fires.
        dialog?.cancel()
    }


    /**
     * Yields null when the key is absent, when the stored string is null (create stores null for a
     * null sort), or when the name matches no Sort constant exactly, since valueOf is
     * case-sensitive.
     */
    private fun readSortArgument(): Sort? =
        if (arguments?.containsKey("sort") == true) arguments?.getString("sort")?.let {
            try {
                Sort.valueOf(it)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                null
            }
        }
        else
            null


    /**
     * Same rules as readSortArgument, but for Filter.
     */
    private fun readFilterArgument(): Filter? =
        if (arguments?.containsKey("filter") == true) arguments?.getString("filter")?.let {
            try {
                Filter.valueOf(it)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                null
            }
        }
        else
            null

    private fun setFilterClickListeners(list: List<RadioButton>) {
        list.forEach(::setFilterClickListener)
    }

    private fun setFilterClickListener(b: RadioButton) {
        b.setOnClickListener(::onFilterRadioClicked)
    }


    private fun setSortClickListeners(list: List<RadioButton>) {
        list.forEach(::setSortClickListener)
    }

    private fun setSortClickListener(b: RadioButton) {
        b.setOnClickListener(::onSortRadioClicked)
    }

    companion object {
        /**
         * The values go into the fragment's arguments Bundle rather than fields, so they are still
         * readable when the fragment is recreated. filter is required, while a null sort is stored
         * as a null string and read back as null.
         */
        fun create(
            total: Int,
            filteredTotal: Int,
            filter: Filter,
            sort: Sort?
        ): InboxReceivedRefineDialogFragment {
            val dialogFragment = InboxReceivedRefineDialogFragment()
            dialogFragment.arguments = Bundle().apply {
                putInt("total", total)
                putInt("filtered_total", filteredTotal)
                putString("filter", filter.name)
                putString("sort", sort?.name)
            }
            return dialogFragment
        }
    }

}
