package com.renbevia.hcl.commissioning;

/**
 * The bindable property ids, as the data-binding compiler would generate them: each observable
 * property a binding listens to has its id here (the bindings' j() methods compare against these).
 */
public class BR {
    public static final int _all = 0;

    /** DetectingPresenter.scanning; DetectingActivityBindingImpl rebinds its views on field id 4. */
    public static final int scanning = 4;

    /** The binding variable viewModel. */
    public static final int viewModel = 19;
}
