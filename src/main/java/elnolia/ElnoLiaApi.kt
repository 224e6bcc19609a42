package elnolia

/**
 * The Pay-to-stay (free-trial stoppage) service that ElnoLiaRepositoryImpl is built with; the
 * repository answers from the stored offer and calls none of its endpoints.
 */
interface ElnoLiaApi
