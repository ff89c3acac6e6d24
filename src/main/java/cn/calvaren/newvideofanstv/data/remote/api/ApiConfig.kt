/*
 * Holds a base URL in a companion object that any caller can read or replace while the app runs.
 */
package cn.calvaren.newvideofanstv.data.remote.api

class ApiConfig{
    companion object{
        private var baseUrl = "https://tv.service.example/tv/"
        fun getBaseUrl(): String {
            return baseUrl
        }

        fun setBaseUrl(url: String) {
            baseUrl = url
        }


    }
}
