/*
 * Holds app-wide settings as static fields: dialog and view type codes, image handling modes,
 * network error messages, HTTP limits and status codes, and UI message codes. Final int and String
 * fields are compile-time constants that are copied into callers when they compile, so changing
 * one means rebuilding its callers. The non-final fields can be reassigned at run time, and every
 * reader sees the new value.
 */
package com.dalribex.sdk.config;

public class AppConfig {
    /**
     * 设置日志输出层级
     */
    public static boolean DEBUG = false;
    public static final String SHAREPATH = "app_share";
    /**
     * 居中提示框
     */
    public static final int DIALOGCENTER = 2;
    /**
     * 顶部提示框
     */
    public static final int DIALOGTOP = 3;
    /**
     * 底部提示框
     */
    public static final int DIALOGBOTTOM = 1;
    /**
     * 进度
     */

    public static final int DIALOGPROGRESS = 0;

    /**
     * 数据请求结果，正确
     */
    public static final int RESULRCODE_OK = 0;

    /**
     * 数据请求结果，错误
     */
    public static final int RESULRCODE_ERROR = -1;

    /**
     * Codes are distinct only within their own group: GRIDVIEW and LISTVIEW share 1, and the
     * dialog, image and UI groups all reuse small numbers from 0 upward.
     */
    public static final int GRIDVIEW = 1;

    public static final int LISTVIEW = 1;

    public static final int GALLERYVIEW = 2;

    public static final int RELATIVELAYOUTVIEW = 3;
    // 拍照后剪裁的类型
    public static final int CUTIMG = 0;

    public static final int SCALEIMG = 1;

    public static final int ORIGINALIMG = 2;

    // 网络连接错误
    public static final String CONNECTEXCEPTION = "无法连接到网络";
    public static final String UNKNOWNHOSTEXCEPTION = "连接远程地址失败";
    public static final String SOCKETEXCEPTION = "网络连接出错，请重试";
    public static final String SOCKETTIMEOUTEXCEPTION = "连接超时，请重试";
    public static final String NULLPOINTEREXCEPTION = "抱歉，远程服务出错了";
    public static final String NULLMESSAGEEXCEPTION = "抱歉，程序出错了";
    public static final String CLIENTPROTOCOLEXCEPTION = "Http请求参数错误";
    public static final String MISSINGPARAMETERS = "参数没有包含足够的值";
    // 请求对象
    public static String RootUrl = "";
    public static String Uid = "";
    public static String IfLogin = "";
    public static String JavaAppid = "";
    public static String JavaSecret = "";
    public static int UI_WIDTH = 720;
    public static int UI_HEIGHT = 1280;
    public static int UI_DENSITY = 2;
    /**
     * Mutable copies with the same starting text as the final messages above; reassigning one
     * leaves its final counterpart unchanged.
     */
    public static String CONNECT_EXCEPTION = "无法连接到网络";
    public static String UNKNOWN_HOST_EXCEPTION = "连接远程地址失败";
    public static String SOCKET_EXCEPTION = "网络连接出错，请重试";
    public static String SOCKET_TIMEOUT_EXCEPTION = "连接超时，请重试";
    public static String NULL_POINTER_EXCEPTION = "抱歉，远程服务出错了";
    public static String NULL_MESSAGE_EXCEPTION = "抱歉，程序出错了";
    public static String CLIENTP_ROTOCOL_EXCEPTION = "Http请求参数错误";
    public static String MISSING_PARAMETERS = "参数没有包含足够的值";
    public static String REMOTE_SERVICE_EXCEPTION = "抱歉，远程服务出错了";
    public static String NOT_FOUND_EXCEPTION = "页面未找到";
    public static String UNTREATED_EXCEPTION = "未处理的异常";

    public static final int MAX_REQUESTS = 5;
    public static final int HTTP_TIMEOUT = 60000;
    public static final int MAX_RETRIES = 0;
    /**
     * 600 to 602 and 900 lie outside the 100 to 599 range of standard HTTP status codes, so they
     * cannot clash with a status a server returns.
     */
    public static final int CONNECT_FAILURE_CODE = 600;
    public static final int CONNECT_TIMEOUT_CODE = 601;
    public static final int RESPONSE_TIMEOUT_CODE = 602;
    public static final int UNTREATED_CODE = 900;
    // ui
    public static final int SHOW_TOAST = 0;
    public static final int SHOW_PROGRESS = 1;
    public static final int REMOVE_PROGRESS = 2;
    public static final int REMOVE_DIALOGBOTTOM = 3;
    public static final int REMOVE_DIALOGCENTER = 4;
    public static final int REMOVE_DIALOGTOP = 5;
}
