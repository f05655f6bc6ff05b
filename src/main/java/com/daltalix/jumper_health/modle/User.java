/*
 * Holds one user's profile for the body-fat scale, set once by the constructor, with sex as 1 or 2
 * and height in centimetres. Only id, sex, age and height have getters.
 */
package com.daltalix.jumper_health.modle;

/**
 * 发送给 Aicare 体脂秤的用户资料
 */
public class User {
    private long id;
    private int sex;      //1 男 2 女
    private int age;
    private int height;   //cm
    private int weight;
    private int adc;

    public User(long id, int sex, int age, int height, int weight, int adc) {
        this.id = id;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.adc = adc;
    }

    public long getId() {
        return id;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }
}
