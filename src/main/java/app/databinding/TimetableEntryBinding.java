package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renbevia.hcl.commissioning.data.models.TimetableEntry;
import com.renbevia.hcl.commissioning.view.BioluxTextView;

import app.uimodel.RoomTimetableItem;

/**
 * Binds one timetable entry (listitem_timetable_detail_entry): the time, the control mode and,
 * in expert mode only, the adjustment step.
 */
public final class TimetableEntryBinding extends ThreeTextBinding {

    public long dirtyFlags = -1L;

    public TimetableEntryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.h(root, 4, null));
    }

    private TimetableEntryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BioluxTextView) bindings[1], (BioluxTextView) bindings[2], (BioluxTextView) bindings[3]);
        root.setTag(null);
        mFirstText.setTag(null);
        mSecondText.setTag(null);
        mThirdText.setTag(null);
        n(root);
        l();
    }

    @Override
    public void setModel(RoomTimetableItem.EntryInfo entryInfo) {
        mModel = entryInfo;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        l();
    }

    @Override
    public boolean o(int variableId, Object value) {
        if (value instanceof RoomTimetableItem.EntryInfo) {
            setModel((RoomTimetableItem.EntryInfo) value);
            return true;
        }
        return false;
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    protected void b() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        RoomTimetableItem.EntryInfo model = mModel;
        TimetableEntry entry = model != null ? model.entry : null;
        mFirstText.setText(entry != null ? entry.getTime() : null);
        mSecondText.setText(entry != null ? getRoot().getContext().getString(entry.getMode().getText()) : null);
        mThirdText.setText(entry != null ? String.valueOf(entry.getAdjustStep()) : null);
        mThirdText.setVisibility(model != null && model.visible ? View.VISIBLE : View.INVISIBLE);
    }
}
