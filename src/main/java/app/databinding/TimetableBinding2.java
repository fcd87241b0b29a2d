/*
 * Abstract binding for a timetable list item, exposing the nameView text and holding the Timetable
 * given to setTimetable. The static inflate has DataBindingUtil inflate listitem_timetable into
 * the parent and returns the matching binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import com.renbevia.hcl.commissioning.R;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.data.models.Timetable;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class TimetableBinding2 extends ViewDataBinding {

	public TimetableBinding2(final Object bindingComponent, final View root, final BioluxTextView nameView) {
		super(bindingComponent, root, 0);
		this.nameView = nameView;
	}

	/**
	 * Meant to be written through setTimetable, which a concrete binding implements.
	 */
	public Timetable timetable;

	public abstract void setTimetable(Timetable timetable);

	public final BioluxTextView nameView;

	public static final int includeIndex;

	static {
		includeIndex = 0;
	}

	/** Inflates listitem_timetable and binds it, as the generated binding class does. */
	public static TimetableBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// When attachToParent is false, parent only supplies layout parameters and the caller must
		// add the returned root itself.
		return DataBindingUtil.inflate(inflater, R.layout.listitem_timetable, parent, attachToParent);
	}
}
