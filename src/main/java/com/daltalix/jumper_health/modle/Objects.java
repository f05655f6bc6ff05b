/*
 * Static helpers for null-tolerant equality, hashing, string conversion and comparison, plus null
 * checks that throw NullPointerException; the private constructor stops instantiation.
 */
package com.daltalix.jumper_health.modle;

import java.util.Arrays;
import java.util.Comparator;

public final class Objects {
    private Objects() {
    }

    public static boolean equals(Object a, Object b) {
        return a == null?b == null:a.equals(b);
    }

    public static boolean deepEquals(Object a, Object b) {
        // Two nulls are equal and one null is not. When both are arrays of the same element type
        // they are compared element by element, with nested Object arrays compared recursively.
        // Mismatched array types such as int[] against long[] fall through to a.equals(b), which
        // for arrays is reference identity.
        return a == null || b == null?a == b:(a instanceof Object[] && b instanceof Object[]?Arrays.deepEquals((Object[])a, (Object[])b):(a instanceof boolean[] && b instanceof boolean[]?Arrays.equals((boolean[])a, (boolean[])b):(a instanceof byte[] && b instanceof byte[]?Arrays.equals((byte[])a, (byte[])b):(a instanceof char[] && b instanceof char[]?Arrays.equals((char[])a, (char[])b):(a instanceof double[] && b instanceof double[]?Arrays.equals((double[])a, (double[])b):(a instanceof float[] && b instanceof float[]?Arrays.equals((float[])a, (float[])b):(a instanceof int[] && b instanceof int[]?Arrays.equals((int[])a, (int[])b):(a instanceof long[] && b instanceof long[]?Arrays.equals((long[])a, (long[])b):(a instanceof short[] && b instanceof short[]?Arrays.equals((short[])a, (short[])b):a.equals(b))))))))));
    }

    public static int hashCode(Object o) {
        return o != null?o.hashCode():0;
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static String toString(Object o) {
        return String.valueOf(o);
    }

    public static String toString(Object o, String nullDefault) {
        return o != null?o.toString():nullDefault;
    }

    public static <T> int compare(T a, T b, Comparator<? super T> c) {
        // The same reference, including two nulls, returns 0 without calling the comparator.
        // Otherwise the comparator decides, so it must accept null if either side may be null.
        return a == b?0:c.compare(a, b);
    }

    public static <T> T requireNonNull(T obj) {
        if(obj == null) {
            throw new NullPointerException();
        } else {
            return obj;
        }
    }

    public static <T> T requireNonNull(T obj, String message) {
        if(obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }
}
