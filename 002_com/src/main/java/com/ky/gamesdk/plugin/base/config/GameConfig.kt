/*
 * Models the config the server sends and derives gift-related text from the copy GameConfigLoader
 * holds. Before a load succeeds that copy is null, so both helpers behave as if no gift exists.
 */
package com.ky.gamesdk.plugin.base.config

import com.google.gson.annotations.SerializedName

/**
 * 服务端下发的游戏配置
 */
class GameConfig(
    @SerializedName("floater_config") val floaterConfig: FloaterConfig? = null,
    @SerializedName("service_config") val serviceConfig: ServiceConfig? = null,
    @SerializedName("one_login_config") val oneLoginConfig: OneLoginConfig = OneLoginConfig(),
    /** 礼包链接, 非空表示绑定手机/实名认证有礼包 */
    @SerializedName("gift_link") val giftLink: String? = null
) {

    /**
     * 悬浮窗初始位置: [gravity] 1 靠左, 否则靠右; [percent] 纵向位置百分比
     */
    class FloaterConfig(
        @SerializedName("gravity") val gravity: Int = 1,
        @SerializedName("percent") val percent: Int = 50
    )

    /**
     * 客服信息, [enabled] 1 显示
     */
    class ServiceConfig(
        @SerializedName("enabled") val enabled: Int = 0,
        @SerializedName("service_title") val serviceTitle: String = "",
        @SerializedName("service_number") val serviceNumber: String = ""
    )

    class OneLoginConfig(@SerializedName("app_id") val appId: String? = null)
}

/**
 * 绑定手机按钮文字
 */
val bindCellPhoneButtonText: String
    get() = if (hasBindMobileOrRealnameAuthGift()) "绑定手机领取礼包" else "绑定手机"

/**
 * 绑定手机或实名认证是否有礼包
 */
fun hasBindMobileOrRealnameAuthGift(): Boolean {
    // False when the config is not loaded or giftLink is null or empty. Any non-empty link counts;
    // for example, a single space gives true, so the button text becomes the gift variant.
    return !GameConfigLoader.getGameConfig()?.giftLink.isNullOrEmpty()
}
