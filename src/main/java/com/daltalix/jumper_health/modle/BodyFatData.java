/*
 * Result of one body-fat measurement, set once by the constructor and read only through getters,
 * as no setters exist. Seven values are doubles and the last three are ints. toString lists all
 * ten fields.
 */
package com.daltalix.jumper_health.modle;

/**
 * 一次体脂测量的结果
 */
public class BodyFatData {
    private double weight;   //体重 kg
    private double bmi;
    private double bfr;      //体脂率 %
    private double vwc;      //水分 %
    private double rom;      //肌肉率 %
    private double bm;       //骨量 kg
    private double pp;       //蛋白质 %
    private int uvi;         //内脏脂肪等级
    private int bmr;         //基础代谢 kcal
    private int bodyAge;

    /**
     * Arguments are stored as given, with no range or unit checks; callers must keep this order,
     * since seven adjacent doubles can be swapped without a compile error.
     */
    public BodyFatData(double weight, double bmi, double bfr, double vwc, double rom, double bm, double pp,
                       int uvi, int bmr, int bodyAge) {
        this.weight = weight;
        this.bmi = bmi;
        this.bfr = bfr;
        this.vwc = vwc;
        this.rom = rom;
        this.bm = bm;
        this.pp = pp;
        this.uvi = uvi;
        this.bmr = bmr;
        this.bodyAge = bodyAge;
    }

    public double getWeight() {
        return weight;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBfr() {
        return bfr;
    }

    public double getVwc() {
        return vwc;
    }

    public double getRom() {
        return rom;
    }

    public double getBm() {
        return bm;
    }

    public double getPp() {
        return pp;
    }

    public int getUvi() {
        return uvi;
    }

    public int getBmr() {
        return bmr;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    @Override
    public String toString() {
        return "BodyFatData{weight=" + weight + ", bmi=" + bmi + ", bfr=" + bfr + ", vwc=" + vwc + ", rom=" + rom
                + ", bm=" + bm + ", pp=" + pp + ", uvi=" + uvi + ", bmr=" + bmr + ", bodyAge=" + bodyAge + "}";
    }
}
