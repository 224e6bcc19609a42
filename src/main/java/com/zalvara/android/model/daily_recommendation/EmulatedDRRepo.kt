/*
 * A DRRepo variant whose refresh reads a bundled JSON asset and stores it through saveDR. All
 * constructor dependencies except the context go straight to DRRepo. The default SharedPreferences
 * and the AssetHelper are built from the context lazily, only on first access.
 */
package com.zalvara.android.model.daily_recommendation

import executors.AppExecutors
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.chat.block.ProfileViewModelContract
import app.di.ProfilePagingStore
import com.google.gson.Gson
import com.zalvara.android.data.network.soa_api.dr.DRApi
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.repo.AssetHelper
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.repo.counts.CountLocalProvider
import dao.ProfileDao

class EmulatedDRRepo(
    val context: Context,
    profileDetailRepo: ProfileViewModelContract,
    preference: IPreferenceHelper,
    appExecutors: AppExecutors,
    api: DRApi,
    pageRepo: ProfilePagingStore,
    errorLabelRepo: ErrorLabelRepo,
    profileDao: ProfileDao,
    profileListCountRepo: CountLocalProvider
) :
    DRRepo(
        profileDetailRepo,
        preference,
        appExecutors,
        api,
        pageRepo,
        errorLabelRepo,
        profileDao,
        profileListCountRepo
    ) {

    val defaultSharedPref: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    val assetHelper: AssetHelper by lazy {
        return@lazy AssetHelper(context)
    }
    var mFakeNODRViewedState = false

    var mCurrentEmulation = 0
    /**
     * Returns without saving when canSync reports false. Otherwise the asset text is parsed with a
     * new Gson instance into DRApi.DRData and handed to saveDR, so the stored data depends on the
     * asset file's contents.
     */
    override fun refresh() {
        if (!canSync()) return
        defaultSharedPref.getInt("dr_emulation", 0)
        val json = assetHelper.readAsset("dr_test_payload/empty.json")

        saveDR(Gson().fromJson(json, DRApi.DRData::class.java))
    }

}
