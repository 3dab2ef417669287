/*
 * Defines the device kinds that can be added, each tied to a string resource used as its display
 * text.
 */
package com.renlavia.nurse.renlavia.activity.camera;

import com.renlavia.nurse.renlavia.R;

public enum DeviceCategory {
    IP_CAMERA(R.string.add_device);

    private int     textResId;

    DeviceCategory(int textResId){
        this.textResId = textResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
