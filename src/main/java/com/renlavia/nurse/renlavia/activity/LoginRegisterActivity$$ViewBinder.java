/*
 * Binds the change-to-phone text view from the layout into the activity's field for ButterKnife,
 * failing with the given field description when that view is absent, and nulls the field again on
 * unbind.
 */
package com.renlavia.nurse.renlavia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlavia.nurse.renlavia.R;

public class LoginRegisterActivity$$ViewBinder<T extends LoginRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_to_phone, "field 'mChangeToPhone'");
    target.mChangeToPhone = finder.castView(view, R.id.change_to_phone, "field 'mChangeToPhone'");
  }

  @Override public void unbind(T target) {
    target.mChangeToPhone = null;
  }
}
