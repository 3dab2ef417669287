/*
 * Reply bean for institution records: BaseRespBean's flag and message plus a list of DeptInfo
 * entries. There are no setters, so the entries' fields are filled only by reflection, such as the
 * Gson parsing in HttpJsonAdapter.
 */
package com.renlavia.nurse.renlavia.activity.model.news;

import java.io.Serializable;
import java.util.ArrayList;

/** The reply of DeptInfo: the institution that runs a server. */
public class DeptInfosBean extends BaseRespBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so a bean built in code returns an empty list rather than null,
     * unless parsing replaces it.
     */
    private ArrayList<DeptInfo> dataList = new ArrayList<DeptInfo>();

    public ArrayList<DeptInfo> getDataList() {
        return dataList;
    }

    /**
     * A non-static inner class, so each entry refers to an enclosing DeptInfosBean. Its
     * capitalised field names must match the reply's keys, since reflection sets them by name.
     */
    public class DeptInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private int Id;
        private String DeptName;
        private String Manager;
        private String Phone;
        private String Worker;
        private String TypeOfService;
        private String Area;
        private String Deptaddr;

        public int getId() {
            return Id;
        }

        public String getDeptName() {
            return DeptName;
        }

        public String getManager() {
            return Manager;
        }

        public String getPhone() {
            return Phone;
        }

        public String getWorker() {
            return Worker;
        }

        public String getTypeOfService() {
            return TypeOfService;
        }

        public String getArea() {
            return Area;
        }

        public String getDeptaddr() {
            return Deptaddr;
        }
    }
}
