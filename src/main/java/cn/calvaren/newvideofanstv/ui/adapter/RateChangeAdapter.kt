/*
 * Lists playback rate choices, each string packing a rate value and a label, and marks the one
 * equal to selectedRate in blue. bindRate splits the string, shows the label, records the selected
 * row's position, and wires focus and click listeners to the private callbacks, which the class
 * exposes only through getters.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.graphics.Color
import cn.calvaren.newvideofanstv.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RateChangeAdapter protected constructor(): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rate) {

    private var selectedRate:String?=null
    private var selectedPosition:Int= 0
    /**
     * Both callbacks default to doing nothing, so a focus or click before any is given does not throw.
     */
    private var rateClickCallback: (String) -> Unit = {}
    private var focusCallback: (Int) -> Unit = {}

    public fun focusItem(position:Int){
        getViewByPosition(position,R.id.rate_view)?.requestFocus()
    }

    // item format: "<rate>&<label>"
    protected fun bindRate(helper: BaseViewHolder?, item: String?) {
        // Splitting "1.5&1.5x" gives ["1.5", "1.5x"]; a null item, or one without a second part,
        // throws.
        val rateTexts=item?.split("&".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()!!
        helper?.setText(R.id.tv_rate_text,rateTexts[1])
        if (selectedRate == rateTexts[0]){
            // selectedPosition changes only when the selected row binds, so it stays 0 until then.
            selectedPosition=helper?.layoutPosition!!
            helper?.setTextColor(R.id.tv_rate_text, Color.parseColor("#4698FE"))
        }else{
            helper?.setTextColor(R.id.tv_rate_text, Color.parseColor("#FFFFFF"))
        }

        helper?.itemView?.setOnFocusChangeListener { _, hasFocus ->
            helper?.setTextColor(R.id.tv_rate_text,if (hasFocus){
                focusCallback(helper.layoutPosition)
                Color.parseColor("#FFFFFF")
            } else{
                if (selectedRate == rateTexts[0]){
                    Color.parseColor("#4698FE")
                }else {
                    Color.parseColor("#FFFFFF")
                }
            })
        }
        // A click passes only the rate part, not the label.
        helper?.itemView?.setOnClickListener({
            (rateClickCallback)(rateTexts[0])
        })
    }

    fun getSelectedRate(): String? {
        return selectedRate
    }

    fun getSelectedPosition():Int{
        return selectedPosition;
    }

    fun getRateClickCallback(): (String) -> Unit {
        return rateClickCallback
    }

    fun getFocusCallback(): (Int) -> Unit {
        return focusCallback
    }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        bindRate(helper,item)
    }
}
