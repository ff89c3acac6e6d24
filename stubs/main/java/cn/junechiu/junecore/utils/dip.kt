// Stand-in for cn.junechiu.junecore (utility library): Float.dip, a dp value in px.
package cn.junechiu.junecore.utils

val Float.dip: Int
    get() = ScreenUtils.dp2px(this)
