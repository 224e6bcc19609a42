/*
 * Stand-in for Google Sign-In (play-services-auth's GoogleSignIn and GoogleSignInClient), which
 * can't be had here: the sign-in "account picker" signs in the backend stand-in's member. The
 * client's sign-in intent opens nothing; the host hands its result back, and
 * getSignedInAccountFromIntent asks the backend stand-in (GET standin/google-account) for the
 * member's Google account and the ID token Google would issue for it. A result intent carrying
 * "standin_cancelled" fails as a cancelled sign-in does.
 */
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL

object GoogleSignIn {
    const val ACTION = "standin.google.SIGN_IN"

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        if (data == null || data.getBooleanExtra("standin_cancelled", false))
            return Tasks.forException(ApiException(Status(12501)))
        var account: JsonObject? = null
        val base = System.getProperty("zalvara.backend.url").orEmpty().let { if (it.endsWith("/")) it else "$it/" }
        Thread { account = runCatching { JsonParser.parseString(URL(base + "standin/google-account").readText()).asJsonObject }.getOrNull() }
            .apply { start(); join() }
        val json = account ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.NETWORK_ERROR)))
        fun field(key: String) = json.get(key)?.takeUnless { it.isJsonNull }?.asString
        return Tasks.forResult(
            GoogleSignInAccount.zaa(field("id"), field("idToken"), field("email"), "${field("givenName")} ${field("familyName")}",
                field("givenName"), field("familyName"), null, Long.MAX_VALUE / 1000, field("id").orEmpty(), HashSet<Scope>())
        )
    }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent get() = Intent(GoogleSignIn.ACTION)

    fun signOut(): Task<Void?> = Tasks.forResult(null)
}
