/*
 * Picks one of two fixed messages from the case extra and shows it with a dismiss button. starter
 * writes both extras that this screen reads.
 */
package com.ky.gamesdk.plugin.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * 防沉迷提醒: 告诉玩家游戏受限的原因.
 */
class FCMRemindActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The case extra must be present, because a missing one makes the cast of null fail. The
        // when needs no else because it covers both enum values.
        val message = when (intent.getSerializableExtra(KEY_CASE) as FCMRemindCase) {
            FCMRemindCase.VISITOR_OVER_DURATION_LIMIT ->
                "您当前为游客模式，根据国家相关规定，游客每日体验时长不得超过1小时，您今日的体验时长已用完。完成实名认证后可继续游戏。"
            FCMRemindCase.MINOR ->
                "您的年龄为${intent.getIntExtra(KEY_AGE, 0)}岁，属于未成年人。根据国家相关规定，未成年人仅可在周五、周六、周日和法定节假日的20时至21时进行游戏。"
        }
        setContentColumn(
                textView("防沉迷提示"),
                textView(message),
                button("我知道了") { finish() }
        )
    }

    companion object {
        private const val KEY_CASE = "CASE"
        private const val KEY_AGE = "AGE"

        fun starter(context: Context, case: FCMRemindCase, age: Int = 0) {
            val intent = Intent(context, FCMRemindActivity::class.java)
                    .putExtra(KEY_CASE, case)
                    .putExtra(KEY_AGE, age)
            // Starting from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
