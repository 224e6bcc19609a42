/*
 * Hosts one detail screen picked by a ScreenContentType extra stored under "SCREEN_CONTENT_TYPE".
 * onCreate reads that extra and, for PhoneBook, makes the toolbar the action bar with an up arrow
 * and puts a PhoneBookFragment into the fragment container. The toolbar's up arrow is routed
 * through onOptionsItemSelected into onBackPressed, so both ways of leaving end with the same
 * slide-out-right animation.
 */
package com.zalvara.android.feature.premium_bottom_nav.presentation.details_screen_container.activity

import android.os.Bundle
import android.view.MenuItem
import bindings.DetailsContainerBinding
import com.zalvara.android.ui.inbox.phonebook.PhoneBookFragment
import com.shaaditech.helpers.activity.BaseActivity
import com.telishaadi.android.R

class OneTouchPremiumDetailsContainerActivity : BaseActivity<DetailsContainerBinding>() {

    override val layoutResId: Int
        get() = R.layout.activity_premium_bottom_nav_details_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openRequestedScreen()
    }



    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after super so the slide animation replaces the default exit transition of the
        // finishing activity.
        overridePendingTransition(R.anim.slide_in_left_default, R.anim.slide_out_right_default)
    }

    /**
     * Get screen content type from intent and call
     * corresponding method to open requested screen
     */
    private fun openRequestedScreen() {
        // A missing bundle or extra gives null, and then no screen is opened and only the bare
        // layout shows.
        val screenContentType = intent.extras?.getParcelable<ScreenContentType>("SCREEN_CONTENT_TYPE")

        screenContentType?.run {
            when (this) {
                ScreenContentType.PhoneBook -> {
                    showPhoneBookScreen()
                }
            }
        }
    }

    /**
     * Set up corresponding UI related configurations
     * and open phone book screen
     */
    private fun showPhoneBookScreen() {
        // Set toolbar title and use it as the action bar
        binding.toolbarLayout.toolbar.apply {
            title = context.getString(R.string.topnav_phonebook)
            setSupportActionBar(binding.toolbarLayout.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val fragment = PhoneBookFragment()
        // A fragment already in the container, such as one the fragment manager restored after
        // recreation, is kept rather than replaced by a second copy. The new PhoneBookFragment
        // object is created either way but is only committed when the container is empty.
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null) fragmentTransaction.replace(binding.fragmentContainer.id, fragment).commit()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow enabled in showPhoneBookScreen arrives here and is handled as a back
            // press, so it gets the same animation.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
