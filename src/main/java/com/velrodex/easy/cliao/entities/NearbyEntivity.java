package com.velrodex.easy.cliao.entities;

import java.util.List;

/**
 * A page of geo/findNearby; totalPage the page count as text.
 */
public class NearbyEntivity {
    private List<ListBean> list;
    private String totalPage;

    public List<ListBean> getList() {
        return list;
    }

    public String getTotalPage() {
        return totalPage;
    }

    /** A user nearby; sex "1"/"男" or "0"/"女"; coordinates as decimal text. */
    public static class ListBean {
        private String sex, latitude, longitude;
        private long id;
        private String name, headUrl, sign;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getSign() {
            return sign;
        }

        public String getSex() {
            return sex;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
