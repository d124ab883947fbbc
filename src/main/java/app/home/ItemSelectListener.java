/*
 * Stores the most recently selected row view on the fragment as selectedEpgView and logs it
 * alongside the view that currently holds focus. When nothing is selected, the stored view is left
 * unchanged.
 */
package app.home;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.mars.xlog.Log;

import app.spark.listeners.TextCodec;

public class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final LiveTvFragment owner;

    public ItemSelectListener(LiveTvFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) {
            owner.selectedEpgView = view;
            String tag = TextCodec.decode("");

            Log.i(tag, TextCodec.decode("")+view + TextCodec.decode("") + owner.getActivity().getCurrentFocus());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
