/*
 * Wraps the OneLoginHelper singleton: preGetToken starts a prefetch, isPreGetTokenResultValidate
 * checks it, and requestToken opens the auth page. Before opening the page, requestToken builds a
 * dialog theme and registers two custom views. Results reach the caller only through the listener
 * field, which is read when each callback fires. A failed result closes the auth page before the
 * listener sees it. A successful one leaves the page open, so the caller must call
 * closeAuthActivity itself.
 */
package com.ky.gamesdk.plugin.login

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.geetest.onelogin.OneLoginHelper
import com.geetest.onelogin.config.AuthRegisterViewConfig
import com.geetest.onelogin.config.OneLoginThemeConfig
import com.geetest.onelogin.listener.AbstractOneLoginListener
import com.geetest.onelogin.listener.CustomInterface
import com.ky.gamesdk.plugin.base.ui.H5PageActivity
import com.ky.gamesdk.util.getDp
import org.json.JSONObject

class OneLoginService {
    interface OneLoginResultListener{
        fun onResult(result: OneLoginResult)
        fun onCustomViewClick()
    }

    /**
     * Stays null until setOneLoginResultListener is called; while null, both callbacks are skipped
     * by the safe calls.
     */
    private var listener: OneLoginResultListener? = null

    fun setOneLoginResultListener(l: OneLoginResultListener) {
        this.listener = l
    }

    fun isPreGetTokenResultValidate(): Boolean {
        // 判断预取号结果的有效性,返回值为 true 时结果有效
        return OneLoginHelper.with().isPreGetTokenResultValidate
    }

    fun preGetToken() {
        OneLoginHelper.with().preGetToken("", 3000, null)
    }

    fun requestToken(activity: Activity) {

        // 号码与协议文字颜色
        val textColor = activity.resources.getColor(R.color.color_text_primary)
        val pressColor = activity.resources.getColor(R.color.color_primary)

        // A fresh theme is built on every requestToken call, and the colors read above feed the
        // number view and the privacy clause.
        val oneLoginThemeConfig = OneLoginThemeConfig.Builder()
                .setDialogTheme(true, 304, 288, 0, 0, false, false)
                .setAuthNavLayout(0, 48, false, true)
                .setLogoImgView(null, 0, 0, true, 0, 0, 0)
                .setNumberView(textColor, 24, 80, 0, 0)
                .setSloganView(0xFFFFFF, 10, 104, 0, 0)
                .setSwitchView(null, 0, 14, true, 0, 0, 0)
                .setLogBtnLayout("gt_one_login_btn_normal", 268, 42, 136, 0, 0)
                .setLogBtnTextViewTypeface(Typeface.DEFAULT_BOLD)
                .setPrivacyClauseView(-0x575758, pressColor, 10)
                .setPrivacyLayout(256, 0, 12, 0, false)
                .setPrivacyClauseTextStrings("登录即同意", "", "", "", "和", "用户协议", "https://sdk.example/Web/xieyi?inApp=-1", "")
                .setBlockReturnEvent(true,true)
                .build()


        val layoutInflater: LayoutInflater = LayoutInflater.from(activity)

        // This header view has no custom interface attached, so taps on it are not reported.
        val authRegisterViewConfigLogo =
                AuthRegisterViewConfig.Builder()
                        .setRootViewId(0)
                        .setView(LayoutInflater.from(activity).inflate(R.layout.one_login_custom_logo_view,null, false).apply {
                            layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                        })
                        .build()
        OneLoginHelper.with().addOneLoginRegisterViewConfig(
                "custom_logo_view", authRegisterViewConfigLogo)


        val switchAccountView = layoutInflater.inflate(R.layout.one_login_custom_switch_account, null, false)
        // 创建 RelativeLayout 的布局参数对象
        val layoutParams = RelativeLayout.LayoutParams(getDp(268),getDp(42))
        // 为控件设置 RelativeLayout.LayoutParams
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParams.topMargin = getDp(196)
        switchAccountView.layoutParams = layoutParams

        val authCustomViewTextConfig = AuthRegisterViewConfig.Builder()
                .setCustomInterface(object : CustomInterface {
                    // The listener is told first, and only then is the auth page dismissed, so the
                    // caller can react before it disappears.
                    override fun onClick(context: Context) {
                        listener?.onCustomViewClick()
                        closeAuthActivity()

                    }
                })
                .setRootViewId(0)
                .setView(switchAccountView)
                .build()

        OneLoginHelper
                .with()
                //添加自定义控件及控件点击事件
                .addOneLoginRegisterViewConfig("custom_switch_account", authCustomViewTextConfig)

        OneLoginHelper
                .with()
                //开始拉起授权，设置配置信息
                .requestToken(oneLoginThemeConfig, object : AbstractOneLoginListener() {
                    // Links tapped in the privacy text open in this SDK's own H5PageActivity with
                    // the URL the library supplies.
                    override fun onPrivacyClick(content: String, url: String) {
                        H5PageActivity.starter(activity, url)
                    }

                    // Both outcomes reach the listener. For a non-200 status the page is closed
                    // first, while on success the page stays open for the caller to close.
                    override fun onResult(json: JSONObject) {
                        Log.d(TAG, "onResult: $json")
                        val result = OneLoginResult.ofJson(json)

                        if (!result.isSuccess()) {
                            closeAuthActivity()
                        }

                        listener?.onResult(result)
                    }

                })

    }

    /**
     * Called internally on failure and on a switch-account click, and left public so callers can
     * close the page after a successful result.
     */
    fun closeAuthActivity() {
        OneLoginHelper.with().dismissAuthActivity()
    }

    companion object {
        private const val TAG = "OneLoginService"
    }
}
