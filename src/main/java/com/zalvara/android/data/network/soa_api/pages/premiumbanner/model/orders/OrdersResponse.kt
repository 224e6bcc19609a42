package com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.orders

import com.google.gson.annotations.SerializedName

/** The member's orders that match a query, each with its basic status. */
data class OrdersResponse(@SerializedName("orders") val orders: List<Order> = emptyList()) {
    data class Order(@SerializedName("basic") val basic: Basic = Basic())
    data class Basic(@SerializedName("order_id") val orderId: String = "", @SerializedName("status") val status: String = "")
}
