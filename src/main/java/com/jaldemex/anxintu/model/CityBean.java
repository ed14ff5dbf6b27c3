/*
 * Holds a list of city records, each with its codes, a name and a parent id. The outer toString
 * prints every record through CityData's own toString.
 */
package com.jaldemex.anxintu.model;

import java.util.ArrayList;

public class CityBean {

    @Override
    public String toString() {
        return "CityBean{" +
                "list=" + list +
                '}';
    }

    /**
     * Null until it is set, in which case toString prints list=null.
     */
    public ArrayList<CityData> list;


    /**
     * Non-static inner class, so each instance needs an enclosing CityBean and cannot be created
     * with new from outside one.
     */
    public class CityData{
        public String autoBelongingId;
        public String cityCode;
        public String cityName;
        public String parentId;

        public String getCityName() {
            return cityName;
        }

        @Override
        public String toString() {
            return "CityData{" +
                    "autoBelongingId='" + autoBelongingId + '\'' +
                    ", cityCode='" + cityCode + '\'' +
                    ", cityName='" + cityName + '\'' +
                    ", parentId='" + parentId + '\'' +
                    '}';
        }
    }
}
