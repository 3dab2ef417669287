/*
 * Reply bean for a version check: BaseRespBean's flag and message plus AppVersion entries, each
 * giving the version name, change notes and download address that DownLoadUtilNew.Update shows and
 * fetches.
 */
package com.renlavia.nurse.renlavia.activity.model.update;

import com.renlavia.nurse.renlavia.activity.model.news.BaseRespBean;

import java.io.Serializable;
import java.util.ArrayList;

/** The reply of getAppVersions: the newer version of the app, if there is one. */
public class AppVersionBean extends BaseRespBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike the other reply beans, this list has no initial value, so getDataList returns null
     * when the reply carries no dataList; callers must check before indexing.
     */
    private ArrayList<AppVersion> dataList;

    public ArrayList<AppVersion> getDataList() {
        return dataList;
    }

    public class AppVersion implements Serializable {

        private static final long serialVersionUID = 1L;

        private String VersionName;
        private String UpdateContent;
        private String DownloadUrl;

        public String getVersionName() {
            return VersionName;
        }

        public String getUpdateContent() {
            return UpdateContent;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }
    }
}
