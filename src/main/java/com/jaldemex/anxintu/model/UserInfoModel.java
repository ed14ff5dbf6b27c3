/*
 * Holds a user's profile: id, phone number, nickname, region, avatar URL and a nested baby record.
 * All fields are public, and the getters only read them.
 */
package com.jaldemex.anxintu.model;

public class UserInfoModel {
    //userID 手机号 昵称 region iconurl babayInfo
    public String userId;//用户id
    public String phonenumber;//手机号
    public String nickname;//昵称
    public String region;//地区
    public String iconurl;//头像
    /**
     * This is null until it is filled in, and getBabyInfo returns it as is, so callers must check
     * for null.
     */
    public BabyModel babyInfo;//宝宝信息

    /**
     * Non-static inner class, so a BabyModel needs an enclosing UserInfoModel. It has its own
     * userId, separate from the outer one.
     */
    public class BabyModel{
        public String name;
        public String sex;
        public String birthday;
        public String coverUrl;
        public String userId;
        public String parent;
        public String babyId;

        public String getBabyId() {
            return babyId;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getParent() {
            return parent;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRegion() {
        return region;
    }

    public String getIconurl() {
        return iconurl;
    }

    public BabyModel getBabyInfo() {

        return babyInfo;
    }
}
