/*
 * Hosts the multiple-profile fragment and passes this activity's intent extras to it as arguments.
 * The fragment is added only on first creation, because after recreation the fragment manager
 * restores it itself.
 */
package com.zalvara.android.ui.rog.multiple_profile

import android.os.Bundle
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.telishaadi.android.R

class ROGMultipleProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rogmultiple_profile)
        if (savedInstanceState == null) {
            setUp()
        }
    }

    override fun setUp() {
        openFragment()
    }

    fun openFragment() {
        val fragment = ROGMultiplePrflOptnFragment()
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment, "current_fragment")
                .commit()
    }


}
