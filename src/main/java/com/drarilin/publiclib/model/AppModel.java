/*
 * Plain data record of an app package version, with public fields for its ids, package name,
 * native library address and version; behaviour comes from BaseEntity typed to itself.
 */
package com.drarilin.publiclib.model;

import my.function_library.HelperClass.Model.BaseEntity;

public class AppModel extends BaseEntity<AppModel> {
    //版本id
    public String id;
    public int process;
    //来源
    public String type;
    //软件包id
    public String appId;
    //软件包名
    public String packName;
    public String appType;
    //so 地址
    public String soUrl;
    //so 版本
    public String soVersion;
    public String rootInterfaceUrl;
}
