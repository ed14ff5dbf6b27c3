// Stand-in for CityPicker's city list (com.lljjcoder.style.citylist): only the members this app calls.
package com.lljjcoder.style.citylist.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CityInfoBean implements Parcelable {
    private final String name;

    public CityInfoBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<CityInfoBean> CREATOR = new Creator<CityInfoBean>() {
        @Override
        public CityInfoBean createFromParcel(Parcel in) {
            return new CityInfoBean(in.readString());
        }

        @Override
        public CityInfoBean[] newArray(int size) {
            return new CityInfoBean[size];
        }
    };
}
