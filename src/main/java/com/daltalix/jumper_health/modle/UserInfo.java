/*
 * Holds a user's profile as public fields with accessors, plus a few views derived from sex and
 * pregnancyStatus. isPregnancy, isHaveBaby and isUnPregnancy test those two fields together.
 * pregnancyState maps the status to a label from a string array read through the context held by
 * AppTools. getPregnantDays counts whole days between now and expectedDate. The last two read
 * shared state (that context and the system clock), so their results depend on when and where they
 * are called.
 */
package com.daltalix.jumper_health.modle;

import android.text.TextUtils;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.util.DateUtils;
import com.daltalix.jumper_health.util.HealthUtils;

import java.util.Arrays;

public class UserInfo {
    public long parentId;
    public long id;
    public String createDate;      //创建时间
    public String angelId;         //电子守护天使id
    public int sex;                //性别
    public String idCard;          //身份证号
    public String nickName;        //昵称
    public float height;           //身高
    public int age;                 //年龄
    public String birthday;        //生日
    public long country;           //国家
    public String mobile;          //电话号码
    public String mailbox;         //邮箱
    public String passWord;        //密码
    public String headPortrait;    //头像
    public String registerTime;    //注册时间
    public String passWordAg;      //确认密码
    public int pregnancyStatus;    //怀孕状态
    public String expectedDate;    //预产期
    public String lastMenstruation;

    /**
     * These byte arrays are stored and returned by reference through the constructor and
     * accessors. No copy is made, so a caller changing the array changes it here too.
     */
    public byte[] weightFloat;
    public byte[] bodyResistance;
    public boolean loginOut;  //默认false


    public UserInfo() {

    }

    /**
     * Takes every field in declaration order and assigns each one directly, with no checks on
     * ranges or nulls.
     */
    public UserInfo(long parentId, long id, String createDate, String angelId, int sex, String idCard, String nickName, float height, int age, String birthday, long country, String mobile, String mailbox, String passWord, String headPortrait, String registerTime, String passWordAg, int pregnancyStatus, String expectedDate, String lastMenstruation, byte[] weightFloat, byte[] bodyResistance, boolean loginOut) {
        this.parentId = parentId;
        this.id = id;
        this.createDate = createDate;
        this.angelId = angelId;
        this.sex = sex;
        this.idCard = idCard;
        this.nickName = nickName;
        this.height = height;
        this.age = age;
        this.birthday = birthday;
        this.country = country;
        this.mobile = mobile;
        this.mailbox = mailbox;
        this.passWord = passWord;
        this.headPortrait = headPortrait;
        this.registerTime = registerTime;
        this.passWordAg = passWordAg;
        this.pregnancyStatus = pregnancyStatus;
        this.expectedDate = expectedDate;
        this.lastMenstruation = lastMenstruation;
        this.weightFloat = weightFloat;
        this.bodyResistance = bodyResistance;
        this.loginOut = loginOut;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * True only for sex 2 with any status other than 1. Together with isHaveBaby this overlaps:
     * status 2 makes both isHaveBaby and isUnPregnancy true, while status 0 makes only
     * isUnPregnancy true.
     */
    public boolean isUnPregnancy() {
        return (this.sex == 2 && this.pregnancyStatus != 1);
    }

    public String getAngelId() {
        return angelId;
    }

    public void setAngelId(String angelId) {
        this.angelId = angelId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * True only for sex 2 with status 1. The same status with any other sex returns false.
     */
    public boolean isPregnancy() {
        return (this.sex == 2 && this.pregnancyStatus == 1);
    }

    public boolean isHaveBaby() {
        return (this.sex == 2 && this.pregnancyStatus == 2);
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getCountry() {
        return country;
    }

    public void setCountry(long country) {
        this.country = country;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getPassWordAg() {
        return passWordAg;
    }

    public void setPassWordAg(String passWordAg) {
        this.passWordAg = passWordAg;
    }

    public int getPregnancyStatus() {
        return pregnancyStatus;
    }

    public void setPregnancyStatus(int pregnancyStatus) {
        this.pregnancyStatus = pregnancyStatus;
    }

    public String getExpectedDate() {
        return expectedDate;
    }

    public void setExpectedDate(String expectedDate) {
        this.expectedDate = expectedDate;
    }

    public String getLastMenstruation() {
        return lastMenstruation;
    }

    public void setLastMenstruation(String lastMenstruation) {
        this.lastMenstruation = lastMenstruation;
    }
    /**
     * Returns the raw status as an int, whereas pregnancyState below turns it into a text label.
     */
    public int pregnancyStates(){
        return pregnancyStatus;
    }

    /**
     * Indexes the pregnancy_state string array with HealthUtils.flipSexCode(pregnancyStatus). If
     * that index falls outside the array, an ArrayIndexOutOfBoundsException is thrown.
     */
    public String pregnancyState() {
        return AppTools.getInstance().context.getResources().getStringArray(R.array.pregnancy_state)[HealthUtils.flipSexCode(pregnancyStatus)];
    }

    /**
     * Counts days only when expectedDate is non-empty, sex is not 1 and status is 1, and returns 0
     * otherwise. Unlike isPregnancy, any sex other than 1 is accepted here. The parsed date is
     * treated as milliseconds, and the current time is subtracted from it.
     */
    public int getPregnantDays() {
        if (!TextUtils.isEmpty(expectedDate) && sex != 1 && pregnancyStatus == 1) {
            long diff = DateUtils.parseDate(expectedDate);
            long now = System.currentTimeMillis();
            // 1000 * 60 * 60 * 24 is 86,400,000, which fits in an int, and the division happens on
            // the long difference before the cast. A due date 10.5 days ahead gives 907,200,000 /
            // 86,400,000 = 10. A past date gives a negative count, and anything within one day
            // either way gives 0.
            return (int) ((diff - now) / (1000 * 60 * 60 * 24));
        }
        return 0;
    }

    public byte[] getWeightFloat() {
        return weightFloat;
    }

    public void setWeightFloat(byte[] weightFloat) {
        this.weightFloat = weightFloat;
    }

    public byte[] getBodyResistance() {
        return bodyResistance;
    }

    public void setBodyResistance(byte[] bodyResistance) {
        this.bodyResistance = bodyResistance;
    }

    public boolean getLoginOut() {
        return loginOut;
    }

    public void setLoginOut(boolean loginOut) {
        this.loginOut = loginOut;
    }

    /**
     * The byte arrays go through Arrays.toString so their contents print rather than an array
     * identity. A null array prints as null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "parentId=" + parentId +
                ", id=" + id +
                ", createDate='" + createDate + '\'' +
                ", angelId='" + angelId + '\'' +
                ", sex=" + sex +
                ", idCard='" + idCard + '\'' +
                ", nickName='" + nickName + '\'' +
                ", height=" + height +
                ", age=" + age +
                ", birthday='" + birthday + '\'' +
                ", country=" + country +
                ", mobile='" + mobile + '\'' +
                ", mailbox='" + mailbox + '\'' +
                ", passWord='" + passWord + '\'' +
                ", headPortrait='" + headPortrait + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", passWordAg='" + passWordAg + '\'' +
                ", pregnancyStatus=" + pregnancyStatus +
                ", expectedDate='" + expectedDate + '\'' +
                ", lastMenstruation='" + lastMenstruation + '\'' +
                ", weightFloat=" + Arrays.toString(weightFloat) +
                ", bodyResistance=" + Arrays.toString(bodyResistance) +
                ", loginOut=" + loginOut +
                '}';
    }
}
