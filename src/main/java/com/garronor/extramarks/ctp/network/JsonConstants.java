package com.garronor.extramarks.ctp.network;

/**
 * The school portal server that the app talks to.
 */
public class JsonConstants {
    public static final String SERVER_URL = "https://school-portal.example/";
    public static final String APPLICATION_FOLDER_PATH = "schoolerp/soap/ctp/public/api/";
}
