package com.zalvara.android.ui.on_boarding

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalvara.android.data.Dao.AbstractDao
import com.zalvara.android.data.Dao.MatchesTableModelDao
import com.zalvara.android.ui.chat.chat.db.DatabaseManager
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.utils.extensions.setColumnContent

/**
 * The onboarding screen opened after registration (or on a daily/weekly trigger) when onboarding
 * picks are stored: it tells the member how many matches were picked for them and goes on to the
 * home. Extras: [A] (the trigger type's name), "IS_STOPPAGE", "IS_POSTlOGIN".
 */
class OnBoardingActivity : AppCompatActivity() {

    private val triggerType: OnboardingRepo.TriggerType by lazy {
        intent.getStringExtra(A)
            ?.let { name -> OnboardingRepo.TriggerType.values().firstOrNull { it.name == name } }
            ?: OnboardingRepo.TriggerType.reg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val count = try {
            MatchesTableModelDao(DatabaseManager.getInstance().db, MatchesTableModelDao::class.java)
                .getDataCount(AbstractDao.ColumnPair("MATCHES_TYPE", OnboardingRepo.ONBOARDING_MATCHES_TYPE))
        } catch (e: Exception) {
            0L
        }
        setColumnContent(
            TextView(this).apply {
                textSize = 20f
                gravity = Gravity.CENTER
                text = if (triggerType == OnboardingRepo.TriggerType.reg) "Welcome! We found $count matches for you"
                else "$count new matches picked for you"
            },
            Button(this).apply {
                text = "Continue"
                setOnClickListener { openHome() }
            },
            gravity = Gravity.CENTER
        )
    }

    private fun openHome() {
        val isStoppage = intent.getBooleanExtra("IS_STOPPAGE", false)
        if (!isStoppage) {
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        finish()
    }

    companion object {
        /** Extra key of the trigger type's name. */
        const val A = "trigger_type"
    }
}
