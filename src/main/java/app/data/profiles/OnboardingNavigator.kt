/*
 * Decides whether to start the onboarding screen by checking the local matches table for
 * onboarding rows. If any exist, it launches OnBoardingActivity with the stoppage flag, the
 * post-login flag and the trigger type as extras. Otherwise it runs the caller's onNoData callback
 * instead.
 */
package app.data.profiles

import android.content.Context
import android.content.Intent
import com.zalvara.android.data.Dao.AbstractDao
import com.zalvara.android.data.Dao.MatchesTableModelDao
import com.zalvara.android.ui.chat.chat.db.DatabaseManager
import com.zalvara.android.ui.on_boarding.OnBoardingActivity
import com.zalvara.android.ui.on_boarding.OnboardingRepo

class OnboardingNavigator {

    companion object {

        /**
         * Any exception while opening the DAO or counting rows is printed and treated as no
         * matches.
         */
        private fun hasMatches() : Boolean {

            try {
                val matchesTableModelDao =
                    MatchesTableModelDao(DatabaseManager.getInstance().db, MatchesTableModelDao::class.java)
                //matches_type=8 for onboarding matches
                return matchesTableModelDao
                    .getDataCount(AbstractDao.ColumnPair("MATCHES_TYPE", "8")) > 0
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * Exactly one of the two outcomes happens: an activity start or the onNoData call.
         */
        fun openOnboarding(isPostLogin : Boolean, context: Context, onNoData: () -> Unit, isStoppage: Boolean, triggerType: OnboardingRepo.TriggerType) {


            if (hasMatches()) {
                val intent = Intent(context, OnBoardingActivity::class.java)
                intent.putExtra("IS_STOPPAGE", isStoppage)
                intent.putExtra("IS_POSTlOGIN", isPostLogin)
                // The trigger type travels as its enum name string, so the receiver must convert
                // it back by name.
                intent.putExtra(OnBoardingActivity.EXTRA_TRIGGER_TYPE, triggerType.name)
                context.startActivity(intent)
            } else {
                onNoData()
            }


        }
    }
}
