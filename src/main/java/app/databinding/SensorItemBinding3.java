/*
 * Abstract binding for a sensor title row, exposing its icon and label and holding the
 * SensorRow.SensorTitleRow that SensorItemBindingImpl2 writes into the label.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.uimodel.SensorRow;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class SensorItemBinding3 extends ViewDataBinding {

	/**
	 * Takes root, icon, label, then bindingComponent; the last argument moves to the front for
	 * ViewDataBinding, with a local field count of 0.
	 */
	public SensorItemBinding3(final View rootView, final AppCompatImageView icon, final BioluxTextView label, final Object bindingComponent) {
		super(bindingComponent, rootView, 0);
		this.icon = icon;
		this.label = label;
	}

	public SensorRow.SensorTitleRow item;

	public abstract void setSensorItem(SensorRow.SensorTitleRow sensorTitleRow);

	public final AppCompatImageView icon;

	public final BioluxTextView label;

	public static final int includeIndex;

	static {
		includeIndex = 0;
	}

}
