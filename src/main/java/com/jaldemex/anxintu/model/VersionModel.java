/*
 * Carries a version-check response on top of BaseModel's ret and error: an update flag, the new
 * version's name and code, the package URL, the update log, the target size as a string, and a
 * constraint flag. Only update and constraint have setters.
 */
package com.jaldemex.anxintu.model;

/**
 *服务器返回数据模型
 */
public class VersionModel extends BaseModel {

    public boolean update;
    public String newVersion;
    public int versionCode;
    public String apkFileUrl;
    public String updateLog;
    public String targetSize;
    public boolean constraint;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getTargetSize() {
        return targetSize;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public void setConstraint(boolean constraint) {
        this.constraint = constraint;
    }

}
