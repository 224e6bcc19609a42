package com.zalvara.android.ui.stoppage.csat.free

/**
 * What the customer-satisfaction stop page shows.
 */
interface ICustomerSatisfactionFreeContrat {
    /** The highlighted rating; default when none is picked. */
    enum class Rating { default, one, two, three, four, five }

    /** The illustration the page shows. */
    enum class ImageType { hunky, dory }
}
