package viewscope

import android.view.View
import com.telishaadi.android.R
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

    // View tags need an id of the app's resources as their key.
    private val scopeKey = R.id.view_scope_tag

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
