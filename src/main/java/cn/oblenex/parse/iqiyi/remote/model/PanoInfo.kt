/*
 * Compares two private integers by value; hashCode is 31 * rType + type, so rType 1 and type 2
 * give 33.
 */
package cn.oblenex.parse.iqiyi.remote.model

class PanoInfo {
    private var rType = 0

    private var type = 0
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is PanoInfo) return false
        return rType == o.rType && type == o.type
    }

    override fun hashCode(): Int {
        return 31 * rType + type
    }

    override fun toString(): String {
        return "Pano(rType=" + rType + ", type=" + type + ")"
    }
}
