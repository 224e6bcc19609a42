package com.zalvara.android.ui.inbox.received.revamp.sorting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * State of the sort-and-refine sheet of received requests: which sorts and filters can be chosen
 * (received filters need received requests, the filtered-out one needs filtered-out requests),
 * which are checked, and whether Clear and Done are enabled.
 */
class InboxReceivedRefineSortingViewModel @Inject constructor() : ViewModel() {

    /** The refine filters of the sheet; the name is passed in the sheet's arguments. */
    enum class Filter {
        all,
        by_premium,
        by_online,
        by_phone_verified,
        by_photo,
        by_filtered_out
    }

    sealed class Event {
        data class SortChanged(val sort: Sort) : Event()
        data class FilterChanged(val filter: Filter) : Event()

        /**
         * The sheet (re)opens or is cleared: the request counts, and the sort and filter to show
         * (null keeps the current ones; cleared goes back to the defaults).
         */
        data class Refresh(
            val total: Int,
            val filteredTotal: Int,
            val isCleared: Boolean,
            val sort: Sort? = null,
            val filter: Filter? = null
        ) : Event()
    }

    sealed class ViewState2 {
        /** The listed [sorts] take [sortEnabled] and the listed [filters] take [filterEnabled]. */
        data class EnabledStates(
            val sorts: List<Sort>,
            val sortEnabled: Boolean,
            val filters: List<Filter>,
            val filterEnabled: Boolean
        ) : ViewState2()

        data class CheckedStates(val sort: Sort, val filter: Filter) : ViewState2()

        data class ButtonStates(val clearEnabled: Boolean, val doneEnabled: Boolean) : ViewState2()
    }

    private val receivedFilters = Filter.values().filter { it != Filter.by_filtered_out }
    private val states = Channel<ViewState2>(Channel.UNLIMITED)

    /** Every state in order; the sheet applies each one. */
    val state: Flow<ViewState2> = states.receiveAsFlow()

    private var total = 0
    private var filteredTotal = 0
    private var sort = DEFAULT_SORT
    private var filter = Filter.all
    private var openedSort = DEFAULT_SORT
    private var openedFilter = Filter.all
    private var cleared = false

    fun onEvent(event: Event) {
        when (event) {
            is Event.Refresh -> refresh(event)
            is Event.SortChanged -> {
                sort = event.sort
                emitButtons()
            }
            is Event.FilterChanged -> {
                filter = event.filter
                emitButtons()
            }
        }
    }

    private fun refresh(event: Event.Refresh) {
        total = event.total
        filteredTotal = event.filteredTotal
        cleared = event.isCleared
        if (event.isCleared) {
            sort = DEFAULT_SORT
            filter = defaultFilter()
        } else {
            sort = event.sort ?: sort
            filter = event.filter ?: filter
            openedSort = sort
            openedFilter = filter
        }
        // A filter without requests behind it can't stay selected.
        if (filter == Filter.by_filtered_out && filteredTotal <= 0) filter = defaultFilter()
        if (filter != Filter.by_filtered_out && total <= 0 && filteredTotal > 0) filter = Filter.by_filtered_out
        viewModelScope.launch {
            states.send(ViewState2.EnabledStates(Sort.values().toList(), total + filteredTotal > 0, receivedFilters, total > 0))
            states.send(ViewState2.EnabledStates(emptyList(), false, listOf(Filter.by_filtered_out), filteredTotal > 0))
            states.send(ViewState2.CheckedStates(sort, filter))
            emitButtonsNow()
        }
    }

    private fun defaultFilter(): Filter = if (total <= 0 && filteredTotal > 0) Filter.by_filtered_out else Filter.all

    private fun emitButtons() {
        viewModelScope.launch { emitButtonsNow() }
    }

    private suspend fun emitButtonsNow() {
        val isDefault = sort == DEFAULT_SORT && filter == defaultFilter()
        val changed = cleared || sort != openedSort || filter != openedFilter
        states.send(ViewState2.ButtonStates(clearEnabled = !isDefault, doneEnabled = changed))
    }

    companion object {
        val DEFAULT_SORT = Sort.newest
    }
}
