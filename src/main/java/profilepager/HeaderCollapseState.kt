package profilepager

/**
 * How the collapsible profile header of a pager should look: collapsed or expanded, and whether
 * the change animates.
 */
data class HeaderCollapseState(val collapse: Boolean, val animate: Boolean)
