/*
 * A tab whose look lives entirely in its custom view. Setting the text switches between an
 * icon-only look for "Search" and a labelled card for every other title, and "Meets" also shows a
 * badge. getText reads the label back from the view.
 */
package app.matches.profilecard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.material.tabs.TabLayout
import com.zalvara.android.R

class CustomTabItem(view: View) : TabLayout.Tab() {


    init {
        setCustomView(view)
    }

    override fun setText(text: CharSequence?): TabLayout.Tab {
        // This calls equals on the CharSequence, so a styled or non-String CharSequence with the
        // same letters takes the else branch.
        if(text == "Search") {
            customView?.findViewById<CardView>(com.telishaadi.android.R.id.cv_text)?.visibility = View.GONE
            customView?.findViewById<ImageView>(R.id.icon)?.visibility = View.VISIBLE
            customView?.findViewById<View>(com.telishaadi.android.R.id.meet_badge)?.visibility = View.GONE
        } else {
            customView?.findViewById<ImageView>(R.id.icon)?.visibility = View.GONE
            customView?.findViewById<TextView>(R.id.text)?.setText(text)
            customView?.findViewById<CardView>(com.telishaadi.android.R.id.cv_text)?.visibility = View.VISIBLE
            // This branch can only show the badge. Once shown, it stays visible until the tab text
            // is set to "Search".
            if(text == "Meets") {
                customView?.findViewById<View>(com.telishaadi.android.R.id.meet_badge)?.visibility = View.VISIBLE
            }
        }
        return this
    }


    override fun getText(): CharSequence? {
        return  customView?.findViewById<TextView>(R.id.text)?.text
    }

}
