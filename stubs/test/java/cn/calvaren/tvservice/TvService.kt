// Stand-in for the app's TV API server (tests and the README start): starts TvDispatcher on
// 127.0.0.1 and writes the external PSS config file (the setting) that points the app at it.
package cn.calvaren.tvservice

import cn.calvaren.newvideofanstv.utils.ConfigUtils
import okhttp3.mockwebserver.MockWebServer
import java.io.File
import java.net.InetAddress

object TvService {
    /** Starts the stand-in service on 127.0.0.1 ([port] 0 takes any free port). */
    @JvmStatic @JvmOverloads
    fun start(port: Int = 0): MockWebServer = MockWebServer().apply {
        setDispatcher(TvDispatcher())
        start(InetAddress.getByName("127.0.0.1"), port)
    }

    /** The URL the app is pointed at: http://127.0.0.1:<port>/ */
    @JvmStatic
    fun url(server: MockWebServer) = "http://127.0.0.1:${server.port}/"

    /** Writes the PSS whose video domain is [server]'s URL as [file], by default the external config file ConfigUtils reads. */
    @JvmStatic @JvmOverloads
    fun writeSetting(server: MockWebServer, file: File = File(ConfigUtils.externalConfigPath())): File {
        file.parentFile?.mkdirs()
        file.writeText((server.dispatcher as TvDispatcher).pssJson(url(server)))
        return file
    }

    /** README start: `TvService [port [setting-file]]` serves until the process ends. */
    @JvmStatic
    fun main(args: Array<String>) {
        val server = start(args.getOrNull(0)?.toInt() ?: 0)
        args.getOrNull(1)?.let { println("setting: " + writeSetting(server, File(it))) }
        println("TV service stand-in at " + url(server))
        Thread.currentThread().join()
    }
}
