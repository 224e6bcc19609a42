package actions

/**
 * A card state asking the screen to open a list of profiles (their ids in [data]).
 */
interface ShowListState {
    val data: Collection<String>
}
