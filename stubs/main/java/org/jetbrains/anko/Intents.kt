// Stand-in for Anko (org.jetbrains.anko): Context.startActivity<T>(pairs) opens activity T with the pairs as Intent extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * Every value is cast to Serializable, so a value that is only Parcelable (such as a Bundle)
 * throws ClassCastException here; Anko instead picks the putExtra overload by the value's type.
 */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) = startActivity(Intent(this, T::class.java).apply { for ((k, v) in params) putExtra(k, v as Serializable?) })
