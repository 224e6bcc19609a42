/*
 * Builds the search-by-criteria form in code and keeps it in step with AdvancedSearchViewModel.
 * The form has two age fields, one row per section keyed in rows, a message line and a Search
 * button. onViewCreated observes four LiveData streams: the validation stream gives section
 * visibility, the age rule and load errors; the search status gives loading and load errors; UI
 * events give the summaries; the result status reports the search and opens the results on
 * success. A section's picker writes its picks into the view model's selected criteria and asks it
 * to reload, which refreshes the summaries. onSearch checks the ages, then sends those criteria
 * together with the heights and income range that the events stored.
 */
package com.zalvara.android.ui.advanced_search.presentationLayer.ui.searchByCriteria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.advancedsearch.AdvancedSearchViewModel
import app.advancedsearch.SearchResultError
import app.advancedsearch.SearchResultLoading
import app.advancedsearch.SearchResultSuccess
import app.advancedsearch.SearchStatus
import app.advancedsearch.UiEvent
import app.advancedsearch.ValidationState
import app.advancedsearch2.SearchDataSource
import app.chat.di.Injector
import app.search.filter.ProfileFields
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.CasteCriterion
import com.zalvara.android.ui.advanced_search.dataLayer.entities.last_searched.SelectedCriteria
import com.zalvara.android.ui.advanced_search.dataLayer.entities.search.AdvanceSearch
import com.zalvara.android.ui.matches.revamp.MatchesActivity2
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import executors.AppExecutors
import javax.inject.Inject

/**
 * The search-by-criteria form (the Search tab's first page), run by [AdvancedSearchViewModel]: it
 * opens on the member's last search, each section's row shows its summary and opens the values
 * to pick; Search checks the ages against the field rules, runs the search and opens its results
 * (the search_by_criteria list).
 */
class SearchByCriteriaFragment : Fragment(), IAdvanceSearch {

