/*
 * Builds the set-clock command under CMD_CURRENT_TIME. The eight-byte payload is taken from a
 * Calendar in this order: year high byte, year low byte, month, day, hour, minute, second,
 * weekday. The no-argument constructor uses the current time.
 */
package com.daltalix.jumper_health.modle;

import java.nio.ByteBuffer;
import java.util.Calendar;

public class CClock extends CommandDownData {
    public Calendar calendar;

    public CClock() {
        this(Calendar.getInstance());
    }

    public CClock(byte cmd) {
        super(cmd);
    }

    public CClock(Calendar cal) {
        this(Command.CMD_CURRENT_TIME);
        calendar = cal;

        ByteBuffer b = ByteBuffer.allocate(8);
        int year = cal.get(Calendar.YEAR);
        b.put((byte) (year >> 8));
        b.put((byte) year);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12.
        b.put((byte) (cal.get(Calendar.MONTH) + 1));
        b.put((byte) cal.get(Calendar.DAY_OF_MONTH));
        b.put((byte) cal.get(Calendar.HOUR_OF_DAY));
        b.put((byte) cal.get(Calendar.MINUTE));
        b.put((byte) cal.get(Calendar.SECOND));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0–6.
        b.put((byte) (cal.get(Calendar.DAY_OF_WEEK) - 1));
        mData = b.array();
    }

}
