package com.zalvara.android.ui.advanced_search.dataLayer.repository

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.repo.profile.data.PaginatedList

/** Reports a criteria search's list as its status and the number of profiles it found. */
class CriteriaResultObserver(private val result: MediatorLiveData<Resource<Int>>) : Observer<Resource<PaginatedList<String>>> {
    override fun onChanged(value: Resource<PaginatedList<String>>) {
        result.value = when (value.status) {
            Status.SUCCESS -> Resource.success(value.data?.totalItemsAvailable ?: 0)
            else -> Resource(value.status, null, value.message, value.errorModel)
        }
    }
}
