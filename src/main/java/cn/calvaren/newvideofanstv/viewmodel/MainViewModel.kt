/*
 * Checks for an app update and exposes home-screen data. fetchVersion requests version info and
 * parses the body with Gson into BaseJson<VersionResponse>. On code 1000 it hands the data to
 * checkUpdate. When k is "1", checkUpdate reports at once; otherwise it compares version numbers
 * and, if the server is newer, checks the downloaded APK against the server MD5. Results are
 * posted to versionData and read through getVersionData. The banner and type getters return
 * repository LiveData directly.
 */
package cn.calvaren.newvideofanstv.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.TextUtils
import cn.junechiu.junecore.utils.Md5Utils
import cn.junechiu.junecore.utils.TagLog
import cn.junechiu.junecore.net.model.BaseJson
import cn.calvaren.newvideofanstv.data.VideoRepository
import cn.calvaren.newvideofanstv.data.remote.api.ApiClient
import cn.calvaren.newvideofanstv.data.remote.model.VideoType
import cn.calvaren.videofanstv.data.remote.model.HomeBanner
import cn.calvaren.videofanstv.data.remote.model.VersionResponse
import cn.calvaren.videofanstv.update.UpdateAppService
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainViewModel : ViewModel() {

    private val versionData: MutableLiveData<VersionData> = MutableLiveData()

    private fun verifyDownloadedApk(updateBean: VersionResponse) {
        try {
            val apkPath = UpdateAppService.apkPath
            val file = File(apkPath)
            if (!file.exists()) {
                versionData.setValue(VersionData(false, apkPath, updateBean))
            }

            // The flag becomes true only when this file's MD5 equals the server's MD5 string. If
            // either hash is empty, the method returns without posting anything.
            val md5 = Md5Utils.getFileMd5(file)
            if (TextUtils.isEmpty(updateBean.MD5) || TextUtils.isEmpty(md5)) {
                return
            }

            if ((updateBean.MD5 == md5)) {
                versionData.setValue(VersionData(true, apkPath, updateBean))
            } else {
                versionData.setValue(VersionData(false, apkPath, updateBean))
            }
        } catch (e: Exception) {
            // Any exception while reading or hashing the file is only printed, and versionData
            // keeps its previous value.
            e.printStackTrace()
        }
    }

    fun getVersionData(): LiveData<VersionData> {
        return versionData
    }

    fun checkUpdate(updateBean: VersionResponse, version: String) {
        if (!TextUtils.isEmpty(updateBean.version)) {
            // Here "k" takes the place of the APK path, and no version comparison or file check is
            // done.
            if ("1" == updateBean.k) {
                versionData.setValue(VersionData(true, "k", updateBean))
            } else {
                // Compared part by part as integers, a missing part counting as 0, so "1.3" is newer
                // than "1.2.5". If either string holds anything other than digits and dots,
                // parseInt throws NumberFormatException.
                val latestVersion = updateBean.version.split(".").map { Integer.parseInt(it) }
                val currentVersion = version.split(".").map { Integer.parseInt(it) }
                // For latest 1.3 and current 1.2.5, the part differences are 0, 1 and -5. The
                // first nonzero one is 1, so order is positive.
                val order = (0 until maxOf(latestVersion.size, currentVersion.size))
                        .map { (latestVersion.getOrNull(it) ?: 0) - (currentVersion.getOrNull(it) ?: 0) }
                        .firstOrNull { it != 0 } ?: 0
                // An equal or older server version posts nothing.
                if (order > 0) {
                    verifyDownloadedApk(updateBean)
                }
            }
        }
    }

    /**
     * 获取服务器上的版本号
     */
    fun fetchVersion(version: String) {
       ApiClient.instance.getService().getAppVersion().enqueue(object : Callback<String> {
           override fun onFailure(call: Call<String>, t: Throwable) {
               // A network failure is only logged and posts no VersionData.
               TagLog.log("api--", t.message)
           }

           override fun onResponse(call: Call<String>, response: Response<String>) {
               TagLog.log("api--", response.body())
               // The token keeps the generic type so Gson can build BaseJson<VersionResponse>. If
               // the body is null or unparsable, json is null.
               val json = try {
                   Gson().fromJson<BaseJson<VersionResponse>>(response.body(), VersionTypeToken().type)
               } catch (e: JsonParseException) {
                   null
               }
               if (json != null) {
                   // Any other code, or a response without data, is ignored silently.
                   if (json.code == 1000 && json.data != null) {
                       checkUpdate(json.data!!, version)
                   }
               }
           }
        })
    }

    /**
     * 从服务器获取首页banner图片信息
     *
     * @return
     */
    fun getHomeBanner(): LiveData<HomeBanner> {
        return VideoRepository.Companion.getInstance().getRecommendBanner()!!
    }

    /**
     * 获取视频的分类列表
     *
     * @return
     */
    fun getVideoTypes(): LiveData<VideoType> {
        return VideoRepository.Companion.getInstance().getVideoTypes()!!
    }
}
