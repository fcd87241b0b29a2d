package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.scanner.QRBanner;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

/**
 * Abstract binding for a QR scanner banner. It fixes three text views and a QRBanner variable, and
 * leaves setBanner() to the concrete binding, which turns the banner into visibility, icon and
 * text.
 */
public abstract class QrBannerBinding extends ViewDataBinding
{
    public QRBanner banner;
    public final BioluxTextView statusView;
    public final BioluxTextView subtitleView;
    public final BioluxTextView titleView;
    
    public QrBannerBinding(final Object o, final View view, final BioluxTextView titleView, final BioluxTextView subtitleView, final BioluxTextView statusView) {
        // 0 local fields: the banner is a plain field, not an observed one.
        super(o, view, 0);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.statusView = statusView;
    }
    
    public abstract void setBanner(final QRBanner p0);
}
