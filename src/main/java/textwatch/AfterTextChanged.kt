package textwatch

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.telishaadi.android.R

/**
 * Tells [onTyping] when the member starts typing (the text is no longer empty) and stops (it is
 * empty again). Setting it again replaces the earlier listener.
 */
fun EditText.afterTextChanged(onTyping: (Boolean) -> Unit) {
    (getTag(R.id.typing_watcher) as? TextWatcher)?.let { removeTextChangedListener(it) }
    val watcher = object : TextWatcher {
        private var typing = text.isNotEmpty()
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val now = !s.isNullOrEmpty()
            if (now != typing) {
                typing = now
                onTyping(now)
            }
        }
    }
    setTag(R.id.typing_watcher, watcher)
    addTextChangedListener(watcher)
}
