/*
 * Maps a task id to one of three fixed badge words by the id modulo three.
 */
package com.systanti.fraud.utils;

public class TaskTagUtils {

    private static final String[] TAGS = new String[]{"推荐", "热门", "新"};

    /**
     * The badge of a task: always the same word for the same task id.
     */
    public static String getTaskTag(int taskId) {
        // Math.abs keeps negative ids in range: -4 % 3 is -1, giving index 1; 118 % 3 is also 1.
        return TAGS[Math.abs(taskId % TAGS.length)];
    }
}
