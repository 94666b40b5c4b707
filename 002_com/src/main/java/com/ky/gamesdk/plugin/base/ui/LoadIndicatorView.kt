/*
 * Views implement this to show and hide a loading indicator on request.
 */
package com.ky.gamesdk.plugin.base.ui

interface LoadIndicatorView {

    fun showLoadIndicator()

    fun dismissLoadIndicator()
}
