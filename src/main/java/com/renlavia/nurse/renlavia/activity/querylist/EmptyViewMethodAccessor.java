package com.renlavia.nurse.renlavia.activity.querylist;

import android.view.View;

/**
 * Gives outside classes access to a view's empty-view methods.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Declared separately from setEmptyView so that implementations can offer two entry points for
	 * the same empty view.
	 */
	void setEmptyViewInternal(View emptyView);

	void setEmptyView(View emptyView);

}
