/*
 * Runs lookup searches off the main thread and delivers each outcome as a Resource list through
 * LiveData. search creates a fresh MutableLiveData and hands it to loadLookupResults on the
 * network executor. That method posts a loading value, then picks one of four fetch methods by
 * type. Each fetch builds a query map and calls the API client with the shared header map.
 * Successful responses are flattened into Search rows, and failures have their message adjusted by
 * errorResource.
 */
package app.search.lookup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import executors.AppExecutors
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.complete_your_profile.search.models.Lookup
import com.zalvara.android.ui.complete_your_profile.search.models.Search

class SearchRepository(
    private val searchApi: LookupApiClient,
    private val executors: AppExecutors,
    private val prefs: IPreferenceHelper
) {
    /**
     * Filled once in init and reused for every request, so the token is read only when the
     * repository is built and a later token change is not seen here.
     */
    private val header: MutableMap<String, String> = mutableMapOf()

    init {
        header["x-access-token"] = prefs.getAbcToken()
    }

    /**
     * Runs on the network executor, which is why every update goes through postValue; repo is
     * always the calling instance.
     */
    private fun loadLookupResults(
        list: MutableLiveData<Resource<List<Search>>>,
        type: String,
        repo: SearchRepository,
        keyword: String
    ) {
        val results: MutableList<Search> = mutableListOf()
        // Stays null when type matches no branch, so observers then see only the loading value and
        // never a final one.
        var resource: Resource<List<Search>>? = null
        list.postValue(Resource.loading(null))
        when (type) {
            "colleges" -> {
                val lookup = repo.fetchColleges(keyword)
                if (lookup.status === Status.SUCCESS) {
                    // A null data or college list still ends in success, with an empty result
                    // list.
                    lookup.data?.colleges?.let {
                        for (college in it) {
                            results.add(Search(college.fullName, college.alias))
                        }
                    }
                    resource = Resource.success(results)
                } else {
                    resource = errorResource(lookup.message)
                }
            }
            "employers" -> {
                val lookup = repo.fetchEmployers(keyword)
                if (lookup.status === Status.SUCCESS) {
                    lookup.data?.employers?.let {
                        for (employer in it) {
                            results.add(Search(employer.fullName))
                        }
                    }
                    resource = Resource.success(results)
                } else {
                    resource = errorResource(lookup.message)
                }
            }
            "industry_occupation" -> {
                val lookup = repo.fetchIndustryOccupations()
                if (lookup.status === Status.SUCCESS) {
                    // Each domain entry is a map from domain name to its occupations.
                    val domains =
                        lookup.data?.occupations?.domain

                    // Each domain becomes a header row followed by its occupations
                    domains?.forEach { domainHashMap ->
                        for ((domain, value) in domainHashMap) {
                            // For example, {"Health": [Nurse, Surgeon]} yields a header row
                            // "Health", then Nurse and Surgeon, each carrying "Health" as its
                            // second value.
                            results.add(Search(data = domain, isHeader = true))
                            results.addAll(value.map { occupation ->
                                Search(occupation.text, domain)
                            })
                        }
                    }
                    resource = Resource.success(results)
                } else {
                    resource = errorResource(lookup.message)
                }
            }
            "working_with" -> {
                val lookup = repo.fetchWorkingWith()
                if (lookup.status === Status.SUCCESS) {
                    lookup.data?.workingWith?.list?.let {
                        for (working in it) {
                            results.add(Search(working.text))
                        }
                    }
                    resource = Resource.success(results)
                } else {
                    resource = errorResource(lookup.message)
                }
            }
        }

        if (resource != null) {
            list.postValue(resource)
        }
    }

    /**
     * A message ending in the generic failure sentence becomes "No Records Found"; any other
     * message passes through unchanged. A null message is read as "" by orEmpty, so it does not
     * match and stays null in the error.
     */
    private fun errorResource(message: String?): Resource<List<Search>> {
        return Resource.error(
            when {
                message.orEmpty().endsWith("Something went wrong! Please try again later.") -> {
                    "No Records Found"
                }
                else -> {
                    message
                }
            }, null
        )
    }

    fun search(type: String, keyword: String): LiveData<Resource<List<Search>>> {
        val result = MutableLiveData<Resource<List<Search>>>()
        executors.networkIO().execute {
            loadLookupResults(result, type, this, keyword)
        }
        return result
    }

    fun fetchColleges(keyword: String): Resource<Lookup> {
        var text = keyword
        // A blank keyword is replaced by "A", so the filter query is never built from empty text.
        if (text.isBlank()) text = "A"
        val queryMap = mutableMapOf<String, String>(
            "fieldset" to "colleges",
            "fq" to LookupApiClient.collegesQuery(text)
        )

        return searchApi.fetchLookup(header, queryMap)
    }

    fun fetchEmployers(keyword: String): Resource<Lookup> {
        var text = keyword
        if (text.isBlank()) text = "A"
        val queryMap = mutableMapOf<String, String>(
            "fieldset" to "employers",
            "fq" to LookupApiClient.employersQuery(text)
        )

        return searchApi.fetchLookup(header, queryMap)
    }

    /**
     * Takes no keyword and calls fetchList instead of fetchLookup, so for this type and
     * working_with the typed text has no effect on the request.
     */
    fun fetchIndustryOccupations(): Resource<Lookup> {
        val queryMap = mutableMapOf<String, String>(
            "fieldset" to "industry_occupation"
        )

        return searchApi.fetchList(header, queryMap)
    }

    fun fetchWorkingWith(): Resource<Lookup> {
        val queryMap = mutableMapOf<String, String>(
            "fieldset" to "working_with"
        )

        return searchApi.fetchList(header, queryMap)
    }

}
