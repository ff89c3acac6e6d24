// Stand-in for the app's TV API server (tests and the README start): starts TvDispatcher on
// 127.0.0.1 and writes the external PSS config file (the setting) that points the app at it.
package cn.calvaren.tvservice

import cn.calvaren.newvideofanstv.utils.ConfigUtils
import okhttp3.mockwebserver.MockWebServer
import java.io.File
import java.net.InetAddress

object TvService {
    /** Starts the stand-in service on a free port of 127.0.0.1. */
    fun start(): MockWebServer = MockWebServer().apply {
        setDispatcher(TvDispatcher())
        start(InetAddress.getByName("127.0.0.1"), 0)
    }

    /** The URL the app is pointed at: http://127.0.0.1:<port>/ */
    fun url(server: MockWebServer) = "http://127.0.0.1:${server.port}/"

    /** Writes the PSS whose video domain is [server]'s URL as the external config file ConfigUtils reads. */
    fun writeSetting(server: MockWebServer) {
        val file = File(ConfigUtils.externalConfigPath())
        file.parentFile?.mkdirs()
        file.writeText((server.dispatcher as TvDispatcher).pssJson(url(server)))
    }
}
