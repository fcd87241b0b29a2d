/*
 * Abstract binding for a luminaire list header row, exposing an icon and a label and holding the
 * LuminaireListItem.HeaderItem set through setLuminaireItem.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.details.luminaire.LuminaireListItem;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class LuminaireItemBinding2 extends ViewDataBinding {

	/**
	 * The root view comes first and bindingComponent last; they are reordered for the
	 * ViewDataBinding constructor, and the local field count is fixed at 0.
	 */
	public LuminaireItemBinding2(final View rootView, final AppCompatImageView icon, final BioluxTextView label, final Object bindingComponent) {
		super(bindingComponent, rootView, 0);
		this.icon = icon;
		this.label = label;
	}

	public LuminaireListItem.HeaderItem item;

	public abstract void setLuminaireItem(LuminaireListItem.HeaderItem headerItem);

	public final AppCompatImageView icon;

	public final BioluxTextView label;

	public static final int includeIndex;

	static {
		includeIndex = 0;
	}

}
