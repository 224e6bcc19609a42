/*
 * Builds the intent for the account-deletion screen by experiment bucket. Bucket B opens
 * AccountDeleteRedesignActivity, and any other bucket, null included, opens AccountDeleteActivity.
 */
package app.ui.common

import android.content.Context
import android.content.Intent
import com.zalvara.android.ui.account_deletion.views.AccountDeleteActivity
import com.zalvara.android.ui.account_deletion.views.AccountDeleteRedesignActivity
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class AccountDeleteIntentFactory(private val mContext: Context,
                                 private val experimentBucket: ExperimentBucket?) {

    fun createAccountDeleteIntent(): Intent {
        return if(experimentBucket==ExperimentBucket.B) Intent(mContext, AccountDeleteRedesignActivity::class.java)
        else Intent(mContext, AccountDeleteActivity::class.java)
    }
}
