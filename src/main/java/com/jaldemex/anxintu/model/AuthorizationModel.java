/*
 * Plain data holder for a third-party login result. A field with no matching entry in the source
 * map stays null, and toString then prints it as the text null.
 */
package com.jaldemex.anxintu.model;

/**
 * 第三方授权返回的用户信息, 由 Gson 从 UMeng getPlatformInfo 的 map 填充
 */
public class AuthorizationModel {

    public String openid;
    public String name;
    public String iconurl;
    public String city;

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return "AuthorizationModel{" +
                "openid='" + openid + '\'' +
                ", name='" + name + '\'' +
                ", iconurl='" + iconurl + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
