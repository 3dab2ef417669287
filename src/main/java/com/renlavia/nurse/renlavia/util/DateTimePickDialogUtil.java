/*
 * Shows a dialog with a date picker and a 24-hour time picker, preset from a text time parsed with
 * the instance's pattern. On the positive button, the picked date and time, with seconds set to
 * zero, are formatted back with the same pattern. The result is written to the given TextView and
 * then passed to the optional callback. Subclasses choose the pattern through the package-private
 * constructor.
 */
package com.renlavia.nurse.renlavia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renlavia.nurse.renlavia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time picker dialog starting at initDateTime; the picked time, as
 * yyyy-MM-dd HH:mm:ss like TimeUtil (or the form a subclass gives), goes into the TextView and
 * the callback.
 */
public class DateTimePickDialogUtil {

    /**
     * Receives the formatted time after it has already been written to the TextView.
     */
    public interface TimeChangeCallBack {
        void callBack(String time);
    }

    private final Activity activity;
    private final String initDateTime;
    private final TimeChangeCallBack callBack;
    private final String pattern;

    public DateTimePickDialogUtil(Activity activity, String initDateTime, TimeChangeCallBack callBack) {
        this(activity, initDateTime, callBack, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Package-private, so only classes in this package, such as DateTimePickDialogUtil2, can
     * choose another pattern; the pattern both parses initDateTime and formats the result.
     */
    DateTimePickDialogUtil(Activity activity, String initDateTime, TimeChangeCallBack callBack, String pattern) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.callBack = callBack;
        this.pattern = pattern;
    }

    public AlertDialog dateTimePicKDialog2(final TextView inputDate) {
        // One format object serves for both parsing and formatting, so the text put into the
        // TextView has the same form the dialog was started from.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // Text that does not match the pattern throws ParseException, which is ignored, so the
            // pickers then start at the current time while the title still shows the raw text.
            calendar.setTime(format.parse(initDateTime));
        } catch (ParseException e) {
        }
        View view = activity.getLayoutInflater().inflate(R.layout.date_time_pick_dialog2, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        // Calendar months run 0 to 11, the same numbering DatePicker uses, so the month passes
        // through unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        return new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(view)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Calendar picked = Calendar.getInstance();
                        // Seconds are fixed at 0, so picking 14:07 gives 14:07:00 with the default
                        // pattern.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        String time = format.format(picked.getTime());
                        inputDate.setText(time);
                        if (callBack != null) {
                            callBack.callBack(time);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
