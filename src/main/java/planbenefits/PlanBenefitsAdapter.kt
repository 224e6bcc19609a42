/*
 * Pages a ViewPager through benefit pairs. For each position it inflates one page, fills its two
 * title views from that position's pair and adds the page to the container. The inflated view is
 * also the page's key, so the identity check and destroyItem both work on that same view.
 */
package planbenefits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.telishaadi.android.R
import com.zalvara.android.feature.premium_bottom_nav.data.network.model.Benefit

/** The order summary's benefit pages, two benefits a page (a page's second may be empty: no title). */
class PlanBenefitsAdapter(private val pages: List<Pair<Benefit, Benefit>>) : PagerAdapter() {

    override fun getCount() = pages.size

    /**
     * instantiateItem returns the page view itself, so a view belongs to a page only when it is
     * that very object.
     */
    override fun isViewFromObject(view: View, page: Any) = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(container.context).inflate(R.layout.item_plan_benefits_page, container, false)
        val (first, second) = pages[position]
        page.findViewById<TextView>(R.id.tv_benefit_first).text = first.title
        page.findViewById<TextView>(R.id.tv_benefit_second).apply {
            text = second.title
            // GONE rather than INVISIBLE, so the empty second title takes no room on the page.
            visibility = if (second.title.isEmpty()) View.GONE else View.VISIBLE
        }
        container.addView(page)
        return page
    }

    /**
     * The page key is the view added in instantiateItem, so the cast always holds for pages made
     * here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)
}
