/*
 * Shows a QR scanner screen whose banner area follows a QRBanner value. setBanner() stores the
 * banner, raises dirty bit 0, announces property 21 and calls l(); the constructor raises bit 2
 * for the first pass. b() takes and clears the flags, reads the icon, title and subtitle ints from
 * the banner, then sets the title view's visibility by banner kind, plus the icon, the subtitle
 * and the status text. o() routes id 21 to setBanner() and also accepts id 19.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.renbevia.hcl.commissioning.scanner.QRBanner;
import com.renbevia.hcl.commissioning.scanner.QRScannerPresenter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.ui.ViewUtilsKt;

public final class QrScannerBinding extends QrBannerBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags = -1L;
    public final AppCompatImageView iconView;

    static {
        // Maps slots 5 to 7. The casts below put the title at slot 1, the icon at 2, the status at
        // 3 and the subtitle at 4.
        viewIdMap.put(2131296664, 5);
        viewIdMap.put(2131296412, 6);
        viewIdMap.put(2131296421, 7);
    }
    
    public QrScannerBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view) {
        this(bindingComponent, view, ViewDataBinding.h(view, 8, viewIdMap));
    }

    private QrScannerBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, (BioluxTextView)bindings[1], (BioluxTextView)bindings[4], (BioluxTextView)bindings[3]);
        // Views without their own fields, only checked for their types
        final DecoratedBarcodeView barcodeView = (DecoratedBarcodeView)bindings[6];
        final BottomNavigationView navigationView = (BottomNavigationView)bindings[7];
        final LinearLayout bannerLayout = (LinearLayout)bindings[5];
        this.titleView.setTag((Object)null);
        ((ConstraintLayout)bindings[0]).setTag((Object)null);
        (this.iconView = (AppCompatImageView)bindings[2]).setTag((Object)null);
        this.subtitleView.setTag((Object)null);
        this.statusView.setTag((Object)null);
        this.n(view);
        synchronized (this) {
            // Bit 2 lies inside the 0x5 mask used by b(). If no banner has been set by the first
            // pass, that pass hides the icon, the subtitle and the title.
            this.dirtyFlags = 4L;
        }
        this.l();
    }

    @Override
    public final void setBanner(final QRBanner banner) {
        this.banner = banner;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(21);
        this.l();
    }
    
    @Override
    public final void b() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final QRBanner banner = this.banner;
        boolean titleVisible = false;
        // Mask 0x5 covers bit 0 from setBanner() and bit 2 from construction.
        final long bannerDirty = dirtyFlags & 0x5L;
        int icon;
        int title;
        int subtitle;
        boolean luminaireAdded;
        boolean iconVisible;
        boolean subtitleVisible;
        if (bannerDirty != 0L) {
            // A null banner yields 0 for icon, title and subtitle, which makes both visibility
            // flags below false.
            if (banner != null) {
                icon = banner.getIcon();
                title = banner.getTitle();
                subtitle = banner.getSubtitle();
            } else {
                icon = 0;
                title = 0;
                subtitle = 0;
            }
            luminaireAdded = banner == QRBanner.LUMINAIRE_ADDED;
            if (bannerDirty != 0L) {
                // Bits 0x10 and 0x8 exist only in this local copy. Bit 0x8 records that the banner
                // is not LUMINAIRE_ADDED, and it gates the MORE_LUMINAIRE_ADDED check below.
                if (luminaireAdded) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // A zero int means there is nothing to show. For example, a banner with icon 0 and a
            // nonzero subtitle hides the icon and shows the subtitle.
            iconVisible = icon != 0;
            subtitleVisible = subtitle != 0;
        } else {
            icon = 0;
            title = 0;
            luminaireAdded = false;
            iconVisible = false;
            subtitle = 0;
            subtitleVisible = false;
        }
        // This is true only for MORE_LUMINAIRE_ADDED, because bit 0x8 is set only when the banner
        // is not LUMINAIRE_ADDED.
        final boolean moreLuminaireAdded = (dirtyFlags & 0x8L) != 0L && banner == QRBanner.MORE_LUMINAIRE_ADDED;
        // Uses the same mask as bannerDirty, so this block runs exactly when the first one did.
        final long visibilityDirty = dirtyFlags & 0x5L;
        if (visibilityDirty != 0L) {
            // The title is shown once one or more luminaires have been added
            titleVisible = luminaireAdded ? true : moreLuminaireAdded;
        }
        if (visibilityDirty != 0L) {
            // The title view's visibility depends only on the banner kind, while the banner's
            // getTitle() value goes to the status view.
            this.titleView.setVisibility(ViewUtilsKt.toVisibility(titleVisible));
            ViewUtilsKt.setImageRes(this.iconView, icon);
            this.iconView.setVisibility(ViewUtilsKt.toVisibility(iconVisible));
            ViewUtilsKt.setTextOrHide(this.subtitleView, subtitle);
            this.subtitleView.setVisibility(ViewUtilsKt.toVisibility(subtitleVisible));
            ViewUtilsKt.setTextOrHide(this.statusView, title);
        }
    }
    
    @Override
    public final boolean e() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public final boolean j(final int n, final int n2, final Object o) {
        return false;
    }
    
    @Override
    public final boolean o(final int n, final Object o) {
        // Other ids return false. Id 19 returns true once the value is cast to QRScannerPresenter,
        // and the cast throws ClassCastException for any other type.
        if (21 == n) {
            this.setBanner((QRBanner)o);
        } else {
            if (19 != n) {
                return false;
            }
            final QRScannerPresenter presenter = (QRScannerPresenter)o;
        }
        return true;
    }
}
