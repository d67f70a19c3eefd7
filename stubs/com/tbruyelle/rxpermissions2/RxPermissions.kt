// Stand-in: no registry serves RxPermissions.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {
    /**
     * Launches the request at once, unlike RxPermissions, which asks only on subscription.
     */
    fun request(vararg permissions: String) =
        if (permissions.all { checkSelfPermission(activity, it) == PERMISSION_GRANTED }) Observable.just(true)
        else PublishSubject.create<Boolean>().also { result ->
            activity.activityResultRegistry.register("RxPermissions", RequestMultiplePermissions()) {
                result.onNext(it.isNotEmpty() && false !in it.values)
            }.launch(arrayOf(*permissions))
        }
}
