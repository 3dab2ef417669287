package com.renlavia.nurse.renlavia.activity.model.news;

import java.io.Serializable;
import java.util.ArrayList;

/** The reply of NewsRecord: one page of news of one type. */
public class RespNewsRecord extends BaseRespBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<NewsRecord> dataList = new ArrayList<NewsRecord>();

    public ArrayList<NewsRecord> getDataList() {
        return dataList;
    }

    /** One news item; Icon is the absolute URL of its picture. */
    public class NewsRecord implements Serializable {

        private static final long serialVersionUID = 1L;

        private int Id;
        private String Title;
        private String Date;
        private String Introduction;
        private String Icon;

        public int getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public String getDate() {
            return Date;
        }

        public String getIntroduction() {
            return Introduction;
        }

        public String getIcon() {
            return Icon;
        }
    }
}
