package cn.calvaren.newvideofanstv.data.remote.model

import java.io.Serializable

/**
 * 配置数据
 * channel: 渠道
 * ad: APP是否展示广告
 * adhide: 广告隐藏
 * cache：清空缓存
 * clearInfo：清空缓存-文字
 * showQrcode: 是否显示二维码
 * showTip: 是否显示提示
 * verForce: 强制更新
 * clarity: 清晰度
 * clarityRule: 清晰度规则
 * parseSite: 默认解析站
 * toolsjs: 工具路由
 * splash: 闪屏页
 * */
data class Configurations(
    val data: String,
    val channel: String,
    val ad: String,
    val adhide: String,
    val cache: String, // 清理缓存
    val clearInfo: String,
    val forceQuit: String,
    val showQrcode: String,
    val showTip: String,
    val ss: String,
    val verForce: String, // 强制更新
    val ssp: String,
    val clarity: String,
    val clarityRule: String, // 清晰度规则
    val sourceParse: String,
    val parseSite: String, // 默认解析站
    val toolsjs: String, // 工具路由
    val splash: String // 闪屏页
) : Serializable
