/*
 * Callback contract with one hook each for a RenvaNiaWork, a DRRedesignFragment and a
 * DRInitializationIntentService, letting an implementer receive those instances.
 */
package renvania

import com.zalvara.android.model.daily_recommendation.RenvaNiaWork
import com.zalvara.android.service.DRInitializationIntentService
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign.DRRedesignFragment

interface RenvaNiaListener {

    fun onRenvaNiaWork(work: RenvaNiaWork)

    fun onDrRedesignFragment(fragment: DRRedesignFragment)

    fun onDrInitializationService(service: DRInitializationIntentService)
}
