// Stand-in for the ShareSDK sign-in SDK, which can't be had here: the stand-in identity of a
// platform's user, the same on every sign-in.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getUserId() {
        return platformName.toLowerCase() + "0000000001";
    }

    public String getUserName() {
        return platformName + "用户";
    }

    public String getUserGender() {
        return "m";
    }

    public String getUserIcon() {
        return "";
    }
}
