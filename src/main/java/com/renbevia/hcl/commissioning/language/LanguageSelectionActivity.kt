/*
 * Lets the user pick an app language from every Language value in a list. The language of the
 * current locale is passed to LanguageAdapter as the preselected one. An optional fromMenu extra,
 * false when absent, is kept on the presenter and forwarded to the adapter. The presenter also
 * serves as the layout's view model.
 */
package com.renbevia.hcl.commissioning.language

import app.language.LanguageAdapter
import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import app.ui.base.BaseActivity
import app.ui.base.CallbackHandler
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Language
import app.databinding.LanguageListBinding

class LanguageSelectionActivity : BaseActivity(), LanguageSelectionPresenter.LanguageSelectionView {
    lateinit var presenter: LanguageSelectionPresenter

    override fun getActivity(): Activity {
        return this
    }

    /**
     * Routes presenter-driven closing through finish, so it gets the same exit animation.
     */
    override fun close() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<LanguageListBinding>(this, R.layout.activity_language_selection)
        val toolbar = findViewById<Toolbar>(R.id.hclToolbar)
        toolbar.setLogo(R.drawable.hcl_menu_logo)
        toolbar.title = ""
        setSupportActionBar(toolbar)

        val bundle = intent.extras
        var fromMenu = false
        if (bundle != null && bundle.containsKey("fromMenu")) {
            fromMenu = bundle.getBoolean("fromMenu")
        }
        presenter = LanguageSelectionPresenter(this, fromMenu)
        // The list order follows the enum's declaration order.
        val languages = Language.values().toList()

        val languageAdapter = LanguageAdapter(languages, presenter.getLanguage(), presenter.fromMenu, CallbackHandler(9, this))

        binding.setViewModel(presenter)
        // Applies the view model binding at once instead of on the next frame.
        binding.executePendingBindings()
        binding.languagesList.adapter = languageAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hcl_menu_navigation, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.hcl_action_done) {
            // The done item goes through back handling rather than calling finish directly.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.hcl_fade_out, R.anim.hcl_custom_slide_out_down)
    }
}
