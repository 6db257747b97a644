/*
 * Holds a double with a chosen number of decimal places and prints it through a shared set of
 * HALF_UP formatters. format picks a pattern by digit count and first nudges the value away from
 * zero by one hundredth of the last printed place. This lets a decimal such as 1.005, which is
 * stored in binary slightly below itself, still round up. toString applies this to the instance's
 * own digit count.
 */
package com.selrerio.zijiayou.model.util;

import android.support.annotation.NonNull;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * As a Number it converts by plain casts, so intValue and longValue truncate toward zero: -2.7
 * gives -2.
 */
public class DigitsFloat extends Number implements Comparable<DigitsFloat> {
    public final double value;
    public final int fractionDigits;

    public DigitsFloat(double value, int fractionDigits) {
        this.value = value;
        this.fractionDigits = fractionDigits;
    }

    /**
     * Each carry is one hundredth of the last printed place of the matching formatter, from 0.01
     * for whole numbers down to 1e-8 for six places.
     */
    private static final float T0 = 0.01f;
    private static final float T1 = 0.001f;
    private static final float T2 = 0.0001f;
    private static final float T3 = 0.00001f;
    private static final float T4 = 0.000001f;
    private static final float T6 = 0.00000001f;

    private static final DecimalFormat F0 = new DecimalFormat("##0");
    private static final DecimalFormat F1 = new DecimalFormat("##0.0");
    private static final DecimalFormat F2 = new DecimalFormat("##0.00");
    private static final DecimalFormat F3 = new DecimalFormat("##0.000");
    private static final DecimalFormat F4 = new DecimalFormat("##0.0000");
    private static final DecimalFormat F6 = new DecimalFormat("##0.000000");

    static {
        F0.setRoundingMode(RoundingMode.HALF_UP);
        F1.setRoundingMode(RoundingMode.HALF_UP);
        F2.setRoundingMode(RoundingMode.HALF_UP);
        F3.setRoundingMode(RoundingMode.HALF_UP);
        F4.setRoundingMode(RoundingMode.HALF_UP);
        F6.setRoundingMode(RoundingMode.HALF_UP);
    }

    public static String format(double value, int fractionDigits) {
        DecimalFormat format;
        float carry;
        // Only 0, 1, 2, 3, 4 and 6 have their own formatter; 5, negative counts and larger counts
        // fall back to two places.
        switch (fractionDigits) {
            case 0:
                format = F0;
                carry = T0;
                break;
            case 1:
                format = F1;
                carry = T1;
                break;
            case 2:
                format = F2;
                carry = T2;
                break;
            case 3:
                format = F3;
                carry = T3;
                break;
            case 4:
                format = F4;
                carry = T4;
                break;
            case 6:
                format = F6;
                carry = T6;
                break;
            default:
                format = F2;
                carry = T2;
                break;
        }
        // Zero is printed without a nudge, and a negative value is pushed further negative, so
        // rounding is symmetric: format(-1.005, 2) adds about -0.0001 and prints "-1.01".
        if (value == 0)
            carry = 0;
        else if (value < 0)
            carry = -carry;
        return format.format(value + carry);
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    public int signum() {
        return (int) Math.signum(value);
    }

    @Override
    public int compareTo(@NonNull DigitsFloat object) {
        // Orders by value alone, so 1.5 with one digit and 1.5 with four digits compare as equal.
        return Double.compare(value, object.value);
    }

    @Override
    public String toString() {
        return format(value, fractionDigits);
    }
}
