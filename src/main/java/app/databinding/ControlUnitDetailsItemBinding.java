package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import com.renbevia.hcl.commissioning.details.controlunit.ControlUnitDetailsAdapter;
import com.renbevia.hcl.commissioning.view.BioluxTextView;
import adapters.TextBindingAdapter;

/**
 * Binds one control unit row. Dirty bits: 1 title, 2 controlUnit, 4 the first pass.
 */
public final class ControlUnitDetailsItemBinding extends ControlUnitItemBinding2 implements ClickHandler.Listener {

    // Click handler for this view.
    public final ClickHandler clickListener;

    // Bit flags of the bindings that need to be re-run.
    public long dirtyFlags = -1;

    // Constructor initializing all views.
    public ControlUnitDetailsItemBinding(DataBindingComponent bindingComponent, View view) {
        // The array of 3 holds slots 0 to 2, and no id table is passed.
        this(bindingComponent, view, ViewDataBinding.h(view, 3, null));
    }

    // Initializes all views from the mapped bindings.
    private ControlUnitDetailsItemBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(
                view,
                (AppCompatImageView) views[1],
                (BioluxTextView) views[2],
                bindingComponent
        );

        // Configure the classes being initialized here.
        icon.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        nameView.setTag(null);
        n(view);

        // Invokes the click callback implementations.
        clickListener = new ClickHandler(this, 1);

        // Inform the Binding class that preparations are finished.
        synchronized (this) {
            // Only bit 4 is pending after construction, so the first pass attaches the click
            // listener and binds the title.
            dirtyFlags = 4;
        }

        l();
    }

    // Sets the data model.
    @Override
    public void setControlUnit(ControlUnitDetailsAdapter.ControlUnitItem v) {

        // Updates the stored variable.
        this.controlUnit = v;

        // Marks the bindings depending on the item as dirty.
        synchronized (this) {
            // No view reads bit 2. onClick reads controlUnit at click time, so a new item takes
            // effect without rebinding.
            dirtyFlags |= 2;
        }

        // Notifies that the given property has changed.
        notifyPropertyChanged(13);

        // Updates the layout with active bindings.
        l();
    }

    // Sets the data model.
    @Override
    public void setTitle(String v) {

        // Updates the stored variable.
        this.title = v;

        // Marks the bindings depending on the title as dirty.
        synchronized (this) {
            dirtyFlags |= 1;
        }

        // Notifies that the given property has changed.
        notifyPropertyChanged(28);

        // Updates the layout with active bindings.
        l();
    }

    // Called when a click in the inherited view is received.
    @Override
    public void onClick(int identifier) {

        // Just route the listener to the implementation.
        ControlUnitDetailsAdapter.ControlUnitItem model = controlUnit;
        // The identifier is ignored. A click before an item is set does nothing.
        if (model != null) {

            // Invokes the implementation.
            model.goBack();
        }
    }

    // No observable fields are tracked.
    @Override
    public boolean j(int type, int index, Object value) {
        // Title and item are plain values, so no field change is ever tracked.
        return false;
    }

    // Checks if the given DataBinding has pending bindings left.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Execute all pending binding actions.
    @Override
    public void b() {

        // Copies the dirty flags and resets them afterwards.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Loads the current title.
        String value0 = this.title;

        // Sets the click listener.
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the constructor sets bit 4, so the listener is attached once.
            icon.setOnClickListener(clickListener);
        }

        // Sets the text of the first binding.
        if ((dirtyFlags & 0x5L) != 0) {
            // Mask 5 binds the title on the first pass and on every change, including a change to
            // null.
            TextBindingAdapter.setText(nameView, value0);
        }
    }

    // Returns if the named property exists and was set.
    @Override
    public boolean setVariable(int identifier, Object value) {

        // Ids 28 and 13 must match those passed to notifyPropertyChanged. A value of the wrong
        // type throws ClassCastException.
        boolean success = true;
        switch (identifier) {
            case 28:
                setTitle((String) value);
                break;
            case 13:
                setControlUnit((ControlUnitDetailsAdapter.ControlUnitItem) value);
                break;
            default:
                success = false;
                break;
        }

        return success;
    }
}
