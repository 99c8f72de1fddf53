/*
 * Static helpers for random ints, booleans, a near-future timestamp and a 16-character random
 * string. Each call builds a new Random or a new random UUID.
 */
package com.pelrorel.utils;

import java.util.Random;
import java.util.UUID;

/**
 * 随机数工具类
 *
 */
public class RandomUtils {

    /**
     * 根据传入的参数返回范围内的随机数值
     * @param itemNum
     * @return
     */
    public static int nextInt(int itemNum) {
        // itemNum must be positive, and the result lies in [0, itemNum). Zero or a negative bound
        // throws IllegalArgumentException.
        return new Random().nextInt(itemNum);
    }

    /**
     * 返回一个随机int值
     * @return
     */
    public static int nextInt() {
        return new Random().nextInt();
    }

    /**
     * 返回当前时间加上maxTime以内的随机毫秒数
     * @param maxTime
     * @return
     */
    public static long nextLong(long maxTime) {
        long timeNum = System.currentTimeMillis();
        // maxTime is cast to int, so it must be positive and fit in an int; 5000, for example,
        // adds 0 to 4999 ms to the current time.
        timeNum += new Random().nextInt((int) maxTime);

        return timeNum;
    }

    /**
     * 随机生成boolean类型
     * @return
     */
    public static boolean nextBoolean() {
        return nextInt(2) == 0;
    }

    /**
     * 随机返回产生的字符串,16位
     * @return
     */
    public static String nextString() {
        // Keeps the first 16 characters of the UUID text: eight hex digits, a hyphen, four hex
        // digits, a hyphen, then two hex digits.
        return UUID.randomUUID().toString().substring(0,16);
    }
}
