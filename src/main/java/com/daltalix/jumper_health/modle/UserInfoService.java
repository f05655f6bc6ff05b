/*
 * A UserInfo that also carries a list of further UserInfo entries in tolistpo.
 */
package com.daltalix.jumper_health.modle;

import java.util.List;

public class UserInfoService extends UserInfo {
    public List<UserInfo> tolistpo;

}
