/*
 * Base for fragments that inflate a subclass-chosen layout, call initListener once the view
 * exists, and can show or hide a progress dialog.
 */
package com.garbetia.tostayproject.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.*
import androidx.fragment.app.Fragment

abstract class BaseViewFragment : Fragment() {
    private var loading: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    open fun initListener() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = initListener()

    /**
     * Each call replaces the held dialog, so hideLoading dismisses only the latest one.
     */
    fun showLoading() { loading = ProgressDialog.show(context, null, "加载中") }

    fun hideLoading() = loading?.dismiss()
}
