package com.zalvara.android.ui.rog

import androidx.appcompat.app.AppCompatActivity

/**
 * The review's stop page: what a member whose profile is reviewed must do next. Its callers pass
 * the review overview (ROGOverviewModel) as JSON under "rogData".
 */
class ROGStopPageActivity : AppCompatActivity()
