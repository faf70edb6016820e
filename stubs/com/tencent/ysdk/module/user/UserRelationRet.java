package com.tencent.ysdk.module.user;

import java.util.Vector;

/** Stand-in for the platform SDK's relation result (public API). */
public class UserRelationRet {
    public int ret = 1;
    public int flag = -1;
    public int info_type;
    public int platform;
    public String msg = "";
    public Vector<PersonInfo> persons = new Vector<>();
}
