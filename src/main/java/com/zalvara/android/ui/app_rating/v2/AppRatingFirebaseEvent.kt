package com.zalvara.android.ui.app_rating.v2

/** The rating prompt's steps, as its Firebase events name them. */
enum class AppRatingFirebaseEvent { WelcomeScreen, NotSatisfiedScreen, RateNow, SubmittedFeedback }
