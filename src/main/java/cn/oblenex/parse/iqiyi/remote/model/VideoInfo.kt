/*
 * Models the video payload that ApiResponse.data holds, with forty-two private fields of numbers,
 * strings and lists, a nested PanoInfo, and the StreamInfo list exposed as streams. Equality,
 * hashing and printing cover every field. Two instances match only when all fields match, and
 * nested objects and list elements are checked with their own equals. Only streams can be read
 * from outside.
 */
package cn.oblenex.parse.iqiyi.remote.model

class VideoInfo {
    private var acfFlag: String? = null

    private var adCount = 0

    private var adDuration = 0

    private var albumId = 0

    /**
     * Its element type is Any, so how this list compares and hashes depends on the runtime types
     * of its elements; lgh works the same way.
     */
    private var audio: List<Any>? = null

    private var bossStatus = 0

    /**
     * This is the only Long field. hashCode folds it into an Int with Long.hashCode, which XORs
     * its high and low 32 bits.
     */
    private var cacheTime: Long = 0

    private var channelId = 0

    private var clientIp: String? = null

    private var code = 0

    private var dr = 0

    private var ds: String? = null

    private var du: String? = null

    private var duration = 0

    private var exclusive = 0

    private var ff: String? = null

    private var fsc = 0

    private var hdcp = 0

    private var head = 0

    private var isProduced = 0

    /**
     * This is the only Boolean field; hashCode adds it as 1 for true and 0 for false.
     */
    private var isdol = false

    private var lgh: List<Any>? = null

    private var lgt = 0

    private var m3u: String? = null

    private var m3utx: String? = null

    /**
     * This field is compared and hashed through PanoInfo's own equals and hashCode. A null pano
     * therefore differs from a PanoInfo whose two ints are both 0.
     */
    private var pano: PanoInfo? = null

    private var previewType: String? = null

    private var prv: String? = null

    private var rTime: String? = null

    private var rp = 0

    private var screenSize: String? = null

    private var tail = 0

    private var thdt = 0

    private var tipType: String? = null

    private var tvid = 0

    private var ugc = 0

    private var um = 0

    private var vd = 0

    private var vid: String? = null

    /**
     * This is the one property readable from outside. List equality compares StreamInfo elements
     * pairwise and in order, so the same streams in a different order make two instances unequal.
     */
    var streams: List<StreamInfo>? = null
        private set

    /**
     * List<Int> compares its boxed integers by value, one element at a time.
     */
    private var vipTypes: List<Int>? = null

