/*
 * Base activity that fixes the setup order for subclasses: onPreCreate, then the layout from
 * getLayoutId, then the full-screen flags, then initData. It also throttles key presses through
 * lastKeyTime, memoizes views by id in viewCache and hides the soft keyboard on every pause.
 * Storage permissions go through EasyPermissions: requestRequiredPermissions asks for them,
 * onRequestPermissionsResult forwards the system result, and the callbacks either run the function
 * stored by setPermissionCallback or offer the app settings screen.
 */
package cn.calvaren.newvideofanstv.app

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import cn.calvaren.newvideofanstv.R
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Time in milliseconds of the last key press that was passed on; consumed presses do not
     * update it.
     */
    private var lastKeyTime = 0L
    private var viewCache: HashMap<Int, View?>? = null
    private val tag: String = this.javaClass.simpleName


    private val permissions = arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private val permissionRequestCode = 10011
    /**
     * No-op until setPermissionCallback replaces it; run by onPermissionsGranted.
     */
    private var permissionCallback = {}

    /**
     * On Lollipop and later the layout extends under the system bars, on KitKat the status bar
     * turns translucent, and older versions are left unchanged.
     */
    private fun setImmersiveMode() {// 全屏代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val winParams = window.attributes
            val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            winParams.flags = winParams.flags or bits
        }
    }


    /***
     * layoutId: 页面布局的 id
     *
     */
    abstract fun getLayoutId(savedInstanceState: Bundle?): Int

    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 在 setContentView 之前调用，用于初始化一些操作
     */
    open fun onPreCreate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreCreate()
        // An exception from getLayoutId or setContentView is only printed, so setImmersiveMode and
        // initData still run; a layout id of 0 skips setContentView.
        try {
            val layoutId = getLayoutId(savedInstanceState)
            if (layoutId != 0) {
                setContentView(layoutId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setImmersiveMode()
        initData(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val curKeyTime = System.currentTimeMillis()
        val result: Boolean
        // A press within 150 ms of the last passed press is consumed. Example: a press at 1000
        // passes, one at 1100 returns true without updating lastKeyTime, and one at 1160 passes
        // again.
        if (curKeyTime - lastKeyTime < 150) {
            result = true
        } else {
            result = super.onKeyDown(keyCode, event)
            lastKeyTime = curKeyTime
        }
        return result
    }

    open fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        // A null lookup is stored as null, which the elvis operator treats as a miss, so a missing
        // id is searched again on each call.
        return viewCache!![resId] ?: findViewById<View>(resId).also { viewCache!![resId] = it }
    }

    override fun onPause() {
        super.onPause()
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only when some permission is permanently denied; other
        // denials end here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRequestCode(permissionRequestCode)
                    .build()
                    .show()
        }
    }

    fun setPermissionCallback(callback: () -> Unit) {
        permissionCallback = callback
    }

    fun getPermissions(): Array<out String> {
        return permissions
    }

    protected fun requestRequiredPermissions() {
        // If all permissions are already held, nothing is requested and permissionCallback is not
        // run.
        if (!EasyPermissions.hasPermissions(this, *permissions)) {
            val message = getString(R.string.title_settings_rationale)
            EasyPermissions.requestPermissions(this, message, permissionRequestCode, *permissions)

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Runs the stored callback for any request code.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        this.permissionCallback()
    }

    override fun onResume() {
        super.onResume()
    }

    public override fun onStart() {
        super.onStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val outRect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(outRect)
    }
}
