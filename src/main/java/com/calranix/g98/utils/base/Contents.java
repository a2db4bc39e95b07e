package com.calranix.g98.utils.base;

/**
 * The server addresses. Every one of them starts from the one setting g98.server (a Java system
 * property, default http://127.0.0.1:8098: the mall-server stand-in in stubs/server), so the test,
 * development, UAT and production choices of SelectServerActivity all reach the server on this
 * machine. The fields are not final: SelectServerActivity switches them at run time.
 */
public class Contents {
    private static final String SERVER = System.getProperty("g98.server", "http://127.0.0.1:8098").replaceAll("/+$", "");
    /** API requests are BASE_URL + CreateUrl.methodString(...): the path before "?service=". */
    static final String API_PATH = "api";
    /** The login address, to which "&method=login&userName=..." is appended. */
    private static final String LOGIN = SERVER + "/login?";
    /** The store-goods web page, to which a sku is appended. */
    private static final String STORE_GOODS_PAGE = SERVER + "/app/storeGoods.html?sku=";

    // 内网测试服务器
    public static String URL_TEST = SERVER + "/";
    public static String URL_TEST_IMAGE = SERVER;
    public static String TEST_LOGIN_URL = LOGIN;
    // 外网开发服务器
    public static String DEVELOP_LOGIN_URL = LOGIN;
    // UAT服务器
    public static String TEST_LOGIN_URL_UAT = LOGIN;
    public static String TEST_LOGIN_URL_UAT_OUT = LOGIN;
    // 正式服务器
    public static String FORMAL_ENVIRONMENT = SERVER + "/";
    public static String FORMAL_ENVIRONMENT_IMAGE = SERVER;
    public static String FORMAL_ENVIRONMENT_LOGIN = LOGIN;
    // 门店精选商品页
    public static String ALLAWAY = STORE_GOODS_PAGE;
    public static String NEW_ALLAWAY = STORE_GOODS_PAGE;

    // 当前使用的服务器
    public static String BASE_URL = FORMAL_ENVIRONMENT;
    public static String BASE_URL_IMAGE = FORMAL_ENVIRONMENT_IMAGE;
    public static String BASE_LOGIN_URL = FORMAL_ENVIRONMENT_LOGIN;
    public static String NEW_CALRANIX = NEW_ALLAWAY;

    /**
     * The full request url of a query built with CreateUrl.
     */
    public static String GreateURL(String params) {
        return BASE_URL + params;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static String getImageUrl() {
        return BASE_URL_IMAGE;
    }
}
