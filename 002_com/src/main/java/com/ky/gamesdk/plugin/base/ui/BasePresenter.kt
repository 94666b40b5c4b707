/*
 * ComponentPresenter implements onClear by cancelling its supervised requests.
 */
package com.ky.gamesdk.plugin.base.ui

interface BasePresenter {

    /**
     * 清理: 取消进行中的请求
     */
    fun onClear()
}
