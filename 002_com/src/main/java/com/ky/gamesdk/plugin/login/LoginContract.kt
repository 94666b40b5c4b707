/*
 * Pairs a login view with its presenter: the presenter takes one-login results, trial,
 * registration and cancel requests and saves account and login records, while the view gets a
 * profile plus account record on success.
 */
package com.ky.gamesdk.plugin.login

import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.data.AccountRecord
import com.ky.gamesdk.plugin.base.data.LoginRecord
import com.ky.gamesdk.plugin.base.ui.BasePresenter
import com.ky.gamesdk.plugin.base.ui.LoadIndicatorView

interface LoginContract {
    interface View : LoadIndicatorView {
        fun onTrialLoginSuccess(userProfile: UserProfile, accountRecord: AccountRecord)
        /**
         * Carries no arguments, so the view gets no error detail.
         */
        fun onOneLoginError()

        fun onOneLoginSuccess(userProfile: UserProfile, accountRecord: AccountRecord)
    }

    interface Presenter : BasePresenter {

        fun oneLogin(result: OneLoginResult)
        fun trial()

        fun cancelCall()

        fun newRegister()

        fun saveAccountAndLoginRecord(accountRecord: AccountRecord?, loginRecord: LoginRecord)
    }
}
