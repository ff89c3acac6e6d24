/*
 * Exposes one shared ApiClient and hands out an ApiService that is built on first request and then
 * reused.
 */
package cn.calvaren.newvideofanstv.data.remote.api

import cn.junechiu.junecore.net.retrofit.Http

class ApiClient {

    companion object{
         val instance: ApiClient
             get() = ApiClientHolder.instance
    }

    /**
     * The JVM initializes this nested object on first access, so the client is created lazily and
     * only once.
     */
    private object ApiClientHolder {
        val instance: ApiClient = ApiClient()
    }

    private var service: ApiService? = null

    // Lazily creates the Retrofit service on first use
    fun getService(): ApiService {
        if (service == null) {
            service = Http.getInstance().create(ApiService::class.java)
        }
        return service!!
    }


}
