package cn.mengcui.newyear.common;

/**
 * Process-wide switches that choose what the power shell shows. The defaults start the quiz.
 */
public class Constant {

    /**
     * Show the answer (quiz) app instead of the power pages.
     */
    public static boolean SHOW_ANSWER = true;

    /**
     * Anything other than "0" shows the stub page on a xiaomi ROM.
     */
    public static String SWITCH_TYPE = "0";

    /**
     * Show the entry that opens the ad page.
     */
    public static boolean SHOW_SIGN = false;

    /**
     * Offer the first-reward dialog.
     */
    public static boolean SHOW_FIRST_BUTTON = false;

    /**
     * Tab 2 is the video page; otherwise it is the restart page.
     */
    public static boolean VIDEO_ENABLE = false;
}
