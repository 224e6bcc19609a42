/*
 * Shows a search drawer in which the user picks a suggestion or a typed entry, and returns the
 * choice to the calling activity as a result. onCreate copies the launch extras into resultBundle,
 * passes them to the view model, and opens the drawer after 500 ms. Typed text goes through
 * searchTextWatcher to the view model. Its state LiveData sets up the input field and the
 * free-text card, and its results LiveData drives the list, the progress bar and the error card. A
 * pick is stored in resultBundle before the drawer closes, and any close of the drawer finishes
 * the activity.
 */
package com.zalvara.android.ui.complete_your_profile.search

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.complete_your_profile.search.models.Search
import com.zalvara.android.utils.snow_plow.SnowPlowCall
import com.telishaadi.android.R
import databinding.ActivitySearchBinding
import app.chat.di.Injector
import javax.inject.Inject
import app.search.lookup.SearchContract
import app.search.lookup.SearchSuggestionAdapter
import app.search.lookup.SearchViewModel

class SearchActivity : AppCompatActivity(), SearchSuggestionAdapter.OnSuggestionClickListener, SearchSuggestionAdapter.PreselectionListener {

    private val tag = this::class.java.simpleName

    /**
     * Maps the "type" extra to the name sent with the profile-completion tracking call.
     * lookupField uses getValue, so a type outside these four keys throws NoSuchElementException.
     */
    private val fieldMap by lazy {
        hashMapOf(
                "industry_occupation" to "employment_working_as_search",
                "working_with" to "employment_working_with_search",
                "colleges" to "college_name_search",
                "employers" to "employer_name_search"
        )
    }


    /**
     * Set from the first state that arrives, so the one-time setup of the input field runs once
     * per activity instance.
     */
    var fieldState: SearchViewModel.State? = null

    val adapter by lazy {
        SearchSuggestionAdapter()
    }

    val layoutManager by lazy {
        LinearLayoutManager(this)
    }

    /**
     * Starts as a copy of the launch extras, so the returned Intent carries those extras plus
     * selection_text and selected_id.
     */
    val resultBundle by lazy { Bundle() }

    lateinit var binding: ActivitySearchBinding

    // ViewModel for this activity
    lateinit var searchViewModel: SearchContract

