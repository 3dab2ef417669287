/*
 * A NurseO2OFragment that adds only its own factory; all of its behaviour is inherited.
 */
package com.renlavia.nurse.renlavia.activity.fragments;

/**
 * 清江浦服务器的首页
 */
public class QJP_NurseO2OFragment extends NurseO2OFragment {

    public static QJP_NurseO2OFragment getInstance() {
        return new QJP_NurseO2OFragment();
    }
}
