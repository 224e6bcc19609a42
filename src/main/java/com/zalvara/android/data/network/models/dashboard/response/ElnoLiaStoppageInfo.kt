package com.zalvara.android.data.network.models.dashboard.response

/** The stoppage part of the Pay-to-stay offer, under the name ElnoLiaUtils reads it by. */
typealias ElnoLiaStoppageInfo = ElnoLiaConfigInfo.StoppageInfo
