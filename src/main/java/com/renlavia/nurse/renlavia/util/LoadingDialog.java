package com.renlavia.nurse.renlavia.util;

import android.app.ProgressDialog;
import android.content.Context;

/** The loading dialog shown while a request runs. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }
}
