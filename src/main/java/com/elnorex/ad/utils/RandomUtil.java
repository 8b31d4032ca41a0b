package com.elnorex.ad.utils;

import java.util.Random;

public class RandomUtil {
    // Random value in the range [min, max]
    public static int getRandomInterval(int min, int max) {
        // max must not be below min, or nextInt throws IllegalArgumentException.
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }
}
