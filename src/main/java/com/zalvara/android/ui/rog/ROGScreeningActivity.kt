/*
 * Hosts the profile screening flow. On first creation it adds a ROGProfileScreeningFragment with a
 * slide-in animation, passing along the isFromSelfie flag from the launching intent, where a
 * missing extra reads as false.
 */
package com.zalvara.android.ui.rog

import android.os.Bundle
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.rog.multiple_profile.ROGProfileScreeningFragment
import com.telishaadi.android.R

class ROGScreeningActivity : BaseActivity() {
    override fun setUp() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rogphoto_screening)
        val isFromSelfie = intent.getBooleanExtra("isFromSelfie", false)
        val bundle = Bundle()
        bundle.putBoolean("isFromSelfie", isFromSelfie)

        // On recreation the fragment manager restores the fragment it already added, so adding
        // another here would stack a duplicate in the container.
        if (savedInstanceState != null) return
        val fragment = ROGProfileScreeningFragment()
        fragment.arguments = bundle
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right_default, R.anim.slide_out_left_default)
        fragmentTransaction.add(R.id.container, fragment, "current_fragment").commit()
    }

}
