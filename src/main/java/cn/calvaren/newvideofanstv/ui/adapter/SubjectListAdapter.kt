/*
 * Renders each Topic as a cover card whose size, title size, margins and caption-strip height
 * depend on viewType. A viewType of 0 gives the large 429x190dp card, and any other value gives
 * the 206.5x115dp card. Focus lifts and enlarges the card and its title, and cards of type 0
 * report focus gain to the owner through focusCallback. A click opens SubjectDetailActivity with
 * the topic's video list and title.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.junechiu.junecore.utils.ScreenUtils
import cn.calvaren.newvideofanstv.R
import cn.calvaren.newvideofanstv.app.GlideRequests
import cn.calvaren.newvideofanstv.data.remote.model.Topic
import cn.calvaren.newvideofanstv.ui.activity.SubjectDetailActivity
import cn.calvaren.newvideofanstv.utils.ViewAnimators
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import me.jessyan.autosize.utils.AutoSizeUtils
import org.jetbrains.anko.startActivity

class SubjectListAdapter(
        private var itemWidth: Int,
        private var itemHeight: Int,
        private val glide: GlideRequests,
        data: List<Topic>,
        val viewType:Int
) : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.item_subject_cover, data) {
    override fun convert(holder: BaseViewHolder, item: Topic) {
        bindTopic(holder, item)
    }

    /**
     * Defaults to a no-op, so an owner that never sets it, such as the four-column grid, can still
     * be called on focus loss.
     */
    var focusCallback:(hasFocus:Boolean)->Unit={}

    protected fun bindTopic(holder: BaseViewHolder, topic: Topic) {
        // 加粗
        val tvTitle = holder.getView<TextView>(R.id.tv_subject_title)
        tvTitle.paint.isFakeBoldText=true
        // These layout params are edited in place and set back further down; reassigning them is
        // what makes the views lay out again with the new sizes.
        val layoutParam = holder.itemView.layoutParams

        val coverBg=holder.getView<View>(R.id.cover_bg)

        val titleLayoutParam=tvTitle.layoutParams as RelativeLayout.LayoutParams
        val bgLayoutParam=coverBg.layoutParams


        //根据viewType动态布局
        if(viewType==0){
            // Both branches set every size and margin they touch, so a recycled holder never keeps
            // the other type's dimensions.
            layoutParam.width=AutoSizeUtils.dp2px(mContext,429f)
            layoutParam.height=AutoSizeUtils.dp2px(mContext,190f)
            tvTitle.setTextSize(19f)
            //marginLeft=20dp
            titleLayoutParam.leftMargin= ScreenUtils.dp2px(20f)
            //marginBottom=15dp
            titleLayoutParam.bottomMargin= ScreenUtils.dp2px(15f)
            bgLayoutParam.height= ScreenUtils.dp2px(60f)
        }else{
            layoutParam.width=AutoSizeUtils.dp2px(mContext,206.5f)
            layoutParam.height=AutoSizeUtils.dp2px(mContext,115f)
            tvTitle.setTextSize(14f)
            //marginLeft=8dp
            titleLayoutParam.leftMargin= ScreenUtils.dp2px(8f)
            //marginBottom=6dp
            titleLayoutParam.bottomMargin= ScreenUtils.dp2px(6f)
            bgLayoutParam.height= ScreenUtils.dp2px(35f)
        }
        // Reassigning the params after editing them is needed for the title margins and strip
        // height to take effect.
        tvTitle.layoutParams=titleLayoutParam
        coverBg.layoutParams=bgLayoutParam




        holder.itemView.layoutParams = layoutParam

        val ivCover = holder.getView<ImageView>(R.id.iv_subject_cover)
        // Uses the same cache setup as the video covers: no memory cache, only transformed images
        // on disk, and the default cover while loading or on error.
        glide.asDrawable()
                .load(topic.img)
                .skipMemoryCache(true)
                .centerCrop()
                .placeholder(R.mipmap.default_cover)
                .error(R.mipmap.default_cover)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(ivCover)

        // 焦点变化监听（选中放大）
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                // Raising the focused card above its siblings keeps its 1.05x enlargement from
                // being drawn under neighbouring cards.
                holder.itemView.bringToFront()
                // Only type 0 reports gaining focus, but loss is reported for every type.
                if(viewType==0){
                    focusCallback(true)
                }
                ViewAnimators.animateScale(holder.itemView,1.05f)
                ViewAnimators.animateScale(tvTitle,1.1f)
            }else{
                focusCallback(false)
                ViewAnimators.animateScale(holder.itemView,1f)
                ViewAnimators.animateScale(tvTitle,1f)
            }
        }

        holder.setText(R.id.tv_subject_title, topic.title)
        // The topic's videoList and title travel as extras named "videoList" and "title", and the
        // receiving activity has to read them under those keys.
        holder.itemView.setOnClickListener { mContext.startActivity<SubjectDetailActivity>("videoList" to topic.videoList, "title" to topic.title) }
    }

}
