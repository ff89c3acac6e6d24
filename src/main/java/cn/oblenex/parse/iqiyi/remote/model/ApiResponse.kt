/*
 * Holds a response with a code string, a VideoInfo payload and a timestamp, and compares, hashes
 * and prints all three by value; outside code can read code and data, but only this class can set
 * them.
 */
package cn.oblenex.parse.iqiyi.remote.model

class ApiResponse {
    var code: String? = null
        private set

    var data: VideoInfo? = null
        private set

    private var timestamp: String? = null
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ApiResponse) return false
        return code == o.code && data == o.data && timestamp == o.timestamp
    }

    override fun hashCode(): Int {
        var result = if (code != null) code.hashCode() else 0
        result = 31 * result + if (data != null) data.hashCode() else 0
        result = 31 * result + if (timestamp != null) timestamp.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "Iqiyi(code=" + code + ", data=" + data + ", timestamp=" + timestamp + ")"
    }
}
