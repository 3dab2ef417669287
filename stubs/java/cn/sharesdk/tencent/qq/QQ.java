// Stand-in for the ShareSDK QQ platform, which can't be had here.
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
