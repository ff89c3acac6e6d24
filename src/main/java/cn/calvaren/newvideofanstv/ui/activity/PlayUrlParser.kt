/*
 * Holds playback helpers that need no instance: the episode index that PlayerActivity writes, and
 * two pure functions that pick or recognise a media URL.
 */
package cn.calvaren.newvideofanstv.ui.activity

import cn.calvaren.newvideofanstv.data.remote.model.PlayData

/**
 * Index of the episode playing (read by the controller cover), and the media URL picked from a
 * resolve answer.
 */
class PlayUrlParser {
    companion object {
        // index in the episode list, not the episode number
        var position = 0

        /**
         * The play entry marked default == 1, else the first one; null when the answer holds none.
         */
        fun parse(data: PlayData?): String? {
            // Streams with a null play_list add nothing; e.g. streams [[a, b(default 1)], null]
            // flatten to [a, b] and give b.
            val plays = data?.streams?.flatMap { it.play_list ?: emptyList() } ?: return null
            // An empty url on the chosen entry gives null; other entries are not tried.
            return (plays.firstOrNull { it.default == 1 } ?: plays.firstOrNull())?.url?.takeIf { it.isNotEmpty() }
        }

        /**
         * A requested resource that is a media stream (HLS playlist or MP4 file).
         */
        fun isStream(url: String): Boolean = Regex(".+\\.(m3u8|mp4)(\\?.*)?", RegexOption.IGNORE_CASE).matches(url)
    }
}
