/*
 * Builds tooltip balloons that list up to four verification proof strings and shows one of them
 * next to the tapped view. Two balloons are prepared, one for above the view and one for below it.
 * handleToolTipUi writes one proof into one of four fixed rows per call.
 * showVerificationProofsPopup runs that for every index on both balloons. It then shows only one
 * balloon, chosen by comparing the reference view's vertical position with the app bar height.
 */
package com.zalvara.android.ui.inbox.stack

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import com.zalvara.android.utils.Utils
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R

class VerificationPopHelper {

    /**
     * Only indices 0 to 3 match a branch, so any proof past the fourth is ignored; each call
     * reveals just the row for its index and leaves the other rows as they were.
     */
    private fun handleToolTipUi(balloonWindow: Balloon, inx: Int, proofs: List<String>) {
        val view = balloonWindow.getContentView()
        val tvVerification1 = view.findViewById<TextView>(R.id.tv_verification1)
        val tvVerification2 = view.findViewById<TextView>(R.id.tv_verification2)
        val tvVerification3 = view.findViewById<TextView>(R.id.tv_verification3)
        val tvVerification4 = view.findViewById<TextView>(R.id.tv_verification4)
        when (inx) {
            0 -> {
                tvVerification1.text = proofs[inx]
                tvVerification1.visibility = View.VISIBLE
            }
            1 -> {
                tvVerification2.text = proofs[inx]
                tvVerification2.visibility = View.VISIBLE
            }
            2 -> {
                tvVerification3.text = proofs[inx]
                tvVerification3.visibility = View.VISIBLE
            }
            3 -> {
                tvVerification4.text = proofs[inx]
                tvVerification4.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The context must be an Activity, because it is cast to one to read the app bar size.
     */
    fun showVerificationProofsPopup(context: Context, proofs: List<String>, viewNotToOverlap: View, viewClicked: View) {
        val tooltipToShowOnTop = BalloonUtils.getCustomListBalloonForVerificationTop(context)
        val tooltipToShowOnBottom = BalloonUtils.getCustomListBalloonForVerificationBottom(context)

        var i = 0
        // Visits indices 0 to size-1 for both balloons; for example, three proofs fill rows one to
        // three in each, while an empty list reveals no rows.
        while (i <= proofs.size - 1) {
            handleToolTipUi(tooltipToShowOnTop, i, proofs)
            handleToolTipUi(tooltipToShowOnBottom, i, proofs)
            i++
        }
        // The log reads index 0 as X and index 1 as Y; only index 1 decides the placement.
        val location = BalloonUtils.getViewLocationCoordinates(viewNotToOverlap)
        Utils.showLog("ProfileCardView2 X " + location[0] + " Y " + location[1])

        // If the view sits within the app bar area there is no room above it, so show the tooltip below
        val defaultAppBarSize = BalloonUtils.getAppBarSizeAsPerDisplay((context as Activity))
        // Equality counts as inside the app bar, so a Y of 150 with a bar size of 150 puts the
        // tooltip below.
        if (location[1] <= defaultAppBarSize) {
            tooltipToShowOnBottom.showAlignBottom(viewClicked)
            // Dismiss handling is registered only on the balloon actually shown; the other one is
            // never displayed.
            BalloonUtils.handleToolTipDismiss(context, tooltipToShowOnBottom)
        } else {
            tooltipToShowOnTop.showAlignTop(viewClicked)
            BalloonUtils.handleToolTipDismiss(context, tooltipToShowOnTop)
        }
    }

}
