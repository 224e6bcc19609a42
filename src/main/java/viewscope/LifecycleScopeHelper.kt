package viewscope

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Coroutine scopes for views: the lifecycle scope of the view's owner when it has one, else a
 * main scope kept on the view and cancelled when the view is detached.
 */
object LifecycleScopeHelper {

    // A tag key must be an app resource id (View.generateViewId() ids are refused by setTag).
    private val scopeKey = com.telishaadi.android.R.id.view_coroutine_scope

    /** The scope for work tied to [view]. */
    @JvmStatic
    fun scopeOf(view: View): CoroutineScope {
        view.findViewTreeLifecycleOwner()?.let { return it.lifecycleScope }
        (view.getTag(scopeKey) as? CoroutineScope)?.let { return it }
        val scope = MainScope()
        view.setTag(scopeKey, scope)
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                scope.cancel()
                v.setTag(scopeKey, null)
                v.removeOnAttachStateChangeListener(this)
            }
        })
        return scope
    }

    /** Same as [scopeOf]. */
    @JvmStatic
    fun viewScope(view: View): CoroutineScope = scopeOf(view)
}
