package model;

import java.util.ArrayList;

/**
 * The promo server's reply to an app list request.
 */
public class AppListResponse {
    private ArrayList<AppItem> apps;

    public ArrayList<AppItem> getApps() {
        return apps;
    }
}
