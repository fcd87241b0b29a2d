package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.data.models.Timetable;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

public abstract class TimetableBinding2 extends ViewDataBinding {

	/**
	 * Binds a Timetable to a single name view. The 0 passed to super means no observable fields
	 * are tracked.
	 */
	public TimetableBinding2(final Object bindingComponent, final View root, final BioluxTextView nameView) {
		super(bindingComponent, root, 0);
		this.nameView = nameView;
	}

	public Timetable timetable;

	public abstract void setTimetable(Timetable timetable);

	public final BioluxTextView nameView;

	public static final int includeIndex;

	static {
		includeIndex = 0;
	}

}
