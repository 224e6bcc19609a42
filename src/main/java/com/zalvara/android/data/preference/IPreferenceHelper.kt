package com.zalvara.android.data.preference

/**
 * The member's stored session and app data.
 */
interface IPreferenceHelper {
    var experimentInfo: ExperimentInfo
}
