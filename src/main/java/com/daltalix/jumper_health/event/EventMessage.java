/*
 * Event payload carrying a string key with a boolean value; the constructor leaves valueString
 * null, which toString prints as "null".
 */
package com.daltalix.jumper_health.event;

public class EventMessage {

    public String key;

    public String valueString;

    public boolean valueBollen;

    public EventMessage(String key, boolean valueBollen) {
        this.key = key;
        this.valueBollen = valueBollen;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "key='" + key + '\'' +
                ", valueString='" + valueString + '\'' +
                ", valueBollen=" + valueBollen +
                '}';
    }
}
