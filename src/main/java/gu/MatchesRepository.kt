package gu

import itsamatch.ItsAMatchUseCase

/**
 * The matches data source the matches list is built with; for the list it answers whether an
 * accepted profile is a match, through [ItsAMatchUseCase].
 */
interface MatchesRepository : ItsAMatchUseCase
