package com.prinodor.issuedsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.wxfxsdk.wanxin.du_G_D_T";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fx_wx_YwT_du_GDT";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from product flavor: fx_wx_YwT_du_GDT
  public static final String FLAVOR_channel = "t_du_GDT";
  public static final String FLAVOR_operator = "fx_wx_";
  public static final String FLAVOR_platform = "yw";
  public static final String SDK = "com.wx.fx.core.WXinSDK";
}
