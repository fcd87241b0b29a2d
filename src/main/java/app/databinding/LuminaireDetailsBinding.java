/*
 * Abstract binding for one luminaire attribute row, holding the LuminaireListItem.AttributeItem
 * whose key and value LuminaireDetailsBindingImpl turns into an icon, a label and value text.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.details.luminaire.LuminaireListItem;

public abstract class LuminaireDetailsBinding extends ViewDataBinding {

	public LuminaireDetailsBinding(final Object bindingComponent, final View root, final int localFieldCount) {
		super(bindingComponent, root, localFieldCount);
	}

	public LuminaireListItem.AttributeItem item;

	public abstract void setItem(LuminaireListItem.AttributeItem attributeItem);

	public static final int includeIndex;

	static {
		includeIndex = 0;
	}

}
