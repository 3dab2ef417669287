package com.renlavia.nurse.renlavia.widget;

/**
 * The add-person dialog of the health screens; they only declare it and implement its callback,
 * which reports the entered text and number.
 */
public class AddPersonBloodDialog {

    public interface refresh {
        void contentCallBack(String str, String number);
    }
}
