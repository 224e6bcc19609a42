/*
 * Holds a member login and a selfie verification status and converts them to a map keyed
 * memberlogin and status, where the status appears as its dotted event string.
 */
package com.zalvara.android.ui.rog.idproof

data class SelfieVerificationTrackingPayload(val memberlogin: String, val status: Status) {

    fun toMap() : Map<String, Any?>{
        return mapOf(
            "memberlogin" to memberlogin,
            "status" to status.value
        )
    }

    companion object{
        /**
         * fromMap returns another map, not a payload, replacing each null or missing entry with an
         * empty string.
         */
        fun fromMap(data: Map<String, Any?>) : Map<String, Any?>{
            val memberLogin = if(data.get("memberlogin") == null) "" else data.get("memberlogin")!!
            val status = if(data.get("status") == null) "" else data.get("status")!!
            return mapOf(
                "memberlogin" to memberLogin,
                "status" to status
            )
        }
    }

    enum class Status(val value: String){
        viewed("selfie.verification.landed"),
        started("selfie.verification.started"),
        completed("selfie.verification.completed"),
        failed("selfie.verification.id_proof"),
        cancel("selfie.verification.abandoned")
    }
}
