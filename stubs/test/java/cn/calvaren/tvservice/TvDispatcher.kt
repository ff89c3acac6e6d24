// Stand-in for the app's TV API server (tests and the README start): an OkHttp MockWebServer
// Dispatcher answering the ApiService paths the app calls, the PSS config and the update APK, each answer
// (only the fields the app reads) computed from the request and the catalogue in tvservice/catalogue.json.
package cn.calvaren.tvservice

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import javax.imageio.ImageIO

class CType(val id: Int, val name: String, val cats: List<List<Any>>)
class CVideo(val id: Long, val name: String, val py: String, val type: Int, val up: String, val vals: List<Int>,
             val eps: Int, val rs: List<String>, val sum: String)
class CTopic(val id: Int, val title: String, val showType: Int, val home: Int, val special: Int, val videos: List<Long>)
class CAd(val id: Long, val type: Int, val url: String, val title: String)
class Catalogue(val types: List<CType>, val videos: List<CVideo>, val topics: List<CTopic>, val ads: Map<String, List<CAd>>,
                val words: List<String>, val version: Map<String, String>, val pss: JsonObject)

class TvDispatcher : Dispatcher() {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    val cat: Catalogue = javaClass.getResourceAsStream("/tvservice/catalogue.json")!!.reader(Charsets.UTF_8)
            .use { gson.fromJson(it, Catalogue::class.java) }
    /** The update package: a stand-in byte array, its MD5 worked out at run time. */
    val apk = ("stand-in update package " + cat.version["version"] + "\n").repeat(64).toByteArray()
    val apkMd5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }

    /** The PSS (as JSON text) whose video domain is [base]; its *Obj parts go into configurations as JSON strings. */
    fun pssJson(base: String): String {
        val pss = cat.pss.deepCopy()
        val conf = pss.getAsJsonObject("configurations")
        conf.entrySet().filter { !it.value.isJsonPrimitive }.forEach { conf.add(it.key, JsonPrimitive(gson.toJson(it.value))) }
        return gson.toJson(pss).replace("~/", base)
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val base = "http://" + (request.getHeader("Host") ?: "127.0.0.1:" + url.port()) + "/"
        val q = { k: String -> url.queryParameter(k) ?: "" }
        val page = q("page").toIntOrNull() ?: 1
        val size = q("size").toIntOrNull() ?: PAGE
        val ads = { key: String -> ok(mapOf("adList" to cat.ads[key]!!.mapIndexed { i, a ->
            mapOf("id" to a.id, "type" to a.type, "url" to a.url, "title" to a.title, "img" to "~/img/$key$i.png") })) }
        val answer: Any = when (val path = url.encodedPath().removePrefix("/")) {
            "v2/video/type" -> ok(cat.types.map { t ->
                mapOf("id" to t.id, "name" to t.name, "searchCategories" to t.cats.map { c -> mapOf("id" to (c[0] as Number).toInt(),
                        "typeId" to t.id, "name" to c[1], "isSelect" to false, "categoryValueIds" to (c[2] as List<*>).map { (it as Number).toInt() }) })
            })
            "v2/search/video/type" -> {
                val values = q("valueIds").split(',').mapNotNull { it.trim().toIntOrNull() }
                ok(cat.videos.filter { it.type == q("typeId").toIntOrNull() && it.vals.containsAll(values) }.page(page, size).map(::brief))
            }
            "v2/search/video/keyword" -> {
                val word = q("word").trim()
                if (q("type") == "1") {
                    val py = word.lowercase()
                    ok(mapOf("searchNames" to cat.videos.filter { py.isNotEmpty() && it.py.startsWith(py) }.map { it.name },
                            "predictNames" to cat.videos.filter { py.isNotEmpty() && !it.py.startsWith(py) && it.py.contains(py) }.map { it.name }))
                } else ok(cat.videos.filter { word.isNotEmpty() && it.name.contains(word) }.page(page, size).map(::brief))
            }
            "v2/search/words" -> ok(cat.words.map { mapOf("text" to it) })
            "v2/video/detail" -> video(q("id"))?.let { ok(detail(it)) } ?: fail("no video " + q("id"))
            "v2/video/detail/suggest" -> video(q("id"))?.let { v ->
                ok(cat.videos.filter { it.type == v.type && it.id != v.id }.map(::brief)) } ?: fail("no video " + q("id"))
            "v2/video/resolve" -> resolve(request.body.readUtf8().replace("\\/", "/"))
            "v2/topic/homeTopic" -> ok(mapOf("topics" to cat.topics.filter { it.home > 0 }.sortedBy { it.home }.page(page, size).map(::topic)))
            "v2/topic/specialTopic" -> ok(mapOf("topics" to cat.topics.filter { it.special > 0 }.sortedBy { it.special }.page(page, size).map(::topic)))
            "v2/topic/videos" -> topic(q("topicId"))?.let { t -> ok(t.videos.mapNotNull { video("$it") }.page(page, size).map(::brief)) }
                    ?: fail("no topic " + q("topicId"))
            "v2/topic/home/banner" -> ads("banner")
            "v2/topic/home/adBanner" -> ads("adBanner")
            "v2/topic/home/fullScreenBanner" -> ads("fullScreenBanner")
            "v2/topic/home/pauseBanner" -> ads("pauseBanner")
            "v2/app/version" -> ok(mapOf("content" to cat.version["content"], "MD5" to apkMd5, "url" to "~/$APK",
                    "version" to cat.version["version"], "k" to "0", "v" to cat.version["content"]))
            PSS -> return json(pssJson(base))
            APK -> return MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(Buffer().write(apk))
            else -> return if (path.startsWith("img/")) MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png(path)))
                    else MockResponse().setResponseCode(404).setBody("no such path: $path")
        }
        return json(gson.toJson(answer).replace("~/", base))
    }

    private fun json(text: String) = MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(text)
    private fun ok(data: Any) = mapOf("code" to 1000, "message" to "success", "data" to data)
    private fun fail(message: String) = mapOf("code" to 1004, "message" to message)
    private fun <T> List<T>.page(page: Int, size: Int) = drop((page - 1).coerceAtLeast(0) * size).take(size)
    private fun video(id: String) = cat.videos.firstOrNull { "${it.id}" == id }
    private fun topic(id: String) = cat.topics.firstOrNull { "${it.id}" == id }
    private fun img(v: CVideo) = "~/img/v${v.id}.png"
    private fun brief(v: CVideo) = mapOf("id" to v.id, "name" to v.name, "img" to img(v), "updateText" to v.up, "type" to v.type)

    private fun topic(t: CTopic) = mapOf("showType" to t.showType, "img" to "~/img/topic${t.id}.png", "title" to t.title,
            "videoList" to t.videos.mapNotNull { video("$it") }.map(::brief))

    private fun detail(v: CVideo) = brief(v) + mapOf("detail" to mapOf("summary" to v.sum),
            "plays" to (1..v.eps).map { e -> mapOf("playUrl" to "~/play/${v.id}/$e.html", "episode" to e) })

    /** Streams for the play page URL found in the posted body: one per resolution the catalogue holds for its video. */
    private fun resolve(body: String): Any {
        val m = Regex("play/(\\d+)/(\\d+)\\.html").find(body) ?: return fail("no play page url")
        val v = video(m.groupValues[1])
        val e = m.groupValues[2].toInt()
        if (v == null || e !in 1..v.eps) return fail("unknown play page")
        val plays = v.rs.mapIndexed { i, r -> mapOf("default" to (if (i == 0) 1 else 0), "url" to "~/media/${v.id}/$e/$r.m3u8") }
        return ok(mapOf("streams" to (if (plays.isEmpty()) emptyList() else listOf(mapOf("play_list" to plays)))))
    }

    /** A small solid PNG whose colour follows its path, so different covers look different. */
    private fun png(path: String): ByteArray {
        val image = BufferedImage(36, 50, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(path.hashCode() and 0x7f7f7f or 0x202020); fillRect(0, 0, 36, 50); dispose() }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        const val PAGE = 6
        const val APK = "app/update.apk"
        const val PSS = "config/pss"
    }
}
