package com.jaldemex.anxintu.global;

/**
 * Holds the server endpoints as constants, each built by appending a path to one base URL.
 */
public class GlobalConstans {

    /**
     * Every endpoint below is this base plus a path, so it must keep its trailing slash; changing
     * it moves all requests at once. The system property "anxintu.server" sets it (runs and tests
     * point it at the server replacement on this machine).
     */
    public static final String SERVER_URL = System.getProperty("anxintu.server", "https://www.picturebook.example/service_4/");

    /**
     * A key name, not an endpoint, so it has no base URL prefix.
     */
    public static final String MOBILE = "mobile";
    //获取验证码
    public final static String GET_VERCODE_URL = SERVER_URL + "user/verificationCode";

    //注册
    public static final String GET_REGST_URL = SERVER_URL + "user/register";

    //修改密码
    public static final String GET_FORGOTPASSWD_URL = SERVER_URL + "user/forgotPasswd";

    //登录
    public static final String LOGIN_URL = SERVER_URL + "user/login";

    //第三方登录
    public static final String THIRD_LOGIN_URL = SERVER_URL + "thirdaccount/login";

    //获取token
    public static final String GET_TOKEN_URL = SERVER_URL + "album/token";
    
    //检测客户端升级
    public static final String CHECKVERSION_URL = SERVER_URL + "appinfo/versioninfo";

    //新建绘本
    public static final String CREATEMBOOK_URL = SERVER_URL + "mbook/create";

    //更新绘本
    public static final String UPDATEMBOOK_URL = SERVER_URL + "mbook/update";

    //删除绘本
    public static final String DELMBOOK_URL = SERVER_URL + "mbook/delete";

    //查询绘本
    public static final String GET_MBOOKLIST_URL = SERVER_URL + "mbook/getlist";

    //获取推荐列表
    public static final String GET_RECOMMENDLIST_URL = SERVER_URL + "mbook/getrecommendlistpage";

    //获取录音列表
    public static final String GET_AUDIOLIST_URL = SERVER_URL + "mbook/getaudiotemplatelistpage";

    //获取用户信息
    public static final String GET_USERINFO_URL = SERVER_URL + "user/getUserInfo";

    //设置用户信息
    public static final String SET_USERINFO_URL = SERVER_URL + "user/setUserInfo";

    //用户反馈
    public static final String GET_USERFEEDBACK_URL = SERVER_URL + "user/userFeedback";

}