    private var wmarkPos = 0
    /**
     * Checks all forty-two fields joined with &&, so it stops at the first mismatch. Because
     * VideoInfo is final, the is-check accepts only this exact class.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is VideoInfo) return false
        return acfFlag == o.acfFlag && adCount == o.adCount &&
                adDuration == o.adDuration && albumId == o.albumId &&
                audio == o.audio && bossStatus == o.bossStatus &&
                cacheTime == o.cacheTime && channelId == o.channelId &&
                clientIp == o.clientIp && code == o.code && dr == o.dr &&
                ds == o.ds && du == o.du && duration == o.duration &&
                exclusive == o.exclusive && ff == o.ff && fsc == o.fsc &&
                hdcp == o.hdcp && head == o.head && isProduced == o.isProduced &&
                isdol == o.isdol && lgh == o.lgh && lgt == o.lgt &&
                m3u == o.m3u && m3utx == o.m3utx && pano == o.pano &&
                previewType == o.previewType && prv == o.prv &&
                rTime == o.rTime && rp == o.rp && screenSize == o.screenSize &&
                tail == o.tail && thdt == o.thdt && tipType == o.tipType &&
                tvid == o.tvid && ugc == o.ugc && um == o.um &&
                vd == o.vd && vid == o.vid && streams == o.streams &&
                vipTypes == o.vipTypes && wmarkPos == o.wmarkPos
    }

    /**
     * Uses the same fold as StreamInfo.hashCode: start from acfFlag, then for each later field
     * multiply by 31 and add that field's hash, with nulls adding 0. Keep the field set identical
     * to equals, because a field that is hashed but not compared would let equal objects hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = if (acfFlag != null) acfFlag.hashCode() else 0
        result = 31 * result + adCount
        result = 31 * result + adDuration
        result = 31 * result + albumId
        result = 31 * result + if (audio != null) audio.hashCode() else 0
        result = 31 * result + bossStatus
        result = 31 * result + cacheTime.hashCode()
        result = 31 * result + channelId
        result = 31 * result + if (clientIp != null) clientIp.hashCode() else 0
        result = 31 * result + code
        result = 31 * result + dr
        result = 31 * result + if (ds != null) ds.hashCode() else 0
        result = 31 * result + if (du != null) du.hashCode() else 0
        result = 31 * result + duration
        result = 31 * result + exclusive
        result = 31 * result + if (ff != null) ff.hashCode() else 0
        result = 31 * result + fsc
        result = 31 * result + hdcp
        result = 31 * result + head
        result = 31 * result + isProduced
        result = 31 * result + if (isdol) 1 else 0
        result = 31 * result + if (lgh != null) lgh.hashCode() else 0
        result = 31 * result + lgt
        result = 31 * result + if (m3u != null) m3u.hashCode() else 0
        result = 31 * result + if (m3utx != null) m3utx.hashCode() else 0
        result = 31 * result + if (pano != null) pano.hashCode() else 0
        result = 31 * result + if (previewType != null) previewType.hashCode() else 0
        result = 31 * result + if (prv != null) prv.hashCode() else 0
        result = 31 * result + if (rTime != null) rTime.hashCode() else 0
        result = 31 * result + rp
        result = 31 * result + if (screenSize != null) screenSize.hashCode() else 0
        result = 31 * result + tail
        result = 31 * result + thdt
        result = 31 * result + if (tipType != null) tipType.hashCode() else 0
        result = 31 * result + tvid
        result = 31 * result + ugc
        result = 31 * result + um
        result = 31 * result + vd
        result = 31 * result + if (vid != null) vid.hashCode() else 0
        result = 31 * result + if (streams != null) streams.hashCode() else 0
        result = 31 * result + if (vipTypes != null) vipTypes.hashCode() else 0
        result = 31 * result + wmarkPos
        return result
    }

    /**
     * Some labels differ from the property names: acf, aid, cid, and vidl for streams. The streams
     * list prints each element through StreamInfo.toString and pano prints through
     * PanoInfo.toString, so the output nests Vidl(...) and Pano(...) entries.
     */
    override fun toString(): String {
        return "DataIQ(acf=" + acfFlag + ", ad=" + adCount + ", adDuration=" + adDuration +
                ", aid=" + albumId + ", audio=" + audio + ", bossStatus=" + bossStatus +
                ", cacheTime=" + cacheTime + ", cid=" + channelId + ", clientIp=" + clientIp +
                ", code=" + code + ", dr=" + dr + ", ds=" + ds + ", du=" + du + ", duration=" +
                duration + ", exclusive=" + exclusive + ", ff=" + ff + ", fsc=" + fsc + ", hdcp=" +
                hdcp + ", head=" + head + ", isProduced=" + isProduced + ", isdol=" + isdol +
                ", lgh=" + lgh + ", lgt=" + lgt + ", m3u=" + m3u + ", m3utx=" + m3utx + ", pano=" +
                pano + ", previewType=" + previewType + ", prv=" + prv + ", rTime=" + rTime +
                ", rp=" + rp + ", screenSize=" + screenSize + ", tail=" + tail + ", thdt=" + thdt +
                ", tipType=" + tipType + ", tvid=" + tvid + ", ugc=" + ugc + ", um=" + um +
                ", vd=" + vd + ", vid=" + vid + ", vidl=" + streams + ", vipTypes=" + vipTypes +
                ", wmarkPos=" + wmarkPos + ")"
    }
}
