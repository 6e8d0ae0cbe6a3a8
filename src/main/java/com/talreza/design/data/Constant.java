package com.talreza.design.data;

public class Constant {

    // The backend's base URL: by default the stand-in in stubs/ on this machine.
    public static String WEB_URL = "http://localhost:8080/";

    public static final String MORE_APP_URL = "https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_ID";

    public static final boolean RTL_MODE = false;
}
