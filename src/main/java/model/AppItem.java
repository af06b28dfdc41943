package model;

/**
 * One promoted app of the promo server's lists: its name, logo URL and store link.
 */
public class AppItem {
    private String appName;
    private String appLogo;
    private String appLink;

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppLink() {
        return appLink;
    }
}
