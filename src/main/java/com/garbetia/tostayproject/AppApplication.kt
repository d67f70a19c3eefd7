/*
 * Stores the application context and the CHANNEL manifest meta-data value in companion fields at
 * process start, so other code can read them statically.
 */
package com.garbetia.tostayproject

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager.GET_META_DATA

class AppApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        type = packageManager.getApplicationInfo(packageName, GET_META_DATA).metaData.getString("CHANNEL")
    }

    companion object {
        lateinit var context: Context
        var type: String? = null
    }
}
