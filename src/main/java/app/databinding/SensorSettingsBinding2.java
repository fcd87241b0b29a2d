/*
 * Binds a sensor picker row to a title text and a value text, and keeps the value text in step
 * with the row's observable selectedValue. setSettings, or setVariable with id 24, stores the row
 * and sets bit 0x2. executeBindings reads enabled and name for the alpha and the title, then
 * registers selectedValue as local field 0 and reads its current string. When that field changes,
 * j routes to onFieldChangeSettingsSelectedValue, which sets bit 0x1, so the following
 * executeBindings refreshes only the value text.
 */
package app.databinding;

import android.os.Build;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.ui.ViewUtilsKt;
import app.uimodel.SensorRow.SensorPickerRow;
import com.renbevia.hcl.commissioning.data.uimodels.SensorSettingsAttributeName;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public final class SensorSettingsBinding2 extends SensorSettingsBinding {

	public long dirtyFlags = -1L;

	public SensorSettingsBinding2(final DataBindingComponent bindingComponent, final View root) {
		// The array holds three slots without an id map: 0 is the root, 1 titleText and 2
		// valueText.
		this(bindingComponent, root, ViewDataBinding.h(root, 3, null));
	}

	private SensorSettingsBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
		super(bindingComponent, root, (BioluxTextView) bindings[1], (BioluxTextView) bindings[2]);
		((ConstraintLayout) bindings[0]).setTag(null);
		this.titleText.setTag(null);
		this.valueText.setTag(null);
		this.setRootTag(root);
		synchronized (this) {
			// Bit 0x1 means selectedValue changed, 0x2 means the row was replaced and 0x4 marks
			// the initial bind. Mask 0x6 gates the alpha and the title, and 0x7 gates the value
			// text.
			this.dirtyFlags = 0x4L;
		}
		this.requestRebind();
	}

	@Override
	public final void setSettings(final SensorPickerRow settings) {
		this.settings = settings;
		synchronized (this) {
			this.dirtyFlags |= 0x2L;
		}
		this.notifyPropertyChanged(24);
		this.requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0L;
		}
		SensorPickerRow settings = this.settings;
		float valueTextViewAlpha = 0.0f;
		ObservableField<String> selectedField = null;
		SensorSettingsAttributeName name = null;
		int nameTitle = 0;
		boolean enabled = false;
		String valueTextText = null;
		if ((dirtyFlags & 0x7L) != 0L) {
			if ((dirtyFlags & 0x6L) != 0L) {
				if (settings != null) {
					enabled = settings.enabled;
					name = settings.name;
				}
				if ((dirtyFlags & 0x6L) != 0L) {
					if (enabled) {
						dirtyFlags |= 0x10L;
					}
					else {
						dirtyFlags |= 0x8L;
					}
				}
				if (enabled) {
					valueTextViewAlpha = 1.00f;
				}
				else {
					// Example: enabled false gives both texts 0.5 alpha and true gives 1.0; with
					// no row, enabled stays false, so the texts are half transparent.
					valueTextViewAlpha = 0.50f;
				}
				if (name != null) {
					nameTitle = name.getTitle();
				}
			}
			if (settings != null) {
				selectedField = settings.selectedValue;
			}
			// Registering on every pass, with null when there is no row, keeps local field 0 tied
			// to the current row's selectedValue instead of a field from an earlier row.
			this.updateRegistration(0, selectedField);
			if (selectedField != null) {
				valueTextText = selectedField.get();
			}
		}
		if ((dirtyFlags & 0x6L) != 0L) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				this.titleText.setAlpha(valueTextViewAlpha);
				this.valueText.setAlpha(valueTextViewAlpha);
			}
			ViewUtilsKt.setTextOrHide(this.titleText, nameTitle);
		}
		// A 0x1-only pass skips the alpha and title block and reaches just this setText.
		if ((dirtyFlags & 0x7L) != 0L) {
			TextBindingAdapter.setText(this.valueText, valueTextText);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean j(final int localFieldId, final int fieldId, final Object object) {
		switch (localFieldId) {
			case 0: {
				// Only local field 0, the selectedValue registered in executeBindings, is handled;
				// any other id returns false.
				return this.onFieldChangeSettingsSelectedValue((ObservableField<String>) object, fieldId);
			}
		}
		return false;
	}

	private final boolean onFieldChangeSettingsSelectedValue(final ObservableField<String> settingsSelectedValue, final int fieldId) {
		// fieldId 0 is the whole-object change that ObservableField reports when its value is set;
		// any other id is ignored and returns false.
		if (fieldId == 0) {
			synchronized (this) {
				this.dirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	@Override
	public final boolean setVariable(final int variableId, final Object variable) {
		// Id 24 is the same property id that setSettings passes to notifyPropertyChanged.
		if (24 == variableId) {
			this.setSettings((SensorPickerRow) variable);
			return true;
		}
		return false;
	}

}
