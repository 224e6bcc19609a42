package viewcontact

/**
 * What the view-contact dialog shows: loading, the contact details, a refusal with its short
 * code, or a failure without one.
 */
sealed class ViewContactState
