/*
 * Posts "refresh" under the "refresh_banner" RxBus tag on every dialog refresh, ignoring the flag;
 * action clicks do nothing.
 */
package cn.calvaren.newvideofanstv.ui.activity

import cn.junechiu.junecore.bus.RxBus
import cn.calvaren.newvideofanstv.widget.AdDialog

class BannerActionListener : AdDialog.Listener {
    override fun onRefresh(isRefresh: Boolean) {
        RxBus.get().post("refresh_banner", "refresh")
    }

    override fun onActionClick(actionUrl: String) {

    }
}
