/*
 * Wires the eight view fields of a PhoneRegister to views looked up by resource id in bind, and
 * sets the same eight fields back to null in unbind. ButterKnife.bind(this) in the activity
 * triggers bind.
 */
package com.renlavia.nurse.renlavia.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renlavia.nurse.renlavia.R;

/**
 * T is generic so this binder also serves subclasses of PhoneRegister. It assigns the target's
 * fields directly, so those fields cannot be private.
 */
public class PhoneRegister$$ViewBinder<T extends PhoneRegister> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Reused for every lookup. Each pair of lines finds the view by id, failing with the
		// quoted field description if it is absent, then casts it to the field's declared type.
		View view;
		view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
		target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
		view = finder.findRequiredView(source, R.id.registerPhonenum, "field 'mRegisterPhoneNum'");
		target.mRegisterPhoneNum = finder.castView(view, R.id.registerPhonenum, "field 'mRegisterPhoneNum'");
		view = finder.findRequiredView(source, R.id.registerVerification, "field 'mRegisterVerification'");
		target.mRegisterVerification = finder.castView(view, R.id.registerVerification, "field 'mRegisterVerification'");
		view = finder.findRequiredView(source, R.id.btn_getCode, "field 'mBtnGetCode'");
		target.mBtnGetCode = finder.castView(view, R.id.btn_getCode, "field 'mBtnGetCode'");
		view = finder.findRequiredView(source, R.id.registerPass, "field 'mRegisterPass'");
		target.mRegisterPass = finder.castView(view, R.id.registerPass, "field 'mRegisterPass'");
		view = finder.findRequiredView(source, R.id.change_to_username, "field 'mChangeToUsername'");
		target.mChangeToUsername = finder.castView(view, R.id.change_to_username, "field 'mChangeToUsername'");
		view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister'");
		target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
	}

	/**
	 * Clears exactly the fields that bind set, so the target stops referencing the view hierarchy.
	 * Any of these fields read afterwards is null.
	 */
	@Override
	public void unbind(T target) {
		target.mToolbarTitle = null;
		target.mToolbar = null;
		target.mRegisterPhoneNum = null;
		target.mRegisterVerification = null;
		target.mBtnGetCode = null;
		target.mRegisterPass = null;
		target.mChangeToUsername = null;
		target.mBtnRegister = null;
	}
}
