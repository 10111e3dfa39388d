package com.drarilin.publiclib.model;

import java.util.List;

import my.function_library.HelperClass.Model.BaseEntity;

public class UserModel extends BaseEntity<UserModel> {
    //登录名
    public String userName;
    //员工工号
    public String userId;
    //真实姓名
    public String userCnName;
    //所属企业id
    public String carrierId;
    //所属企业
    public String carrierName;
    //部门
    public String departmentName;
    //所属分公司
    public String companyName;
    //人员身份
    public List<String> roleTypeSet;
    //当前人员身份
    public String currentRoleType;
    //角色集合
    public List<String> roleSet;
    //权限集合
    public List<String> permSet;
    //头像
    public String icon;
    //扫脸签收
    public String faceRecognition;
    //签名
    public String signature;
    public int hr;
    //车牌号
    public String carNumber;
    //固定电话
    public String landline;
    //短号
    public String shortNum;
    //邮箱
    public String email;
    // 用户角色
    public String position;
    //配置相关
    //货主、客户页面tab定制
    public List<String> tabs;
    //承运商配置的按钮
    public List<String> carrierButtons;
    //司机按钮集合
    public List<String> driverButtons;
}
