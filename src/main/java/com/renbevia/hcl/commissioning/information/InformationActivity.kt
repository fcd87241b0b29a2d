/*
 * Shows a paged walkthrough of the animated steps of one InformationType, chosen by an int extra,
 * with a page indicator and a done action. onCreate builds the presenter from that extra before
 * the pager and page listener, so the lateinit presenter exists before updateButtonVisibility
 * first runs. The title view acts as a button that shows only on a final step while the onboarding
 * flag in LanguagePreferences is unset. Pressing done on ONBOARDING sets that flag and closes the
 * screen.
 */
package com.renbevia.hcl.commissioning.information

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import app.ui.base.BaseActivity
import app.ui.base.ClickHandler
import com.renbevia.hcl.commissioning.R
import app.common.LanguagePreferences
import app.databinding.PagerScreenBinding
import pager.InformationPagerAdapter

class InformationActivity : BaseActivity(), InformationPresenter.InformationView {
    lateinit var presenter: InformationPresenter

    private lateinit var binding: PagerScreenBinding

    override fun getContext(): Context {
        return this
    }

    /**
     * Example: for ONBOARDING with the flag unset, only position 2 (the one final step) shows the
     * title. WHERE_ARE_MY_DEVICES has no final step, so its title stays hidden. The size check
     * keeps out-of-range positions from indexing the list.
     */
    fun updateButtonVisibility(position: Int) {
        val isOnboardingSeen = LanguagePreferences.getInstance(presenter.view.getContext()).preferences.getBoolean("isOnboardingSeen", false)
        // The button is only shown on a final step while the onboarding has not been seen yet.
        val visibility = if (!isOnboardingSeen && position < presenter.informationType.informationSteps.size) presenter.informationType.informationSteps[position].isFinal
        else false
        binding.title.visibility = if (!visibility) View.INVISIBLE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater = layoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_information, null, false)
        setContentView(binding.root)

        val toolbar = binding.toolbar
        toolbar.setLogo(R.drawable.hcl_menu_logo)
        toolbar.title = ""
        setSupportActionBar(toolbar)

        val bundle = intent.extras
        // Without the type extra there is nothing to show, so the screen closes before the
        // presenter is created.
        if (bundle == null || bundle.isEmpty || !bundle.containsKey("informationType")) {
            finish()
            return
        }

        val typeCode = bundle.getInt("informationType")
        // The int is the enum ordinal; a value outside 0 until values().size throws.
        val informationType = InformationType.values()[typeCode]
        presenter = InformationPresenter(this, informationType)
        binding.title.setOnClickListener(ClickHandler(5, this))

        val pager = binding.pager
        val adapter = InformationPagerAdapter(supportFragmentManager, presenter.informationType)
        pager.adapter = adapter
        pager.offscreenPageLimit = 3

        val pageIndicator = binding.indicator
        pageIndicator.setViewPager(binding.pager)
        pageIndicator.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateButtonVisibility(position)
            }
        })
        updateButtonVisibility(DEFAULT_PAGE_INDEX)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hcl_fade_out, R.anim.hcl_custom_slide_out_down)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hcl_menu_done, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.hcl_action_done) {
            if (presenter.informationType == InformationType.ONBOARDING) {
                // Only ONBOARDING records the flag, which hides its final-step title on later
                // visits.
                LanguagePreferences.getInstance(presenter.view.getContext()).preferences.edit().putBoolean("isOnboardingSeen", true).apply()
            }
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DEFAULT_PAGE_INDEX: Int = 0
    }
}
