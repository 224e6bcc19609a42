/*
 * Holds the search screen's display state and its result stream. setParameters copies a Bundle
 * into a map, and parseArguments then sets type, mode and the first State. parseArguments also
 * attaches the result stream to the state LiveData, which caches the first successful list, and
 * replays the initial text as a keyword. Each keyword goes into textInput, and switchMap turns it
 * into results through filterResults, either by filtering the cache locally or by asking the
 * repository. postState keeps currentState in step with what is posted, so later copies build on
 * the latest state.
 */
package app.search.lookup

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.complete_your_profile.search.models.Search

class SearchViewModel(private val repository: SearchRepository) : ViewModel(), SearchContract {

    private val tag = SearchViewModel::class.java.simpleName

    // input
    private val textInput by lazy { MutableLiveData<String>() }
    private lateinit var type: String

    // output
    private val stateLiveData by lazy { MediatorLiveData<State>() }
    /**
     * switchMap drops the previous keyword's source whenever a new keyword arrives, so a late
     * reply to an old query is not forwarded.
     */
    private val searchResults: LiveData<Resource<List<Search>>> by lazy {
        Transformations.switchMap(
            textInput
        ) {
            filterResults(it ?: "")
        }
    }

    // In mode 442 the cached results are filtered locally instead of querying the repository
    private fun filterResults(it: String): LiveData<Resource<List<Search>>> {
        // The inner returns exit filterResults directly. There are three cases: no cache goes to
        // the repository, a cache with mode 442 is filtered locally, and a cache with any other
        // mode goes to the repository.
        return cachedResults?.let { theList ->
            return if (mode == 442) {
                MutableLiveData<Resource<List<Search>>>().apply {
                    // A blank query returns the whole cache, header rows included. Otherwise
                    // header rows are dropped and matching ignores case, so "eng" keeps
                    // "Engineer".
                    val list = if (it.isBlank()) theList else {
                        theList.filter { search ->
                            !search.isHeader && search.data.lowercase().contains(it.lowercase())
                        }
                    }
                    // An empty filter result is reported as an error rather than as an empty
                    // success.
                    if (list.isNotEmpty())
                        this.postValue(Resource.success(list))
                    else
                        this.postValue(
                            Resource.error(
                                "No Search Found",
                                null
                            )
                        )
                }
            } else {
                repository.search(type, it)
            }
        } ?: kotlin.run {
            return repository.search(type, it)
        }
    }

    private lateinit var currentState: State

    /**
     * 423 is also the fallback in parseArguments, and free text is allowed only in this mode.
     */
    private var mode: Int = 423
    private var cachedResults: List<Search>? = null

    /**
     * Only the first successful result with non-null data is cached, and later results never
     * replace it.
     */
    private fun updateResults(it: Resource<List<Search>>?) {
        it?.status?.let { status ->
            if (status == Status.SUCCESS && cachedResults == null) {
                it.data?.let { data ->
                    cachedResults = data
                }
            }
        }

    }


    private fun postState(state: State) {
        currentState = state
        stateLiveData.postValue(currentState)
    }

    override val state: LiveData<State> get() {
        return stateLiveData
    }

    /**
     * The trimmed keyword drives the search. For example, input " ab " searches "ab" and, when
     * free text is allowed, shows Keep as "ab". currentState must already be set by
     * parseArguments, or this call fails.
     */
    override fun onKeywordChanged(data: String) {
        val keyword = data.trim()
        textInput.postValue(keyword)
        currentState.let {
            if (it.freeTextAllowed) {
                if (!TextUtils.isEmpty(data)) {
                    postState(
                        it.copy(
                            freeText = "Keep as \"" + keyword + "\"",
                            keyword = data
                        )
                    )
                } else {
                    postState(
                        it.copy(
                            freeText = "",
                            keyword = ""
                        )
                    )
                }
            } else {
                postState(currentState.copy(keyword = keyword))
            }
        }
    }

    fun parseArguments(bundle: Map<String, Any?>) {
        // A missing or null entry becomes an empty string, and mode falls back to 423.
        type = bundle["type"] as String? ?: ""
        val text = bundle["text"] as String? ?: ""
        mode = bundle["mode"] as Int? ?: 423
        var hint: String
        lateinit var title: String
        var canClick = true
        when (type) {
            "employers" -> {
                // A hint value of 488 selects the business wording, and any other value selects
                // the employer wording.
                hint = when (bundle["hint"] as Int) {
                    488 -> {
                        "Type business name here"
                    }
                    else -> {
                        "Type employer name here"
                    }
                }
                title = text
            }
            "colleges" -> {
                hint = "Type college name here"
                title = text
            }
            "industry_occupation" -> {
                hint = "Search here"
                title = text
            }
            "working_with" -> {
                hint = "Search here"
                title = "You work with"
                // working_with has a fixed title and is the only type whose State is not
                // clickable.
                canClick = false
            }
            else -> {
                hint = "Search here"
                title = text
            }
        }
        // This is posted before onKeywordChanged because that method copies currentState.
        postState(
            State(
                hint = hint,
                text = title,
                clickable = canClick,
                status = Status.SUCCESS,
                freeTextAllowed = mode == 423,
                keyword = text
            )
        )
        stateLiveData.addSource(searchResults) { updateResults(it) }
        // Replays the initial text so that results load at once and the free-text row shows it.
        onKeywordChanged(text)
    }

    override val results: LiveData<Resource<List<Search>>> get() {
        return searchResults
    }

    /**
     * Each key is copied as its raw value, and parseArguments then casts the values it needs.
     */
    override fun setParameters(bundle: Bundle) {
        val map = mutableMapOf<String, Any?>()
        bundle.keySet().forEach {
            map[it] = bundle[it]
        }
        parseArguments(map)
    }


    data class State(
        val hint: String,
        val text: String = "",
        val clickable: Boolean = true,
        val status: Status,
        val freeTextAllowed: Boolean = false,
        val freeText: String = "",
        val keyword: String = "",
        val error: String? = "",
    )
}
