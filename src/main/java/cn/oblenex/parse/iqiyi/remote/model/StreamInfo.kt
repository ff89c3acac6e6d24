/*
 * Describes one stream entry with eleven fields and gives it value equality, a matching hash and a
 * log string. Only playlistText and screenSize can be read from outside, and only this class can
 * change them.
 */
package cn.oblenex.parse.iqiyi.remote.model

class StreamInfo {
    private var code = 0

    private var dynamicRange = 0

    private var drmType = 0

    private var fileFormat: String? = null

    private var quality = 0

    private var playlist: String? = null

    var playlistText: String? = null
        private set

    var screenSize: String? = null
        private set

    private var unencryptedDuration = 0

    private var videoDefinition = 0

    private var videoId: String? = null
    /**
     * Compares all eleven fields. The is-check admits only StreamInfo, which Kotlin makes final by
     * default, so no subclass can make the comparison one-sided.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is StreamInfo) return false
        return code == o.code && dynamicRange == o.dynamicRange &&
                drmType == o.drmType && fileFormat == o.fileFormat &&
                quality == o.quality && playlist == o.playlist &&
                playlistText == o.playlistText &&
                screenSize == o.screenSize &&
                unencryptedDuration == o.unencryptedDuration &&
                videoDefinition == o.videoDefinition &&
                videoId == o.videoId
    }

    /**
     * Folds the fields in the same order as equals: multiply the running value by 31, then add the
     * next field, with a null adding 0. Int overflow wraps silently, which does no harm to a hash.
     */
    override fun hashCode(): Int {
        var result = code
        result = 31 * result + dynamicRange
        result = 31 * result + drmType
        result = 31 * result + (if (fileFormat != null) fileFormat.hashCode() else 0)
        result = 31 * result + quality
        result = 31 * result + if (playlist != null) playlist.hashCode() else 0
        result = 31 * result + if (playlistText != null) playlistText.hashCode() else 0
        result = 31 * result + if (screenSize != null) screenSize.hashCode() else 0
        result = 31 * result + unencryptedDuration
        result = 31 * result + videoDefinition
        result = 31 * result + if (videoId != null) videoId.hashCode() else 0
        return result
    }

    /**
     * Some labels differ from the property names: quality prints as lgt, playlist as m3u,
     * playlistText as m3utx and videoDefinition as vd. Search logs by these labels, not by the
     * property names.
     */
    override fun toString(): String {
        return "Vidl(code=" + code + ", dr=" + dynamicRange + ", drmType=" + drmType +
                ", fileFormat=" + fileFormat + ", lgt=" + quality + ", m3u=" + playlist +
                ", m3utx=" + playlistText + ", screenSize=" + screenSize +
                ", unencryptedDuration=" + unencryptedDuration + ", vd=" + videoDefinition +
                ", vid=" + videoId + ")"
    }
}
