package com.renbevia.hcl.commissioning.splash

import android.app.Activity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.ui.base.BaseActivity
import com.renbevia.hcl.commissioning.R

// Splash screen activity; the presenter opens the next screen after a short delay
class SplashActivity : BaseActivity(), SplashPresenter.View {

    override val activity: Activity get() = this@SplashActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_splash)
        // The presenter need not be kept: the callback it posts holds it until the delay ends and
        // the next screen opens.
        SplashPresenter(this) //creates the presenter for the Splash
    }
}
