/*
 * Robolectric tests that start the launcher activity and drive the mine tab by clicking rows,
 * following whichever activity each click starts, and reading the nickname header after a pause
 * and resume. Account and image path live in SharedPreferences, so tests set or check them through
 * SpUtils.
 */
package com.garbetia.tostayproject

import android.app.Activity
import android.content.Intent
import android.view.*
import android.widget.*
import com.garbetia.tostayproject.utlis.SpUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built with the class instance, so each test gets a fresh launcher activity.
     */
    private val main = launch(app.packageManager.getLaunchIntentForPackage(app.packageName))

    private fun launch(i: Intent?) = Robolectric.buildActivity(Class.forName(i!!.component!!.className) as Class<Activity>, i).setup()

    /**
     * Returns the next intent the app started, or null if the click started none.
     */
    private fun tap(id: Int) = main.get().findViewById<View>(id).performClick().let { shadowOf(app).nextStartedActivity }

    private fun open(id: Int) = launch(tap(id)).get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /**
     * The pause and resume cycle runs before the header is read, so lifecycle-driven refreshes
     * have happened.
     */
    private fun header() = main.pause().resume().get().findViewById<TextView>(R.id.tv_nick_name).text.toString()

    @Test
    fun startsOnTheMineTab() = assertEquals("登录/注册", header())

    @Test
    fun logsInWithAMobileNumberAndOut() {
        // Ten digits stay logged out; eleven log in and the header shows the number masked as
        // 138....5678.
        for ((account, shown) in listOf("1381234567" to "登录/注册", "13812345678" to "138....5678")) {
            (open(R.id.rl_setting) as EditText).run { setText(account); onEditorAction(0) }
            assertEquals(shown, header())
        }
        // Once logged in, rl_setting opens a screen whose root view is clicked to log out.
        open(R.id.rl_setting).performClick()
        startsOnTheMineTab()
    }

    @Test
    fun rowsOpenTheirScreens() {
        assertEquals("意见反馈 关于我们 用户协议", listOf(R.id.rl_feedback, R.id.rl_about, R.id.rl_agreement).joinToString(" ") { launch(tap(it)).get().title })
        // Each channel type picks its own privacy asset; opening the asset fails the test if that
        // file is absent.
        for ((type, asset) in listOf("" to "隐私政策", "华为" to "隐私政策-华为", "小米" to "隐私政策-小米")) {
            AppApplication.type = type
            assertEquals("file:///android_asset/$asset.html", tap(R.id.rl_privacy).getStringExtra("url"))
            app.assets.open("$asset.html")
        }
    }

    @Test
    fun avatarOpensTheGalleryAndKeepsTheChosenPicture() {
        SpUtils.saveUser(app, "13812345678")
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val media = LocalMedia().apply { compressPath = "/c"; isCompressed = true }
        shadowOf(main.get()).receiveResult(tap(R.id.iv_head), Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        assertEquals("/c", SpUtils.getImagePath(app))
    }
}
