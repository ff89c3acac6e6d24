/*
 * Shows videos passed in the launching intent, under a title from the same intent, in a six-column
 * TV grid. initSubjectList creates the adapter over the videos field first, and initData then
 * refills that same list and notifies the adapter.
 */
package cn.calvaren.newvideofanstv.ui.activity

import android.os.Bundle
import android.widget.TextView
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.BaseActivity
import cn.calvaren.newvideofanstv.app.GlideApp
import cn.calvaren.newvideofanstv.data.remote.model.Video
import cn.calvaren.newvideofanstv.ui.adapter.SubjectDetailAdapter
import com.open.androidtvwidget.leanback.recycle.FocusKeepRecyclerView
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV

class SubjectDetailActivity : BaseActivity() {
    private var adapter: SubjectDetailAdapter? = null
    private val videos: MutableList<Video> = mutableListOf()

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_subject_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        initSubjectList()

        // Expects both a videoList extra holding a serializable list of Video and a title extra.
        val videoList = intent.extras.getSerializable("videoList") as MutableList<Video>
        val title = intent.extras.getString("title")
        findViewById<TextView>(R.id.tv_title).text = title

        // The list is refilled in place rather than replaced, holding exactly the passed videos.
        videos.clear()
        videos.addAll(videoList)
        adapter?.notifyDataSetChanged()
    }

    private fun initSubjectList() {
        findViewById<FocusKeepRecyclerView>(R.id.rv_subject_list).layoutManager = GridLayoutManagerTV(this, 6)

        val glide = GlideApp.with(this)
        adapter = SubjectDetailAdapter(glide, videos)
        findViewById<FocusKeepRecyclerView>(R.id.rv_subject_list).adapter = adapter
    }
}
