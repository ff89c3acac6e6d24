/*
 * Splits a count of numbered items into consecutive labels of size items each, then adds a shorter
 * final label for any remainder. For total 120 and size 50 it gives "01-50", "51-100", "101-120".
 * A size of 0 throws on the division.
 */
package cn.calvaren.newvideofanstv.utils

import cn.calvaren.newvideofanstv.data.remote.model.Subsection

class SubsectionHelper {
  companion object SubsectionSplitter {

    fun split(total: Int, size: Int): MutableList<Subsection> {
      var count = total / size
      var list = mutableListOf<Subsection>()
      var residue = total % size
      var lastNumber = 0
      for (i in 1..count) {
        var start = lastNumber
        start = start + 1
        var end = start + (size - 1)
        lastNumber = end
        //第一段的起始数字前补0(01-50）
        var startString = start.toString()
        var endString = end.toString()

        // Only the first full range gets the extra "0". If total is less than size, no full range
        // exists and the only label is unpadded, as "1-30".
        startString = if (i == 1) "0" + startString else startString

        list.add(Subsection(startString + "-" + endString, false))
      }

      if (residue > 0) {
        var residueStart = lastNumber
        residueStart += 1
        var residueEnd = residueStart + residue - 1

        var lastPartString = "${residueStart}-${residueEnd}"
        list.add(Subsection(lastPartString, false))
      }
      return list
    }

  }
}
