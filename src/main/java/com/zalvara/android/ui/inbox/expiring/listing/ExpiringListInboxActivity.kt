/*
 * Hosts the expiring-request listing fragment and owns the heading and Accept all button around
 * it. The fragment drives both through IHaveAcceptAllButton and ICanChangeHeader. A tap on the
 * button is passed back to whichever fragment sits in the container, if that fragment implements
 * ICanAcceptAll.
 */
package com.zalvara.android.ui.inbox.expiring.listing

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.telishaadi.android.R
import com.zalvara.android.ui.inbox.expiring.listing.v1.ExpiringInboxListFragmentV2
import com.zalvara.android.ui.inbox.expiring.listing.v1.ICanAcceptAll
import com.zalvara.android.ui.inbox.expiring.listing.v1.ICanChangeHeader
import com.zalvara.android.ui.inbox.expiring.listing.v1.IHaveAcceptAllButton

/**
 * The received requests that are about to expire (ExpiringInboxListFragmentV2), under their
 * heading and the "Accept all" button the listing shows or hides. An empty listing's action
 * closes it.
 */
class ExpiringListInboxActivity : AppCompatActivity(), IHaveAcceptAllButton, ICanChangeHeader {

    /**
     * Looked up on every access, so it can only be used after setContentView in onCreate.
     */
    private val acceptAllButton: Button get() = findViewById(R.id.btn_accept_all)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expiring_list_inbox)
        supportActionBar?.title = getString(R.string.expiring_requests_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The listing is added only on a first launch. After recreation the FragmentManager has
        // already restored it, and replacing it would lose its state.
        if (savedInstanceState == null) {
            // A missing source extra is passed as an empty string.
            val listing = ExpiringInboxListFragmentV2.newInstance(intent.getStringExtra(EXTRA_SOURCE).orEmpty(), "")
            supportFragmentManager.beginTransaction().replace(R.id.fl_expiring_list, listing).commit()
        }
        acceptAllButton.setOnClickListener {
            (supportFragmentManager.findFragmentById(R.id.fl_expiring_list) as? ICanAcceptAll)?.acceptAll()
        }
    }

    override fun showButton() {
        acceptAllButton.visibility = View.VISIBLE
    }

    override fun hideButton() {
        acceptAllButton.visibility = View.GONE
    }

    override fun showAcceptAllHeading(number: Int) {
        // The count fills the placeholder in expiring_requests_accepted; showDefaultHeading does
        // the same with the received-requests count.
        findViewById<TextView>(R.id.tv_expiring_heading).text = getString(R.string.expiring_requests_accepted, number)
    }

    override fun showDefaultHeading(myReceivedRequestsCount: Int) {
        findViewById<TextView>(R.id.tv_expiring_heading).text = getString(R.string.expiring_requests_heading, myReceivedRequestsCount)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        const val EXTRA_SOURCE = "source"
    }
}
