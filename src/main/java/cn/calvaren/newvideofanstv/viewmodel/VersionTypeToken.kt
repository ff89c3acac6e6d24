/*
 * Subclassing TypeToken keeps the full generic type readable by Gson through reflection.
 */
package cn.calvaren.newvideofanstv.viewmodel

import cn.junechiu.junecore.net.model.BaseJson
import cn.calvaren.videofanstv.data.remote.model.VersionResponse
import com.google.gson.reflect.TypeToken

internal class VersionTypeToken : TypeToken<BaseJson<VersionResponse>>()
