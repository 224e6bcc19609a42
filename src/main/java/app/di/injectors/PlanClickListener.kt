/*
 * Callback receiving the plan whose card-details button was tapped.
 */
package app.di.injectors

import com.zalvara.android.data.payment.ShowBankModel

interface PlanClickListener {
    fun onPlanSelected(showBankModel: ShowBankModel)
}
