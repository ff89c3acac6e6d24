/*
 * Runs each start intent on the IntentService worker, one at a time, and writes every download
 * over the same file at apkPath.
 */
package cn.calvaren.videofanstv.update

import android.app.IntentService
import android.content.Intent
import cn.calvaren.newvideofanstv.utils.StoragePaths
import cn.junechiu.junecore.bus.RxBus
import cn.junechiu.junecore.utils.Md5Utils
import cn.junechiu.junecore.utils.TagLog
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File

/**
 * Downloads the new version's APK (extras "url", "content", "md5") to [apkPath] on its worker
 * thread. When the file's MD5 matches, posts "show_dialog" {content, filepath} on the bus; on a
 * mismatch or a failed download the file is deleted and nothing is posted. Stops when done.
 */
class UpdateAppService : IntentService("UpdateAppService") {

    companion object {
        /**
         * Recomputed from the cache path on every read.
         */
        val apkPath: String
            get() = StoragePaths.getCachePath() + "update.apk"
    }

    override fun onHandleIntent(intent: Intent?) {
        // Without a url nothing is fetched or written.
        val url = intent?.getStringExtra("url") ?: return
        val md5 = intent.getStringExtra("md5")
        val file = File(apkPath)
        try {
            // The blocking call runs on the worker thread, and use closes the response when the
            // block ends.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                // Thrown so that the catch below deletes any partial file.
                if (!response.isSuccessful || body == null) throw IllegalStateException("download failed: " + response.code())
                file.outputStream().use { body.byteStream().copyTo(it) }
            }
            // Compared without regard to case; a null or empty md5 counts as a mismatch, so a file
            // that cannot be checked is never kept.
            if (md5.isNullOrEmpty() || !md5.equals(Md5Utils.getFileMd5(file), true)) {
                file.delete()
                TagLog.log("update", "md5 mismatch, apk deleted")
                return
            }
            val json = JSONObject()
            // A content extra that is absent is sent as an empty string.
            json.put("content", intent.getStringExtra("content") ?: "")
            json.put("filepath", file.path)
            RxBus.get().post("show_dialog", json)
        } catch (e: Exception) {
            file.delete()
            TagLog.log("update", e.message)
        }
    }
}
