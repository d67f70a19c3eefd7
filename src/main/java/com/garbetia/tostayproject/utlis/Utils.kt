/*
 * Keeps login state and an image path in a private SharedPreferences file named "sp", and routes
 * the picture selector's image loading through Glide. A user counts as logged in when an account
 * is stored; saving a null account clears it.
 */
package com.garbetia.tostayproject.utlis

import android.app.Activity
import android.content.*
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.garbetia.tostayproject.AppApplication
import com.garbetia.tostayproject.view.mine.LoginActivity
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

class User(val account: String?)

/**
 * Reads through the context set in AppApplication.onCreate, so it must not run before that.
 */
fun isLogin() = SpUtils.getUser(AppApplication.context).account != null

fun showLoginDialog(activity: Activity) = activity.startActivity(Intent(activity, LoginActivity::class.java))

object SpUtils {
    private fun sp(context: Context) = context.getSharedPreferences("sp", Context.MODE_PRIVATE)
    fun saveImagePath(context: Context, path: String?) = sp(context).edit().putString("image", path).apply()
    fun getImagePath(context: Context) = sp(context).getString("image", "")
    fun saveUser(context: Context, account: String?) = sp(context).edit().putString("account", account).apply()
    fun getUser(context: Context) = User(sp(context).getString("account", null))
}

object GlideUtils {
    fun setImg(context: Context, imageView: ImageView, image: Any) { Glide.with(context).load(image).into(imageView) }
}

object GlideEngine : ImageEngine {
    fun createGlideEngine() = this
    override fun loadImage(context: Context, url: String, view: ImageView) = GlideUtils.setImg(context, view, url)
    /**
     * The long-image view and completion callback are ignored; every loading variant ends in the
     * same plain Glide load.
     */
    override fun loadImage(context: Context, url: String, view: ImageView, longView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) = loadImage(context, url, view)
    override fun loadFolderImage(context: Context, url: String, view: ImageView) = loadImage(context, url, view)
    override fun loadGridImage(context: Context, url: String, view: ImageView) = loadImage(context, url, view)
}