    /**
     * Injected in onAttach, so they are set before onCreateView and onViewCreated use them;
     * searchData and executors are only needed by pick.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var searchData: SearchDataSource
    @Inject lateinit var executors: AppExecutors

    /**
     * Assigned only in onViewCreated, after the rows are built, so the row click handlers reach it
     * through the deferred criteria lambda.
     */
    lateinit var viewModel: AdvancedSearchViewModel
    lateinit var ageFrom: EditText
    lateinit var ageTo: EditText
    lateinit var message: TextView
    lateinit var search: Button
    /** The rows by section (ValidationState's names), each showing its summary. */
    val rows = linkedMapOf<String, TextView>()
    /**
     * Null until a ValidationState.AgeRange arrives; while null, onSearch only checks that both
     * ages are numbers and in order.
     */
    private var ageRule: ValidationState.AgeRange? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Injector.getInjector().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val form = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // 16dp in pixels, e.g. 32 at density 2.0; rows use a quarter (8) above and a half (16)
        // below their summary.
        val padding = (16 * resources.displayMetrics.density).toInt()
        form.setPadding(padding, padding, padding, padding)
        ageFrom = EditText(context).apply { hint = "Age from"; inputType = InputType.TYPE_CLASS_NUMBER }
        ageTo = EditText(context).apply { hint = "Age to"; inputType = InputType.TYPE_CLASS_NUMBER }
        form.addView(TextView(context).apply { text = "Age" })
        form.addView(LinearLayout(context).apply {
            // A width of 0 with weight 1f splits the line evenly between the two age fields.
            addView(ageFrom, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(ageTo, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        })
        // Registers the summary text under section in rows; the box holding label and summary is
        // what a Visibility state hides or shows, through the summary's parent. Without pick the
        // row cannot be clicked.
        fun row(section: String, label: String, pick: (() -> Unit)? = null) {
            val box = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            box.addView(TextView(context).apply { text = label })
            rows[section] = TextView(context).apply {
                // Shown until a UI event brings the section's summary.
                text = "Doesn't Matter"
                setPadding(0, padding / 4, 0, padding / 2)
                pick?.let { p -> setOnClickListener { p() } }
            }.also { box.addView(it) }
            form.addView(box)
        }
        // Deferred so viewModel is read only when a row is clicked, after onViewCreated has set
        // it.
        val criteria = { viewModel.getSelectedCriteria() }
        // Height and IncomeRange have no picker; their text comes only from the height and income
        // events in show.
        row("Height", "Height")
        row("MaritalStatus", "Marital Status") { pick(ProfileFields.maritalStatus, criteria().maritalStatus) { criteria().maritalStatus = it } }
        row("Religion", "Religion") { pick(ProfileFields.religion, criteria().community) { criteria().community = it } }
        row("Caste", "Caste") {
            // Caste cascades from religion: the offered castes are those under the picked
            // communities. The current ticks are the caste names with null entries dropped, and
            // the picks are wrapped back into CasteCriterion objects.
            pick("caste", criteria().caste?.mapNotNull { it?.caste }, "religion" to criteria().community) { picked ->
                criteria().caste = picked.map { CasteCriterion(caste = it) }
            }
        }
        row("MotherTongue", "Mother Tongue") { pick(ProfileFields.motherTongue, criteria().motherTongue) { criteria().motherTongue = it } }
        row("Country", "Country living in") { pick(ProfileFields.country, criteria().country) { criteria().country = it } }
        // State cascades from the picked countries and city from the picked states; city picks are
        // stored as the criteria's district.
        row("State", "State living in") { pick("state", criteria().state, "country" to criteria().country) { criteria().state = it } }
        row("City", "City / District") { pick("city", criteria().district, "state" to criteria().state) { criteria().district = it } }
        row("IncomeRange", "Annual Income")
        row("Photograph", "Photo Settings") { pick(ProfileFields.photograph, criteria().photograph) { criteria().photograph = it } }
        message = TextView(context)
        search = Button(context).apply { text = "Search"; setOnClickListener { onSearch() } }
        form.addView(message)
        form.addView(search)
        return ScrollView(context).apply { addView(form) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model lives as long as the fragment, not the
        // activity.
        viewModel = ViewModelProvider(this, viewModelFactory)[AdvancedSearchViewModel::class.java]
        viewModel.getValidationLiveData().observe(viewLifecycleOwner) { state ->
            when (state) {
                is ValidationState.Visibility -> (rows[state.section]?.parent as? View)?.visibility = state.visibility
                is ValidationState.AgeRange -> ageRule = state
                is ValidationState.Error -> message.text = state.message ?: "Could not load the search form"
                else -> {}
            }
        }
        viewModel.getSearchStatusLiveData().observe(viewLifecycleOwner) { status ->
            when (status) {
                is SearchStatus.SearchLoading -> search.isEnabled = !status.loading
                is SearchStatus.LoadError -> message.text = status.message ?: "Could not load your last search"
                else -> {}
            }
        }
        // Null events are skipped.
        viewModel.getUiEventLiveData().observe(viewLifecycleOwner) { event -> event?.let { show(it) } }
        viewModel.getStatusLiveData().observe(viewLifecycleOwner) { result ->
            when (result) {
                is SearchResultLoading -> message.text = "Searching…"
                is SearchResultError -> message.text = result.message ?: result.header ?: "Search failed"
                is SearchResultSuccess -> {
                    message.text = ""
                    // LiveData hands its last value to each new observer, so a success still held
                    // there would open the results again when the view is recreated.
                    viewModel.clearStatusLiveData()
                    // The results screen gets the search_by_criteria listing type and from_listing
                    // set to true.
                    startActivity(Intent(requireContext(), MatchesActivity2::class.java)
                        .putExtra("profile_type", ProfileTypeConstants.search_by_criteria.name).putExtra("from_listing", true))
                }
                else -> {}
            }
        }
    }

    /**
     * Slots 0 and 1 hold the height summary's display and key, slots 2 and 3 the range's display
     * and key. The keys become height_from and height_to in criteriaOf. The displays form the
     * Height row, e.g. "5ft" and "6ft" give "5ft - 6ft".
     */
    private val heights = arrayOfNulls<String>(4)

    /**
     * AgeSummary fills the age fields. Either income event re-reads the view model's income range:
     * a valid range shows "min - max" from minData and maxData, anything else shows the event's
     * own text. The other events set their section's row through sectionOf.
     */
    private fun show(event: UiEvent) {
        when (event) {
            is UiEvent.AgeSummary -> { ageFrom.setText(event.from); ageTo.setText(event.to) }
            is UiEvent.HeightSummary -> { heights[0] = event.display; heights[1] = event.key }
            is UiEvent.HeightRange -> { heights[2] = event.display; heights[3] = event.key }
            is UiEvent.IncomeFrom, is UiEvent.IncomeTo -> viewModel.getIncomeRange().let { range ->
                rows["IncomeRange"]?.text = if (range.isValid) "${viewModel.minData.display} - ${viewModel.maxData.display}" else event.text
            }
            else -> rows[sectionOf(event)]?.text = event.text
        }
        // Runs after the when, so either height event rebuilds the Height row from both stored
        // displays.
        if (event is UiEvent.HeightSummary || event is UiEvent.HeightRange) rows["Height"]?.text = "${heights[0]} - ${heights[2]}"
    }

    /**
     * The row key is the event class's simple name, e.g. a class named MaritalStatus reaches the
     * MaritalStatus row, except for the two classes mapped here by hand.
     */
    private fun sectionOf(event: UiEvent): String = when (event) {
        is UiEvent.CountryLivingIn -> "Country"
        is UiEvent.Photograph -> "Photograph"
        else -> event.javaClass.simpleName
    }

    /**
     * Offers the values of [table] (those under the [parent] values picked, for a cascade), ticked
     * as [current]; OK hands the values picked to [apply] and shows the sections again.
     */
    private fun pick(table: String, current: List<String>?, parent: Pair<String, List<String>?>? = null, apply: (List<String>) -> Unit) {
        // The tables are read on the disk executor. The dialog is built back on the UI thread, and
        // nothing is shown when the fragment has no activity by then.
        executors.diskIO().execute {
            // Collects the ids of the parent table's rows whose value was picked, e.g. picked
            // countries A and B give those two rows' ids. It is null when there is no parent. With
            // a parent but nothing picked, the list is empty, so no options are offered.
            val parentIds = parent?.let { (parentTable, values) -> searchData.getDBData(parentTable).filter { it.value in values.orEmpty() }.map { it.id } }
            // Without a parent every row of table is offered; with one, only rows whose ref_id is
            // among the parent ids.
            val options = searchData.getDBData(table).filter { parentIds == null || it.ref_id in parentIds }
            activity?.runOnUiThread {
                // Starts from the current values; the checkbox listener updates this array in
                // place, and OK reads it.
                val ticked = BooleanArray(options.size) { options[it].value in current.orEmpty() }
                AlertDialog.Builder(requireContext())
                    .setMultiChoiceItems(options.map { it.display_value ?: it.value }.toTypedArray(), ticked) { _, which, checked -> ticked[which] = checked }
                    .setPositiveButton("OK") { _, _ ->
                        apply(options.filterIndexed { i, _ -> ticked[i] }.mapNotNull { it.value })
                        // The sections are shown again from the criteria: the ages typed go there first.
                        viewModel.getSelectedCriteria().apply { ageFrom = this@SearchByCriteriaFragment.ageFrom.text.toString(); ageTo = this@SearchByCriteriaFragment.ageTo.text.toString() }
                        viewModel.loadDropdownOptions()
                    }
                    .setNegativeButton("Cancel", null)
                    .show()
            }
        }
    }

    /** The ages must be numbers within the field rules' bounds, the first not above the second. */
    private fun onSearch() {
        // Trimmed first; blank or non-numeric text becomes null.
        val from = ageFrom.text.toString().trim().toIntOrNull()
        val to = ageTo.text.toString().trim().toIntOrNull()
        val rule = ageRule
        // The first rule that fails sets the message. With from 30 and to 25 the order message
        // shows; with a rule of 18 to 70, a from of 17 gets the bounds message. When all pass,
        // null empties the text.
        message.text = when {
            from == null || to == null -> "Enter the ages to search"
            from > to -> "The first age must not be above the second"
            rule != null && (from < rule.min || to > rule.max) -> "Ages must be between ${rule.min} and ${rule.max}"
            else -> null
        }
        // Any message stops the search; the null checks are repeated so that from and to can be
        // used as numbers below.
        if (from == null || to == null || message.text.isNotEmpty()) return
        // The parsed numbers are written back, so "030" is sent as "30".
        val criteria = viewModel.getSelectedCriteria().apply { ageFrom = "$from"; ageTo = "$to" }
        viewModel.searchProfiles(AdvanceSearch(viewModel.getSearchType().toString(), criteriaOf(criteria), "criteria"))
    }

    /**
     * Every key maps to a list, empty when nothing was picked; null single values are dropped by
     * listOfNotNull. income_range is sent only for a valid range, as its from and to without
     * nulls.
     */
    private fun criteriaOf(criteria: SelectedCriteria): MutableMap<String, List<String>> = mutableMapOf(
        "age_from" to listOfNotNull(criteria.ageFrom), "age_to" to listOfNotNull(criteria.ageTo),
        "height_from" to listOfNotNull(heights[1]), "height_to" to listOfNotNull(heights[3]),
        "marital_status" to criteria.maritalStatus.orEmpty(), "community" to criteria.community.orEmpty(),
        "caste" to criteria.caste.orEmpty().mapNotNull { it?.caste }, "mother_tongue" to criteria.motherTongue.orEmpty(),
        "country" to criteria.country.orEmpty(), "state" to criteria.state.orEmpty(), "district" to criteria.district.orEmpty(),
        "photograph" to criteria.photograph.orEmpty(),
        "income_range" to viewModel.getIncomeRange().let { if (it.isValid) listOfNotNull(it.from, it.to) else emptyList() },
        "basecurrency" to listOfNotNull(viewModel.getIncomeRange().currency)
    )
}
