/* Stand-in for YSDK's anti-addiction instruction: type 1 reminder, 2 forced logout, 3 web popup. */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
