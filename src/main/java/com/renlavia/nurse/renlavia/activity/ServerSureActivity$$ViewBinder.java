/*
 * Binder for ServerSureActivity: bind looks up ll_server_count in the source and stores it in
 * mLlServerCount, and unbind clears that field.
 */
package com.renlavia.nurse.renlavia.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.renlavia.nurse.renlavia.R;

public class ServerSureActivity$$ViewBinder<T extends ServerSureActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is missing.
        view = finder.findRequiredView(source, R.id.ll_server_count, "field 'mLlServerCount'");
        target.mLlServerCount = finder.castView(view, R.id.ll_server_count, "field 'mLlServerCount'");
    }

    @Override
    public void unbind(T target) {
        target.mLlServerCount = null;
    }
}
