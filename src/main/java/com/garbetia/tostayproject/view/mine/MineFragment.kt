/*
 * Drives the user's profile tab. initListener wires each menu row to a screen, and the settings
 * row, the user row and the avatar are gated on isLogin. onResume calls showUserInfor on every
 * return, so the header matches the current login state and any saved avatar. Tapping the avatar
 * runs getImage, which asks for camera permission and opens the image picker. The picker's result
 * arrives in onActivityResult, which saves the chosen file path with SpUtils and shows the image,
 * and showUserInfor later reloads that same saved path.
 */
package com.garbetia.tostayproject.view.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.garbetia.tostayproject.AppApplication
import com.garbetia.tostayproject.R
import com.garbetia.tostayproject.base.BaseViewFragment
import com.garbetia.tostayproject.utlis.GlideEngine
import com.garbetia.tostayproject.utlis.GlideUtils
import com.garbetia.tostayproject.utlis.SpUtils
import com.garbetia.tostayproject.utlis.isLogin
import com.garbetia.tostayproject.utlis.showLoginDialog
import com.garbetia.tostayproject.view.PrivacyActivity
import com.garbetia.tostayproject.view.WebViewPActivity
import com.tbruyelle.rxpermissions2.RxPermissions

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

class MineFragment  : BaseViewFragment(){
    /**
     * Holds the latest picker result; only its first item is ever used.
     */
    private var selectList: List<LocalMedia>? = null

    override fun initListener() {
        super.initListener()
        view!!.findViewById<RelativeLayout>(R.id.rl_feedback).setOnClickListener {
            startActivity(Intent(activity!!,FeedbackActivity::class.java))
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_agreement).setOnClickListener {
            PrivacyActivity.startActivity(activity!!,"用户协议")
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_privacy).setOnClickListener {
            val intent = Intent(activity!!,WebViewPActivity::class.java)
            // AppApplication.type picks one of three bundled privacy pages, and any value other
            // than the two checked falls back to the generic page.
            if(AppApplication.type =="华为"){
                intent.putExtra("url","file:///android_asset/隐私政策-华为.html")
            }else if(AppApplication.type =="小米"){
                intent.putExtra("url","file:///android_asset/隐私政策-小米.html")
            }else {
                intent.putExtra("url", "file:///android_asset/隐私政策.html")
            }
            intent.putExtra("type","0")
            startActivity(intent)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_about).setOnClickListener {
            startActivity(Intent(activity!!,AboutActivity::class.java))
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_setting).setOnClickListener {
            if(!isLogin()){
                showLoginDialog(activity!!)
            }else{
                startActivity(Intent(activity!!,SettingActivity::class.java))
            }
        }
        // Only acts when logged out; a logged-in tap does nothing.
        view!!.findViewById<RelativeLayout>(R.id.rl_user).setOnClickListener {
            if(!isLogin()){
                showLoginDialog(activity!!)
            }
        }
        view!!.findViewById<CircleImageView>(R.id.iv_head).setOnClickListener {
            if(!isLogin()){
                showLoginDialog(activity!!)
            }else{
                getImage()

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from settings, the picker or any other screen
        // refreshes the name, signature and avatar.
        showUserInfor()
    }


    /**
     * 相机权限请求，通过后选择头像图片
     */
    fun getImage() {
        // Only CAMERA is requested; if it is denied the subscriber gets false and the picker is
        // never opened.
        val rxPermission = RxPermissions(activity!!)
        rxPermission
            .request(
                Manifest.permission.CAMERA
            )
            .subscribe(

                { aBoolean ->
                    if (aBoolean) {
                        PictureSelector.create(this)
                            .openGallery(
                                PictureMimeType.ofImage()
                            )
                            .selectionMode(PictureConfig.SINGLE)
                            .isCompress(true)// 是否压缩
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST)

                    }
                },  { e -> e.stackTrace}
            )

    }

    /**
     * 图片选择结果回调
     *
     * @param requestCode
     * @param resultCode
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            when (requestCode) {
                // The gallery and camera request codes are both handled the same way.
                PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList != null && !selectList!!.isEmpty()) {
                        showLoading()
                        val media =
                            selectList!![0]
                        var path: String? = ""
                        // The compressed copy is preferred when present; on API 29 the
                        // androidQToPath value replaces either choice.
                        if (media.isCompressed) {
                            path = media.compressPath
                        } else {
                            path = media.path
                        }
                        if (android.os.Build.VERSION.SDK_INT == 29) {
                            path = media.androidQToPath
                        }
                        // Persisting the path lets showUserInfor restore the avatar on later
                        // resumes, even after the fragment's view is rebuilt.
                        SpUtils.saveImagePath(context!!,path)
                        val imgFile = File(path)
                        GlideUtils.setImg(context!!,view!!.findViewById<CircleImageView>(R.id.iv_head),imgFile)
                        hideLoading()

                    }
                }
            }
        }
    }

    private fun showUserInfor() {
         if(isLogin()){
             val user = SpUtils.getUser(activity!!)
             // Masks the account as its first three characters plus characters 7 to 10; for
             // example, "abcdefghijk" becomes "abc....hijk". The account must be at least 11
             // characters long, or substring throws.
             view!!.findViewById<TextView>(R.id.tv_nick_name).text = "${user.account!!.substring(0,3)}....${user.account!!.substring(7,11)}"
             view!!.findViewById<TextView>(R.id.tv_signature).text = getString(R.string.no_signature)
             // With no saved path, the avatar view keeps whatever image it already shows.
             if(isLogin() && SpUtils.getImagePath(context!!)!!.isNotEmpty()){
                 val  f = File(SpUtils.getImagePath(context!!)!!)
                 GlideUtils.setImg(context!!,view!!.findViewById<CircleImageView>(R.id.iv_head),f )
             }
        }else{
             // The logged-out state resets both texts and shows the placeholder avatar, undoing
             // what the logged-in branch set.
             view!!.findViewById<TextView>(R.id.tv_nick_name).text = "登录/注册"
             view!!.findViewById<TextView>(R.id.tv_signature).text = "点击登录"
             GlideUtils.setImg(context!!,view!!.findViewById<CircleImageView>(R.id.iv_head),R.mipmap.ic_head_null )
         }
    }


    /**
     * Supplies the layout holding every view ID looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }
}
