/*
 * Declares what a search view model exposes: it takes Bundle arguments, reacts to keyword changes,
 * and publishes state and result LiveData.
 */
package app.search.lookup

import android.os.Bundle
import androidx.lifecycle.LiveData
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.complete_your_profile.search.models.Search

interface SearchContract {
    fun setParameters(arguments: Bundle)
    val state: LiveData<SearchViewModel.State>
    val results: LiveData<Resource<List<Search>>>
    fun onKeywordChanged(keyword: String)
}
