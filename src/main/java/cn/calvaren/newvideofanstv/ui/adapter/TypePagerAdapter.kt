/*
 * Pages over a fixed list of fragments. Each ChannelFragment after the first page gets its
 * matching category data once it reports that it is ready.
 */
package cn.calvaren.newvideofanstv.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import cn.calvaren.newvideofanstv.data.remote.model.TypeData
import cn.calvaren.newvideofanstv.ui.fragment.ChannelFragment

class TypePagerAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>,
        var typeData: List<TypeData>?
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {

        val fragment = fragments[position]

        // Page 0 has no entry in typeData, so page k reads typeData[k - 1]; page 3 gets
        // typeData[2]. The lambda reads typeData when it runs, so a later assignment is seen.
        if (typeData != null && position > 0 && fragment is ChannelFragment) {
            fragment.onReadyCallback = {
                val data = typeData!![position - 1]
                fragment.setCategories(
                        data.searchCategories,
                        data.name,
                        data.id
                )
            }
        }

        return fragment
    }

}
