/*
 * Generated ButterKnife binder for LoginActivity: bind looks up the iv_weinxin and iv_qq views in
 * source, casts each and stores it in the target field, and unbind sets both fields back to null.
 */
package com.renlavia.nurse.renlavia.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renlavia.nurse.renlavia.R;

public class LoginActivity$$ViewBinder<T extends com.renlavia.nurse.renlavia.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.iv_weinxin, "field 'mIvWeinxin'");
    target.mIvWeinxin = finder.castView(view, R.id.iv_weinxin, "field 'mIvWeinxin'");
    view = finder.findRequiredView(source, R.id.iv_qq, "field 'mIvQq'");
    target.mIvQq = finder.castView(view, R.id.iv_qq, "field 'mIvQq'");
  }

  @Override public void unbind(T target) {
    target.mIvWeinxin = null;
    target.mIvQq = null;
  }
}
