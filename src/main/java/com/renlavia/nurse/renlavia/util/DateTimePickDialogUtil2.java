package com.renlavia.nurse.renlavia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

/**
 * The date and time picker of the order screen: writes the choice into a TextView as
 * "yyyy年MM月dd日 HH:mm", the form of TimeUtil.GetNowDate2 that the order screen turns into
 * "yyyy-MM-dd HH:mm".
 */
public class DateTimePickDialogUtil2 extends DateTimePickDialogUtil {

    public DateTimePickDialogUtil2(Activity activity, String initDateTime) {
        super(activity, initDateTime, null, "yyyy年MM月dd日 HH:mm");
    }

    public AlertDialog dateTimePicKDialog(TextView inputDate) {
        return dateTimePicKDialog2(inputDate);
    }
}
