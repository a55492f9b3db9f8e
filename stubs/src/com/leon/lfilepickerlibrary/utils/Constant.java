// Stand-in for LFilePicker (com.leon.lfilepickerlibrary.utils.Constant): extra keys of the picker.
package com.leon.lfilepickerlibrary.utils;

public class Constant {
    /** ArrayList<String> of the chosen paths in the result Intent. */
    public static final String RESULT_INFO = "paths";
    public static final String TITLE = "title";
    public static final String BACKGROUND = "backgroundColor";
    public static final String MUTILY_MODE = "isMutilyMode";
    public static final String CHOOSE_MODE = "chooseMode";
    public static final String START_PATH = "path";
}
