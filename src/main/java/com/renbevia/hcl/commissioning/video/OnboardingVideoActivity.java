/*
 * Shows the control-unit onboarding video and records in language preferences that onboarding was
 * seen. When the CU video tutorial menu entry yields a URL, the page loads in a web view with a
 * placeholder shown. Otherwise a YouTube player view chooses a video ID from the user's language
 * once the player is ready. Player errors open a message dialog with a retry listener, and the
 * toolbar's close action finishes the activity with a slide-out transition.
 */
package com.renbevia.hcl.commissioning.video;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.common.LanguagePreferences;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import app.ui.DialogHelper;
import app.ui.base.BaseActivity;

import com.renbevia.hcl.commissioning.R;
import com.renbevia.hcl.commissioning.data.models.Language;
import com.renbevia.hcl.commissioning.menu.MenuEntry;
import com.renbevia.hcl.commissioning.view.BioluxWebView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import app.callback.RetryClickListener;

public class OnboardingVideoActivity extends BaseActivity implements OnboardingVideoPresenter.OnboardingVideoView, BioluxWebView.PageLoadListener {
    /**
     * Assigned only in the web-view branch, so it stays null when the player is used.
     */
    public View placeholderView;
    public OnboardingVideoPresenter presenter;

    @Override
    public final void finish() {
        super.finish();

        // Called after super.finish() so the exit animation applies to this closing activity.
        overridePendingTransition(R.anim.stay, R.anim.right_side_out);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding_video);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.ic_healthy_connected_building_logo_small);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The presenter holds this activity as its view, and later code casts presenter.view back
        // to the activity to use as a Context.
        presenter = new OnboardingVideoPresenter(OnboardingVideoActivity.this);
        final String cuVideoUrl = MenuEntry.CU_VIDEO_TUTORIAL.getUrl(this);

        // A non-empty URL takes priority over the built-in player; a null or empty URL falls back
        // to the player.
        if (!TextUtils.isEmpty(cuVideoUrl)) {
            placeholderView = findViewById(R.id.web_video_placeholder);
            placeholderView.setVisibility(View.VISIBLE);

            final BioluxWebView webView = findViewById(R.id.cu_video_web);
            webView.setOnPageLoadListener(this);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(MenuEntry.CU_VIDEO_TUTORIAL.getUrl((OnboardingVideoActivity) presenter.view));

            // In this branch the seen flag is written as soon as loading starts, not after the
            // page finishes.
            LanguagePreferences.Companion.getInstance((OnboardingVideoActivity) presenter.view).preferences.edit().putBoolean("isOnboardingSeen",true).apply();

        } else {

            final YouTubePlayerView youtubePlayerView = findViewById(R.id.cu_video);
            // Registering the player view as a lifecycle observer lets it follow this activity's
            // lifecycle events.
            getLifecycle().addObserver(youtubePlayerView);

            final AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
                @Override
                public final void onReady(final YouTubePlayer youTubePlayer) {
                    // The starting ID equals the German one, so any language without a branch
                    // below plays that video.
                    String videoId = "_B_6mA5CMN4";

                    Language userLanguage = LanguagePreferences.Companion.getInstance((OnboardingVideoActivity) presenter.view).getLanguage();
                    // A missing language preference falls back to Language.getDefault() before the
                    // matching below.
                    if (userLanguage == null) {
                        userLanguage = Language.getDefault();
                    }

                    // Languages are matched by enum identity, and English and Italian map to the
                    // same ID.
                    if(userLanguage==Language.ENGLISH) {
                        videoId = "1zG-loO_-PE";
                    }
                    else if(userLanguage==Language.GERMAN) {
                        videoId = "_B_6mA5CMN4";
                    }
                    else if(userLanguage==Language.FRENCH) {
                        videoId = "TFDbTQ8OFiA";
                    }
                    else if(userLanguage==Language.ITALIAN) {
                        videoId = "1zG-loO_-PE";
                    }
                    else if(userLanguage==Language.SPANISH) {
                        videoId = "h9Mx4EHJIgI";
                    }


                    // Playback starts at 0 seconds.
                    youTubePlayer.loadVideo(videoId, 0F);

                    // In the player branch the seen flag is set only when the player reports
                    // ready, so a player that never becomes ready leaves it unset.
                    LanguagePreferences.Companion.getInstance((OnboardingVideoActivity) presenter.view).preferences.edit().putBoolean("isOnboardingSeen",true).apply();
                }

                @Override
                public final void onError(final YouTubePlayer youTubePlayer, final PlayerConstants.PlayerError error) {
                    super.onError(youTubePlayer, error);
                    // The activity serves as the Context for both the dialog text and the retry
                    // listener.
                    final Context context = OnboardingVideoActivity.this;
                    DialogHelper.showMessageDialog(context, context.getString(R.string.unknown_video_id), new RetryClickListener(4, context));
                }
            };

            youtubePlayerView.addYouTubePlayerListener(listener);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_device_showcase, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Only the close item is handled here; it runs finish() with the custom exit transition,
        // and other items go to the base class.
        if (id == R.id.action_close) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
