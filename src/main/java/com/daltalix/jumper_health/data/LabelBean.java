/*
 * Simple holder for one public label string; the no-argument constructor leaves it null.
 */
package com.daltalix.jumper_health.data;

/**
 * 标签数据
 */
public class LabelBean {
    public String label;

    public LabelBean() {
    }

    public LabelBean(String label) {
        this.label = label;
    }
}
