package com.zalvara.android.ui.inbox.expiring.listing

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.v1.MultiInboxListingFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The received requests that are about to expire, as an inbox listing on a screen of its own.
 * An empty listing's action closes it.
 */
class ExpiringListInboxActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is kept across recreation so the restored listing finds its container again.
        val containerId = savedInstanceState?.getInt(STATE_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        val container = FrameLayout(this).apply { id = containerId }
        setContentView(container)
        supportActionBar?.title = "Expiring requests"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            val listing = MultiInboxListingFragment().apply {
                arguments = Bundle().apply {
                    putString("inbox_screen", INBOX_SCREEN.EXPIRING.name)
                    putStringArrayList("profile_types", arrayListOf(ProfileTypeConstants.received_expiring.name))
                    putString(EXTRA_SOURCE, intent.getStringExtra(EXTRA_SOURCE).orEmpty())
                }
            }
            supportFragmentManager.beginTransaction().replace(container.id, listing).commit()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<View>(android.R.id.content)?.let { content ->
            ((content as? android.view.ViewGroup)?.getChildAt(0))?.let { outState.putInt(STATE_CONTAINER_ID, it.id) }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val EXTRA_SOURCE = "source"
        private const val STATE_CONTAINER_ID = "container_id"
    }
}
