package app.zalvetia

/** The similar profiles are ready to show: the state the profile page handles as SimilarActionDone. */
typealias ZalveTiaSuccessState = zalvetia.SimilarActionDone
