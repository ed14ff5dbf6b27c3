// Plain stand-in for the UMeng sign-in service (com.umeng.socialize): only the members this app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ
}