    // Injected viewModelFactory
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_search)

        // Must run before the ViewModelProvider call, because viewModelFactory is lateinit and
        // reading it earlier throws.
        Injector.getComponent().inject(this)

        // Init ViewModel
        searchViewModel = ViewModelProvider(this, viewModelFactory).get(SearchViewModel::class.java)

        resultBundle.putAll(intent.extras)
        searchViewModel.setParameters(resultBundle)

        // Continue init of views and listeners
        setupViews()
        setupListeners()


        // Automatically open drawer after a short time
        binding.recyclerView.postDelayed({
            binding.drawerLayout.openDrawer(Gravity.END)
        }, 500)
    }

    private fun setupViews() {
        val type = intent?.extras?.getString("type") ?: ""
        SnowPlowCall.snowPlowTrackProfileCompletion(lookupField(type), AppPreferenceHelper.getInstance(applicationContext), "matches");
        // Both cards start hidden; the state and results observers decide later when each one is
        // shown.
        binding.inputCard.root.setVisibility(View.GONE)
        binding.errorCard.root.visibility = View.GONE
        adapter.preselectionListener = this
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {

            override fun onDrawerStateChanged(newState: Int) {
                // Nothing to do here
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Nothing to do here
            }

            // Every close ends the activity, whether it comes from the button, a swipe or
            // onSuggestionClick, so any result must be set before the drawer closes.
            override fun onDrawerClosed(drawerView: View) {
                // Finish this activity as soon as drawer is closed
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            override fun onDrawerOpened(drawerView: View) {
                // Nothing to do here
            }
        })

        // Allow closing of drawer with a button
        binding.dragInfo.closeButton.setOnClickListener { binding.drawerLayout.closeDrawer(Gravity.END) }

        binding.dragInfo.searchInput.addTextChangedListener(searchTextWatcher)

        // Tapping the free-text card submits the current keyword through the same path as a
        // suggestion tap.
        binding.inputCard.label.setOnClickListener { onSuggestionClick(Search(adapter.keyword)) }

        searchViewModel.state?.observe(this, {
            it?.let { state ->
                // Create all static stuff the first time state arrives
                if (fieldState == null) {
                    fieldState = state
                    binding.dragInfo.searchInput.isClickable = state.clickable
                    binding.dragInfo.searchInput.isFocusable = state.clickable
                    binding.dragInfo.searchInput.hint = state.hint
                    // A non-clickable field shows fixed bold text. The watcher is removed before
                    // setText so that filling in state.text does not reach onKeywordChanged.
                    if (!state.clickable) {
                        binding.dragInfo.searchInput.setTypeface(binding.dragInfo.searchInput.typeface, Typeface.BOLD)
                        // if not clickable, dont allow the text watcher to trigger again
                        binding.dragInfo.searchInput.removeTextChangedListener(searchTextWatcher)
                        adapter.keyword = state.keyword
                    }
                    // For a clickable field the watcher is still attached, so this text goes to
                    // onKeywordChanged and starts a search.
                    binding.dragInfo.searchInput.setText(state.text)
                }
                // The card shows only when free text is allowed and not empty, e.g.
                // freeTextAllowed true with freeText "" keeps it hidden.
                if (state.freeTextAllowed && !TextUtils.isEmpty(state.freeText)) {
                    binding.inputCard.root.visibility = View.VISIBLE
                    binding.inputCard.label.text = state.freeText
                } else {
                    binding.inputCard.root.visibility = View.GONE
                }
                // Unlike the setup above, the keyword is refreshed on every state emission.
                adapter.keyword = state.keyword
            }
        })

        searchViewModel.results?.observe(this, {
            it?.let { resource ->
                when(resource.status) {
                    Status.SUCCESS -> showResults(resource.data)
                    Status.LOADING -> showLoading(true)
                    // An ERROR resource must carry a message; the !! throws if it is null.
                    Status.ERROR -> onError(resource.message!!)
                    else -> {}
                }
            }
        })

        adapter.listener = this
    }

    private fun lookupField(code: String): String {
        return fieldMap.getValue(code)
    }


    /**
     * Only afterTextChanged forwards anything, and it sends the whole current text on each edit.
     */
    val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            onSearchTextChanged(editable.toString())
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    }

    /**
     * For example, position 10 scrolls to 8, which leaves two rows above the preselected one.
     * Positions 0 to 5 do not scroll.
     */
    override fun onPreselect(position: Int) {
        // Scroll to the position we should preselect
        if (position > 5) {
            layoutManager.scrollToPosition(position - 2)
        }
    }

    private fun onSearchTextChanged(keyword: String) {
        searchViewModel.onKeywordChanged(keyword)
    }

    /**
     * showLoading(false) also empties the list, so the new items must be set after it.
     */
    fun showResults(items: List<Search>?) {
        showLoading(false)
        hideError()
        adapter.updateItems(items)
    }

    /**
     * Turning loading on or off both clear the list and hide the error card.
     */
    fun showLoading(show: Boolean) {
        hideError()
        clearResults()
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun hideError() {
        binding.errorCard.root.setVisibility(View.GONE)
    }

    fun clearResults() {
        adapter.updateItems(null)
    }

    /**
     * The error card stays hidden while the free-text card is visible; otherwise it shows the
     * message.
     */
    fun onError(message: String) {
        showLoading(false)
        clearResults()
        if (binding.inputCard.root.getVisibility() == View.VISIBLE) {
            binding.errorCard.root.setVisibility(View.GONE)
        } else {
            binding.errorCard.root.setVisibility(View.VISIBLE)
            binding.errorCard.errorText.setText(message)
        }
    }


    /**
     * The result is set before closeDrawer, because closing the drawer calls finish().
     */
    override fun onSuggestionClick(search: Search) {
        resultBundle.putString("selection_text", search.data)
        resultBundle.putString("selected_id", search.id)
        val result = Intent()
        result.putExtras(resultBundle)
        setResult(Activity.RESULT_OK, result)
        binding.drawerLayout.closeDrawer(Gravity.END)
    }

    companion object
}
