/*
 * Activity whose only work, when created, is setting the matches list container layout as its
 * content.
 */
package com.zalvara.android.ui.matches.revamp.container

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telishaadi.android.R

class MatchesListContainerFragment : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matches_list_container_fragment)
    }
}
