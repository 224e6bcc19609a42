package itsamatch

/**
 * The outcome of checking whether an accepted profile is a match, as the matches list reads it.
 * Interfaces, so a result type of the its-a-match use case can take these roles.
 */
interface ItsAMatchResult {

    /** A match the member can celebrate for free; [match] is what the its-a-match screen shows. */
    interface FreeMatch : ItsAMatchResult {
        val match: FreeItsAMatchInput
    }
}
