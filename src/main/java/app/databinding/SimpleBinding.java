/*
 * Abstract base that only passes the local field count through to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBinding extends ViewDataBinding
{
    public static final int noValue = 0;
    
    public SimpleBinding(final Object o, final View view, final int n) {
        super(o, view, n);
    }
}
