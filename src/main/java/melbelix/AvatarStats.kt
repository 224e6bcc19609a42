package melbelix

/**
 * Holds avatar (url, caption) pairs and the total profile count.
 */
data class AvatarStats(val avatars: List<Pair<String, String>>,val totalCount:Int)
