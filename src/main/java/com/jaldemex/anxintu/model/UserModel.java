/*
 * Holds the signed-in user's account record and keeps one cached instance in a static field.
 * getUserModel loads that instance lazily from the database. isLogin treats a non-empty appsct on
 * the cached instance as signed in. exitLogin wipes the stored rows and the cache, so the next
 * getUserModel call reloads from the database or creates an empty user.
 */
package com.jaldemex.anxintu.model;

import cn.ittiger.database.annotation.PrimaryKey;

import com.jaldemex.anxintu.utils.DBUtil;

import java.util.List;

public class UserModel extends BaseModel {

    public String appsct;//appsecret
    public String iconurl;//头像
    public String phonenumber;//手机号
    public String password;//密码
    public String userId;//用户id
    public String nickname;//昵称
    public String region;//地区
    public String ostpe;
    public String osver;

    public BabyModel getBabyInfo() {
        return babyInfo;
    }

    public BabyModel babyInfo;
    public String myBabyName;//宝宝名

    @PrimaryKey(isAutoGenerate = true)
    private long id;

    public String getMyBabyName() {
        return myBabyName;
    }

    /**
     * Shared by all callers. While it is null or its appsct is empty, every getUserModel call
     * reads the database again.
     */
    private static UserModel userModel;

    //获取user：没有已登录的缓存user时从数据库读取，数据库中没有则创建一个空的user
    public static UserModel getUserModel() {
        // The null check must come first, because userModel.getAppsct() would throw on null. An
        // empty appsct also forces a reload.
        if (userModel == null || "".equals(userModel.getAppsct())||userModel.getAppsct()==null) {
            // Takes the first stored row, and any further rows are ignored. A row whose appsct is
            // empty is cached but still reread on the next call.
            List<UserModel> users = DBUtil.getObjects(UserModel.class);
            if (users.size() > 0) {
                userModel = users.get(0);
            } else {
                // A fresh user has a null appsct, so each later call queries the database again
                // and returns a new object until a signed-in user is stored.
                userModel = new UserModel();
            }
        }
        return userModel;
    }

    /**
     * Reads the static cache, not this instance, so any UserModel answers for the cached user. It
     * returns false before getUserModel has run.
     */
    public boolean isLogin() {
        return !(userModel == null||userModel.getAppsct()==null || "".equals(userModel.getAppsct()));
    }

    /**
     * Both steps are needed. Without the delete, getUserModel would reload the old row, and
     * without clearing the field, it would return the cached user.
     */
    public void exitLogin() {
        DBUtil.deleteAll(UserModel.class);
        userModel = null;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppsct() {
        return appsct;
    }


    @Override
    public String toString() {
        return "UserModel{" +
                "id=" + id +
                ", appsecret='" + appsct + '\'' +
                ", account='" + phonenumber + '\'' +
                ", password='" + password + '\'' +
                ", userId='" + userId + '\'' +
                ", nickName='" + nickname + '\'' +
                ", region='" + region + '\'' +
                ", myBabyName='" + myBabyName + '\'' +
                ", iconUrl='" + iconurl + '\'' +
                '}';
    }

    public String getIconUrl() {
        return iconurl;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getPassword() {
        return password;
    }
    public String getNickName() {
        return nickname;
    }

    public String getRegion() {
        return region;
    }

    /**
     * This BabyModel holds only a name and is a separate type from UserInfoModel's.
     */
    public class BabyModel{
        String name;

        public String getName() {
            return name;
        }
    }
}
