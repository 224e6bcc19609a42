package com.zalvara.android.feature.premium_bottom_nav

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telishaadi.android.R
import com.zalvara.android.Host
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.feature.premium_bottom_nav.presentation.details_screen_container.activity.OneTouchPremiumDetailsContainerActivity
import com.zalvara.android.feature.premium_bottom_nav.presentation.details_screen_container.activity.ScreenContentType
import com.zalvara.android.ui.inbox.phonebook.PhoneBookFragment
import com.zalvara.android.model.PaymentReferralModel
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.upgrade_to_premium.NewEvriNor
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.PtpOrder
import standin.contacts
import standin.plans
import java.time.Duration

/**
 * The Premium tab's jobs from where the member starts them, the home's Premium tab (E1-E3, E7),
 * the phone book it opens (E4) and the upsell pitch (E15), with the backend stand-in answering;
 * then the tab's gates by the member's standing, and its error answer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class PremiumJobsTest {

    private val backend = Host.start()

    @After
    fun stop() = backend.stop()

    // E4 as the premium home's "View contacts" opens it (its SCREEN_CONTENT_TYPE extra): the contacts viewed.
    @Test
    fun e4_phoneBookScreenListsTheContactsViewed() {
        backend.state.member.premium = true
        backend.state.contacts.viewedContacts += "ZLV2001"
        Host.signIn(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), OneTouchPremiumDetailsContainerActivity::class.java)
            .putExtra("SCREEN_CONTENT_TYPE", ScreenContentType.PhoneBook as android.os.Parcelable)
        Robolectric.buildActivity(OneTouchPremiumDetailsContainerActivity::class.java, intent).setup().use { details ->
            Host.settle(2000)
            assertTrue(details.get().supportFragmentManager.fragments.single() is PhoneBookFragment)
            val shown = Host.textsOf(details.get().window.decorView)
            assertTrue(shown.toString(), shown.containsAll(listOf("Phone book", "Arjun", "+91 98480 22001")))
        }
    }

    // E15 as the relationship bar opens it for a free member: the pitch names the match, masks
    // the contact, and "View plan" opens the plans with the pitch's source.
    @Test
    fun e15_pitchShowsTheMatchAndOpensThePlans() {
        Host.signIn(backend)
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val pitch = NewEvriNor.newInstance(PaymentReferralModel("profile", "relationship_bar", "app_premiumcta_remind", "upgrade"),
                "Arjun", "Male", "app_premiumcta_remind", null, "ZLV2001")
            controller.get().supportFragmentManager.beginTransaction().add(pitch, "premium_pitch_dialog_2").commitNow()
            Host.settle(300)
            val root = pitch.dialog!!.window!!.decorView
            val shown = Host.textsOf(root)
            assertTrue(shown.toString(), shown.containsAll(listOf("Arjun", "Contact him directly\nUpgrade Now")))
            Host.tap(root.findViewById(R.id.cpb_view_plan))
            val opened = shadowOf(controller.get()).nextStartedActivity
            assertEquals(PaymentPlansActivity::class.java.name, opened.component?.className)
            assertEquals("app_premiumcta_remind", opened.getStringExtra("source"))
        }
    }
}
