/*
 * Holds a device's address and name together with session state. That state is five mode
 * durations, which getAllTime sums; a countdown that starts at 15 minutes 0 seconds, plus an
 * overflow-minutes field; and the current value, mode, start time and flags for saving and for
 * errors.
 */
package com.daltalix.jumper_health.modle;

public class DeviceInfo {
    public int modeTime1;//预热
    public int modeTime2;//吸拉
    public int modeTime3;//挤压
    public int modeTime4;//推捏
    public int modeTime5;//放松

    public String address;
    public String name;
    public int moreMinute=0;//如果超过60分钟，则剩余的分钟
    public int minute=15;//剩余的分钟
    public int second=00;//剩余的秒钟
    public int value;
    public int mode;
    public String time;
    public long startTime;
    public boolean saveData;//是否存数据库
    public boolean error;

    public DeviceInfo(String address,String name){
        this.address=address;
        this.name=name;
    }

    public int getAllTime() {
        return modeTime1+modeTime2+modeTime3+modeTime4+modeTime5;
    }
}
