/*
 * Serializable response bean holding a list of nurse item types in data. Each NurseItemType has a
 * numeric id plus string name, index, icon, company ID and the display flags isShow, isMshow and
 * isPcshow. The flags and the index are text, and the class applies no ordering or filtering by
 * them.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NurseItemTypeListBean extends ZBaseBean implements Serializable {
    private static final long serialVersionUID = 3073969406298958988L;

    public class NurseItemType implements Serializable {
        private static final long serialVersionUID = 203620840520671114L;
        private String isShow;
        private String icon;
        private String companyId;
        private String nurseItemTypeName;
        /**
         * A primitive long, so it reads 0 until set. Every String field has no initializer and
         * starts null.
         */
        private long id;
        private String nurseItemTypeIndex;
        private String isMshow;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNurseItemTypeIndex() {
            return nurseItemTypeIndex;
        }

        public void setNurseItemTypeIndex(String nurseItemTypeIndex) {
            this.nurseItemTypeIndex = nurseItemTypeIndex;
        }

        public String getNurseItemTypeName() {
            return nurseItemTypeName;
        }

        public void setNurseItemTypeName(String nurseItemTypeName) {
            this.nurseItemTypeName = nurseItemTypeName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getIsMshow() {
            return isMshow;
        }

        public void setIsMshow(String isMshow) {
            this.isMshow = isMshow;
        }

        public String getIsPcshow() {
            return isPcshow;
        }

        public void setIsPcshow(String isPcshow) {
            this.isPcshow = isPcshow;
        }

        /**
         * Declared after its accessors, which Java allows without affecting them. Like the other
         * flags, it starts null.
         */
        private String isPcshow;


    }

    public List<NurseItemType> getData() {
        return data;
    }

    public void setDatas(List<NurseItemType> data) {
        this.data = data;
    }

    /**
     * Declared at the end but still initialised to an empty list during construction, before any
     * getter can run. getData returns this list itself, not a copy.
     */
    private List<NurseItemType> data = new ArrayList<NurseItemType>();
}
