package com.zalvara.android.data.network.zend_api.payment_new.models

/** A question of the plans' FAQ and its answer; [isselected] while it is open. */
data class FaqDataModel(val header: String, val desc: String, var isselected: Boolean = false)
