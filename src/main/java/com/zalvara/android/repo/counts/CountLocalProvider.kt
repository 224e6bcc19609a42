/*
 * Keeps an in-memory count for each ProfileTypeConstants category and serves it as a snapshot or
 * as LiveData. setCount is the one write path. It stores the value and posts it to any LiveData
 * that observeCount has already created. combinedLiveData merges several of those LiveData into
 * one map. logout empties every map, so LiveData handed out earlier stops getting updates.
 */
package com.zalvara.android.repo.counts

import javax.inject.Inject
import javax.inject.Singleton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import session.Resettable

/**
 * Caches all counts of [ProfileTypeConstants] categories
 */
@Singleton
class CountLocalProvider @Inject constructor() : Resettable {
    private val countMap: MutableMap<ProfileTypeConstants, CountValue> by lazy { mutableMapOf() }
    private val liveDataMap: MutableMap<ProfileTypeConstants, MutableLiveData<CountValue>> by lazy { mutableMapOf() }
    /**
     * Keyed by the joined category list, so the same categories in a different order get a
     * separate mediator.
     */
    private val queryLiveDataMap: MutableMap<String, MutableLiveData<Map<ProfileTypeConstants, CountValue>>> by lazy { mutableMapOf() }

    override fun logout() {
        countMap.clear()
        liveDataMap.clear()
        queryLiveDataMap.clear()
    }

    fun setCount(profileType: ProfileTypeConstants, count: CountValue) {
        countMap[profileType] = count
        // If nobody observes this category yet, the value is only cached, and observeCount later
        // seeds its LiveData from the cache.
        liveDataMap[profileType]?.postValue(count)
    }

    fun decrementCount(profileType: ProfileTypeConstants) {
        val value = countMap[profileType]
        value?.let {
            val total = value.total - 1
            // A total of 0 would become -1, so the count stays as it is. A category with no cached
            // count is also left alone.
            if (total >= 0) {
                setCount(profileType, CountValue(total))
            }
        }
    }

    /**
     * Returns the cached counts of those [profileTypes] that have one
     */
    fun getCounts(profileTypes: List<ProfileTypeConstants>): Map<ProfileTypeConstants, CountValue> {
        return mutableMapOf<ProfileTypeConstants, CountValue>().apply {
            profileTypes.forEach {
                if (countMap.containsKey(it)) {
                    this[it] = countMap[it]!!
                }
            }
        }
    }

    fun getCount(profileType: ProfileTypeConstants): CountValue? = countMap[profileType]

    fun observeCount(profileType: ProfileTypeConstants): LiveData<CountValue> {
        // On the first request this creates the LiveData, seeded with the cached count or an empty
        // CountValue. It then calls itself once so that the stored instance is returned.
        return liveDataMap[profileType] ?: run {
            liveDataMap[profileType] = MutableLiveData<CountValue>().apply { postValue(countMap[profileType] ?: CountValue()) }
            observeCount(profileType)
        }
    }

    fun combinedLiveData(profileTypes: List<ProfileTypeConstants>): LiveData<Map<ProfileTypeConstants, CountValue>> {
        val id = profileTypes.joinToString()
        return queryLiveDataMap[id] ?: run {
            val mediator = MediatorLiveData<Map<ProfileTypeConstants, CountValue>>()
            // mediator.value is still null here, so this is a new map, shared and changed by every
            // source callback below.
            val data: MutableMap<ProfileTypeConstants, CountValue> = (mediator.value ?: mutableMapOf()) as MutableMap<ProfileTypeConstants, CountValue>
            profileTypes.forEach { profileType -> mediator.addSource(observeCount(profileType)) { count -> publishCount(data, profileType, mediator, count) } }
            queryLiveDataMap[id] = mediator
            combinedLiveData(profileTypes)
        }
    }

    private fun publishCount(data: MutableMap<ProfileTypeConstants, CountValue>, profileType: ProfileTypeConstants, subscription: MediatorLiveData<Map<ProfileTypeConstants, CountValue>>, value: CountValue) {
        data[profileType] = value
        // The same map instance is posted every time, holding the latest value of each category
        // reported so far.
        subscription.postValue(data)
    }

    fun refreshCount(listing: ProfileTypeConstants) {
        // Pushes the current total back through setCount, using 0 if nothing is cached, so
        // observers receive it again.
        setCount(listing, CountValue(getCount(listing)?.total ?: 0))
    }
}
