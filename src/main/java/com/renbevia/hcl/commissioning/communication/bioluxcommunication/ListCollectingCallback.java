/*
 * Collects one string per item while the helper walks a list of nodes. Each successful result is
 * appended to a copy of the collected list, and addNodes is called again with the next index, so
 * the walk advances one item per callback. The first failure stops the walk and passes its error
 * to the final callback.
 */
package com.renbevia.hcl.commissioning.communication.bioluxcommunication;

import android.app.Activity;
import android.content.Context;

import app.result.Result2;
import app.result.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public final class ListCollectingCallback implements ResultCallback {

    public final BIOLUXCommissioningHelper owner;
    public final List collected;
    public final Context context;
    public final List items;
    public final int index;
    public final ResultCallback callback;

    public ListCollectingCallback(BIOLUXCommissioningHelper biluxCommissioningHelper, ArrayList arrayList, Activity activity, List list, int index, ResultCallback resultCallback) {
        this.owner = biluxCommissioningHelper;
        this.collected = arrayList;
        this.context = activity;
        this.items = list;
        this.index = index;
        this.callback = resultCallback;
    }

    @Override
    public final void onResult(Result2 result) {
        if (result.isSuccess()) {
            // Copying leaves the list held by earlier callbacks unchanged; for example, with index
            // 2, collected [a, b] and result c, addNodes gets index 3 and [a, b, c].
            ArrayList arrayList = new ArrayList(this.collected);
            arrayList.add((String)result.result);
            int nextIndex = this.index + 1;
            List list = this.items;
            BIOLUXCommissioningHelper biluxCommissioningHelper = this.owner;
            Activity activity = (Activity)this.context;
            ResultCallback resultCallback = this.callback;
            biluxCommissioningHelper.addNodes(activity, list, nextIndex, arrayList, resultCallback);
            return;
        }
        Result2 errorResult = new Result2<>(null, (BIOLUXCommunicationError)result.error);
        this.callback.onResult(errorResult);
    }
}
