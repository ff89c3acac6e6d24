/*
 * Loads and stores the app's PSS config. Every copy goes through parse, which reads the top-level
 * PSS and then the ss, clarity and splash parts kept as JSON strings inside configurations.
 * loadRemotePss writes the fetched text over the external copy, so readExternalConfig returns it
 * on a later run. It also replaces App.config before calling back.
 */
package cn.calvaren.newvideofanstv.utils

import android.content.Context
import android.text.TextUtils
import cn.junechiu.junecore.utils.TagLog
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.App
import cn.calvaren.newvideofanstv.data.remote.api.ApiClient
import cn.calvaren.newvideofanstv.data.remote.model.Clarity
import cn.calvaren.newvideofanstv.data.remote.model.DomainSS
import cn.calvaren.newvideofanstv.data.remote.model.PSS
import cn.calvaren.newvideofanstv.data.remote.model.Splash
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.IOException

/**
 * The app's PSS config: the copy shipped in res/raw, the copy kept on external storage (the
 * setting that points the app at a server) and the one the TV service serves.
 */
object ConfigUtils {
    private val gson = Gson()

    /** Path of the PSS config on external storage: <external>/.videofanstv/Cache/pss.json. */
    fun externalConfigPath(): String = StoragePaths.getCachePath() + "pss.json"

    /**
     * Requires the App instance; the raw text goes through the same parse as the other copies.
     */
    fun getDefaultConfig(): PSS? = parse(App.getInstance()!!.resources.openRawResource(R.raw.default_pss)
            .bufferedReader().use { it.readText() })

    /**
     * null when the file is absent or unreadable.
     */
    fun readExternalConfig(): PSS? {
        val file = File(externalConfigPath())
        return try {
            // A missing file gives null without any read; a directory at that path also counts as
            // missing.
            if (file.isFile) parse(file.readText()) else null
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Fetches the PSS from the TV service, keeps it as the external file and as App.config; the
     * callback (the caller applies it) runs on the main thread (Retrofit's callback thread). A failure changes nothing.
     */
    fun loadRemotePss(callback: () -> Unit) {
        ApiClient.instance.getService().postUrl("config/pss", "{}").enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                val body = response.body()
                // An unparsable or null body stops here before any write, so the file and
                // App.config keep their previous values.
                val pss = parse(body) ?: return
                try {
                    // body!! holds: parse returns a PSS only for a non-null body.
                    File(externalConfigPath()).writeText(body!!)
                } catch (e: IOException) {
                    TagLog.log("pss--", e.message)
                }
                // Set even when the file write failed, so this run still uses the fetched copy.
                App.getInstance()?.config = pss
                callback()
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                TagLog.log("pss--", t.message)
            }
        })
    }

    /**
     * Parses a PSS and the *Obj parts App reads (ss, clarity, splash) from the JSON strings in
     * configurations; null when the text is not a PSS.
     */
    private fun parse(json: String?): PSS? = try {
        gson.fromJson(json, PSS::class.java)?.apply {
            val c = configurations
            // A part that is empty or unreadable leaves its *Obj as Gson left it, instead of
            // failing the whole config.
            part(c.ss, DomainSS::class.java)?.let { ssObj = it }
            part(c.clarity, Clarity::class.java)?.let { clarityObj = it }
            part(c.splash, Splash::class.java)?.let { splashObj = it }
        }
    } catch (e: RuntimeException) {
        // JsonParseException, or a PSS without configurations
        TagLog.log("pss--", e.message)
        null
    }

    private fun <T> part(json: String?, type: Class<T>): T? = try {
        if (TextUtils.isEmpty(json)) null else gson.fromJson(json, type)
    } catch (e: JsonParseException) {
        null
    }

    fun isNetworkConnected(context: Context): Boolean = NetworkUtils.isConnected()

    /**
     * Markup for Html.fromHtml: text in the given colour, e.g. colorize("#FFFFFF", "全部").
     */
    fun colorize(color: String, text: String): String = "<font color='$color'>${TextUtils.htmlEncode(text)}</font>"
}
