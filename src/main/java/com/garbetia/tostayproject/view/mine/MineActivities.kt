/*
 * Screens of the mine section: the main activity hosts MineFragment, and the login and settings
 * screens write or clear the stored account through SpUtils, then finish so control returns to the
 * screen that opened them.
 */
package com.garbetia.tostayproject.view.mine

import android.os.Bundle
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import com.garbetia.tostayproject.utlis.SpUtils

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after a recreate the fragment manager restores MineFragment
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commit()
    }
}

class SettingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val logout = Button(this)
        logout.text = "退出登录"
        // Saving null removes the account, so isLogin turns false.
        logout.setOnClickListener { SpUtils.saveUser(this, null); finish() }
        setContentView(logout)
    }
}

class FeedbackActivity : AppCompatActivity()

class AboutActivity : AppCompatActivity()

/** Stand-in sign-in: any 11-digit number logs in. */
class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = EditText(this)
        account.hint = "手机号"
        account.isSingleLine = true
        account.setOnEditorActionListener { _, _, _ ->
            if (account.text.matches(Regex("\\d{11}"))) {
                SpUtils.saveUser(this, account.text.toString())
                finish()
            } else {
                account.error = "请输入11位手机号"
            }
            true
        }
        setContentView(account)
    }
}
