/*
 * Builds and holds a Google Sign-In client that asks for email, profile and an ID token for the
 * app's web client id. It rebuilds the client on demand when it is missing. The client stays null
 * while the context is null, so getClient can return null and signOut then does nothing.
 */
package app.di.achievement

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.telishaadi.android.R

class GoogleSignInHelper(var context: Context?) {

    private var client: GoogleSignInClient? = null

    init {
        configure()
    }

    fun getClient(): GoogleSignInClient? {
        if (client != null) return client

        configure()

        return client
    }

    fun signOut() {
        if (client != null) {
            client!!.signOut()
        } else {
            configure()
            client?.signOut()
        }
    }

    /**
     * Rebuilds only when a context is present; otherwise the client is left as it was.
     */
    private fun configure() {
        if (context != null) {
            client = GoogleSignIn.getClient(
                context!!,
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                       .requestEmail()
                       .requestIdToken(context!!.getString(R.string.default_web_client_id))
                       .requestProfile()
                       .requestScopes(Scope("email"), Scope("profile"))
                       .build()
            )
        }
    }

}
