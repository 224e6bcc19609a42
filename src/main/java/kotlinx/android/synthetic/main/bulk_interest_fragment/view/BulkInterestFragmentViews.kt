package kotlinx.android.synthetic.main.bulk_interest_fragment.view

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.telishaadi.android.R

/*
 * The views of layout bulk_interest_fragment, looked up by id on the view that holds them, under
 * the names the Kotlin Android Extensions gave them.
 */

val View.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)

val View.btn_conect_all: Button get() = findViewById(R.id.btn_conect_all)
