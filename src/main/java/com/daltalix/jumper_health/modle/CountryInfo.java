/*
 * Country or region row mapped by CountryInfoDao: a long id that is the COUNTRY_INFO primary key,
 * plus a nullable name. The no-argument constructor leaves id at 0.
 */
package com.daltalix.jumper_health.modle;

/**
 * 国家/地区（缓存在数据库中）
 */
public class CountryInfo {
    public long id;
    public String name;

    public CountryInfo() {
    }

    public CountryInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
