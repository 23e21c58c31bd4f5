/*
 * Wraps the PrefsUtils key-value store with typed save and read methods for reader settings,
 * text-to-speech options and per-book reading progress. Each key is paired with a fixed default
 * that is returned when nothing has been saved. Some keys are built at call time: the speech speed
 * and voicer keys take a prefix chosen from the speech type, and progress keys append suffixes to
 * the book ID. Theme and night mode are linked: saving a theme also sets the night flag, and the
 * no-argument getReadTheme reads that flag to choose between the day and night theme slots.
 */
package com.android.read.utils;

import com.android.read.reader.ThemeManager;

public class SettingManager {

    /**
     * Values meant for saveS2TSetting; getS2TSetting returns TEXT_DEFAULT when nothing has been
     * stored.
     */
    public static final String TEXT_S2T = "text_s2t";
    public static final String TEXT_T2S = "text_t2s";
    public static final String TEXT_DEFAULT = "text_default";

    private static final String S2T_SETTING = "s2t_setting";
    private static final String TAG = "SettingManager";//设置管理类
    private static volatile SettingManager manager;//单例引用

    /**
     * The manager keeps no settings of its own, because every value lives in PrefsUtils, so this
     * only creates the instance on first use and then hands back the same one.
     */
    public static SettingManager getInstance() {//获取单例
        if (manager != null) {
            return manager;
        } else {
            manager = new SettingManager();
            return manager;
        }
    }

    public void saveS2TSetting(String setting) {//保存简繁设置
        PrefsUtils.getInstance().putString(S2T_SETTING, setting);
    }

    public String getS2TSetting() {//获取简繁设置
        return PrefsUtils.getInstance().getString(S2T_SETTING, TEXT_DEFAULT);
    }

    /**
     * Types 2 to 6 each pick a key prefix, and any other type keeps the initial prefix shared with
     * type 2, so those types read and write one common key. For example, type 6 stores under
     * "local_tts_voicer".
     */
    public void saveTTSReadVoicer(int ttsType, String voicer) {//保存帮读语音
        String ttsTypePrefix = "baidu_";
        if (ttsType == 2) {
            ttsTypePrefix = "baidu_";
        } else if (ttsType == 3) {
            ttsTypePrefix = "ali_";
        } else if (ttsType == 4) {
            ttsTypePrefix = "xflocal_";
        } else if (ttsType == 5) {
            ttsTypePrefix = "xfonline_";
        } else if (ttsType == 6) {
            ttsTypePrefix = "local_";
        }
        PrefsUtils.getInstance().putString(ttsTypePrefix + "tts_voicer", voicer);
    }

    /**
     * One key shared by every speech type with no prefix; the one-argument getString leaves the
     * unset value to PrefsUtils.
     */
    public String getOnlineTtsCountryLang() {//获取在线朗读国家语言设置
        return PrefsUtils.getInstance().getString("tts_lang");
    }

    public void saveOnlineTtsCountryLang(String value) {//保存在线朗读国家语言设置
        PrefsUtils.getInstance().putString("tts_lang", value);
    }

    /**
     * Uses the same type-to-prefix mapping as getTTSReadSpeed, so a save and a later read for one
     * type hit the same key, such as "local_tts_speed" for type 6.
     */
    public void saveTTSReadSpeed(int ttsType, int speed) {//保存语速
        String ttsTypePrefix = "baidu_";
        if (ttsType == 2) {
            ttsTypePrefix = "baidu_";
        } else if (ttsType == 3) {
            ttsTypePrefix = "ali_";
        } else if (ttsType == 4) {
            ttsTypePrefix = "xflocal_";
        } else if (ttsType == 5) {
            ttsTypePrefix = "xfonline_";
        } else if (ttsType == 6) {
            ttsTypePrefix = "local_";
        }
        PrefsUtils.getInstance().putInt(ttsTypePrefix + "tts_speed", speed);
    }

    /**
     * When no speed has been saved, every type reads as 50.
     */
    public int getTTSReadSpeed(int ttsType) {//获取语速
        String ttsTypePrefix = "baidu_";
        if (ttsType == 2) {
            ttsTypePrefix = "baidu_";
        } else if (ttsType == 3) {
            ttsTypePrefix = "ali_";
        } else if (ttsType == 4) {
            ttsTypePrefix = "xflocal_";
        } else if (ttsType == 5) {
            ttsTypePrefix = "xfonline_";
        } else if (ttsType == 6) {
            ttsTypePrefix = "local_";
        }
        return PrefsUtils.getInstance().getInt(ttsTypePrefix + "tts_speed", 50);
    }

    public void saveCustomBgColor(int color) {//保存背景颜色
        PrefsUtils.getInstance().putInt("custom_bg_color", color);
    }

    public void saveDefaultSpace(int space) {//保存默认空格
        PrefsUtils.getInstance().putInt("default_space", space);
    }

    public boolean isNotchAdapter() {//是否全面屏适配
        return PrefsUtils.getInstance().getBoolean("notchAdapter", false);
    }

    public void saveNotchAdapter(boolean adapter) {//保存全面屏适配
        PrefsUtils.getInstance().putBoolean("notchAdapter", adapter);
    }

    public void saveKeepScreenOn(boolean keepScreenOn) {//保存是否屏幕常亮
        PrefsUtils.getInstance().putBoolean("keepScreenOn", keepScreenOn);
    }

    public boolean isKeepScreenOn() {//是否屏幕常亮
        return PrefsUtils.getInstance().getBoolean("keepScreenOn", false);
    }

    /**
     * Reads 2 until a style has been saved.
     */
    public int getFlipStyle() {//获取阅读翻页样式
        return PrefsUtils.getInstance().getInt("flipStyle", 2);
    }

    public void saveFlipStyle(int style) {//保存阅读翻页样式
        PrefsUtils.getInstance().putInt("flipStyle", style);
    }

    /**
     * Reads 5 until savePlayStep stores a value.
     */
    public int getPlayStep() {//获取播放段落
        return PrefsUtils.getInstance().getInt("play_step", 5);
    }

    public boolean isChooseCustomColor() {//是否选择了自定义颜色
        return PrefsUtils.getInstance().getBoolean("choose_custom_color", false);
    }

    /**
     * Reads -1 when no custom background colour has been saved.
     */
    public int getCustomBgColor() {//获取自定义背景颜色
        return PrefsUtils.getInstance().getInt("custom_bg_color", -1);
    }

    public void saveCustomTitleColor(int color) {//保存自定义标题颜色
        PrefsUtils.getInstance().putInt("custom_title_color", color);
    }

    public void saveCustomTextColor(int color) {//保存自定义文本颜色
        PrefsUtils.getInstance().putInt("custom_text_color", color);
    }

    /**
     * Returns chapter, start position and end position in that order. For bookID "42" it reads
     * "42-chapter", "42-startPos" and "42-endPos", and a book with no saved progress gives {1, 0,
     * 0}.
     */
    public int[] getReadProgress(String bookID) {//获取阅读进度
        int[] arr = new int[3];
        arr[0] = PrefsUtils.getInstance().getInt(getChapterKey(bookID), 1);
        arr[1] = PrefsUtils.getInstance().getInt(getStartPosKey(bookID), 0);
        arr[2] = PrefsUtils.getInstance().getInt(getEndPosKey(bookID), 0);
        return arr;
    }

    /**
     * saveReadProgress and getReadProgress both build keys through these three helpers, so the
     * suffixes stay the same for writing and reading.
     */
    private String getChapterKey(String bookID) {//获取章节序号的键
        return bookID + "-chapter";
    }

    private String getStartPosKey(String bookID) {//获取开始位置的键
        return bookID + "-startPos";
    }

    private String getEndPosKey(String bookID) {//获取结束位置的键
        return bookID + "-endPos";
    }

    public void savePlayStep(int step) {//保存播放段落
        PrefsUtils.getInstance().putInt("play_step", step);
    }

    /**
     * The theme goes into the day or night slot chosen by ThemeManager.isNightTheme, and the night
     * flag is updated to match. The no-argument getReadTheme then returns this theme right away.
     */
    public void saveReadTheme(int theme) {//保存阅读主题
        boolean isNightTheme = ThemeManager.isNightTheme(theme);
        String key = isNightTheme ? "readTheme_night" : "readTheme_day";
        PrefsUtils.getInstance().putInt(key, theme);
        saveNightMode(isNightTheme);
    }

    /**
     * Reads the night flag first, then the theme slot that belongs to that mode.
     */
    public int getReadTheme() {//获取阅读主题
        return getReadTheme(isNightMode());
    }

    /**
     * Each mode keeps its own last theme, so switching modes brings back the theme chosen earlier
     * in that mode. The defaults are 0 for night and 13 for day.
     */
    public int getReadTheme(boolean isNightMode) {//获取阅读主题
        if (isNightMode) {
            return PrefsUtils.getInstance().getInt("readTheme_night", 0);
        }
        return PrefsUtils.getInstance().getInt("readTheme_day", 13);
    }

    public void saveReadColumn(int column) {//保存阅读列数
        PrefsUtils.getInstance().putInt("read_column", column);
    }

    public int getReadColumn() {//获取阅读列数
        return PrefsUtils.getInstance().getInt("read_column", 2);
    }

    /**
     * Writes only the flag and leaves both theme slots unchanged; the next getReadTheme() call
     * reads from the other slot.
     */
    public void saveNightMode(boolean isNightMode) {//保存阅读夜间模式
        PrefsUtils.getInstance().putBoolean("isNight", isNightMode);
    }

    /**
     * The caller supplies the default, so the size returned before any save depends on the caller.
     */
    public int getFontSize(int defFontSize) {//获取字体大小
        return PrefsUtils.getInstance().getInt("font_size", defFontSize);
    }

    public int getCustomTextColor() {//获取文本自定义颜色
        // Custom text and title colours share this same default when unset.
        return PrefsUtils.getInstance().getInt("custom_text_color", -16777216);
    }

    public int getCustomTitleColor() {//获取标题自定义颜色
        return PrefsUtils.getInstance().getInt("custom_title_color", -16777216);
    }

    /**
     * Until a font is saved, this returns the marker string "系统" rather than a font path like the
     * ones saveReadFont stores.
     */
    public String getReadFont() {//获取阅读字体
        return PrefsUtils.getInstance().getString("read_font", "系统");
    }

    public void saveReadFont(String fontPath) {//保存阅读字体
        PrefsUtils.getInstance().putString("read_font", fontPath);
    }

    public void saveIndent(int indent) {//保存缩进
        PrefsUtils.getInstance().putInt("indent", indent);
    }

    public int getIndent(int defIndent) {//获取缩进
        return PrefsUtils.getInstance().getInt("indent", defIndent);
    }

    public void saveLineSpace(float lineSpace) {//保存行间距
        PrefsUtils.getInstance().putFloat("line_space", lineSpace);
    }

    /**
     * Line, paragraph, vertical and horizontal spacing are stored as floats, and the caller passes
     * the unset value for each, just as for font size and indent.
     */
    public float getLineSpace(float defLineSpace) {//获取行间距
        return PrefsUtils.getInstance().getFloat("line_space", defLineSpace);
    }

    public void saveParaSpace(float paraSpace) {//保存段间距
        PrefsUtils.getInstance().putFloat("para_space", paraSpace);
    }

    public float getParaSpace(float defParaSpace) {//获取段间距
        return PrefsUtils.getInstance().getFloat("para_space", defParaSpace);
    }

    public void saveVerticalSpace(float verticalSpace) {//保存顶部偏移
        PrefsUtils.getInstance().putFloat("vertical_space", verticalSpace);
    }

    public float getVerticalSpace(float defVerSpace) {//获取顶部偏移
        return PrefsUtils.getInstance().getFloat("vertical_space", defVerSpace);
    }

    public void saveHorizonSpace(float horizonSpace) {//保存左右偏移
        PrefsUtils.getInstance().putFloat("horizon_space", horizonSpace);
    }

    public float getHorizonSpace(float defHorSpace) {//获取左右偏移
        return PrefsUtils.getInstance().getFloat("horizon_space", defHorSpace);
    }

    /**
     * Stored under its own boolean key, separate from the string stored under S2T_SETTING; the two
     * settings are read independently.
     */
    public boolean isTraditionText() {//判断是否繁体字
        return PrefsUtils.getInstance().getBoolean("traditionText", false);
    }

    public void saveTraditionText(boolean traditionText) {//保存繁体字设置
        PrefsUtils.getInstance().putBoolean("traditionText", traditionText);
    }

    /**
     * Synchronized on the singleton, so the three puts of one call are not interleaved with those
     * of another saveReadProgress call. The chained putInt calls rely on each putInt returning an
     * object that also offers putInt.
     */
    public synchronized void saveReadProgress(String bookID, int chapter, int startPos, int endPos) {//保存阅读进度
        PrefsUtils.getInstance()
                .putInt(getChapterKey(bookID), chapter)
                .putInt(getStartPosKey(bookID), startPos)
                .putInt(getEndPosKey(bookID), endPos);
    }

    public void saveFontSize(int fontSize) {//保存字体大小
        PrefsUtils.getInstance().putInt("font_size", fontSize);
    }

    public boolean isNightMode() {//是否夜间模式
        return PrefsUtils.getInstance().getBoolean("isNight", false);
    }

    public boolean isScreenLocked() {//屏幕是否锁定
        return PrefsUtils.getInstance().getBoolean("isScreenLocked", false);
    }

    public void saveScreenLocked(boolean locked) {//保存屏幕锁定
        PrefsUtils.getInstance().putBoolean("isScreenLocked", locked);
    }

    public void saveScreenOriLocked(boolean b) {//屏幕锁方向设置
        PrefsUtils.getInstance().putBoolean("screenOri", b);
    }

    /**
     * Reads false until saveScreenOriLocked stores a value under "screenOri".
     */
    public boolean isScreenOriLocked() {
        return PrefsUtils.getInstance().getBoolean("screenOri", false);
    }

    public void saveChooseCustomColor(boolean choose) {//保存是否选择自定义颜色
        PrefsUtils.getInstance().putBoolean("choose_custom_color", choose);
    }

    public void saveTTSType(int ttsType) {//保存帮读类型
        PrefsUtils.getInstance().putInt("tts_type", ttsType);
    }

    /**
     * The default type 6 selects the "local_" prefix in the speed and voicer methods.
     */
    public int getTTSType() {//获取帮读类型
        return PrefsUtils.getInstance().getInt("tts_type", 6);
    }

    /**
     * Besides the prefix, the default voicer depends on the type. Types 2, 3, 4 and 5 and any
     * unlisted type each fall back to a fixed voicer string, but type 6 falls back to an empty
     * string, so an unset type 6 reads as "".
     */
    public String getTTSReadVoicer(int ttsType) {//获取帮读语音
        String ttsTypePrefix = "baidu_";
        String defVoicer = "0";
        if (ttsType == 2) {
            ttsTypePrefix = "baidu_";
        } else if (ttsType == 3) {
            ttsTypePrefix = "ali_";
            defVoicer = "Xiaoyun";
        } else if (ttsType == 4) {
            ttsTypePrefix = "xflocal_";
            defVoicer = "xiaoyan";
        } else if (ttsType == 5) {
            ttsTypePrefix = "xfonline_";
            defVoicer = "xiaoyan";
        } else if (ttsType == 6) {
            ttsTypePrefix = "local_";
            defVoicer = "";
        }
        return PrefsUtils.getInstance().getString(ttsTypePrefix + "tts_voicer", defVoicer);
    }

    public void saveAllAreaFlip(boolean isAllAreaFlip) {//保存全屏翻页
        PrefsUtils.getInstance().putBoolean("all_area_flip", isAllAreaFlip);
    }

    /**
     * Reads false until saveAllAreaFlip is called.
     */
    public boolean isAllAreaFlipEnabled() {//全屏翻页是否启用
        return PrefsUtils.getInstance().getBoolean("all_area_flip", false);
    }

    public void saveVolumeFlipEnable(boolean volumeFlipEnable) {//保存音量键翻页设置
        PrefsUtils.getInstance().putBoolean("volumeFlip", volumeFlipEnable);
    }

    /**
     * Reads false until saveVolumeFlipEnable stores a value.
     */
    public boolean isVolumeFlipEnable() {//音量键翻页是否启用
        return PrefsUtils.getInstance().getBoolean("volumeFlip", false);
    }

    /**
     * Reads 1 when saveDefaultSpace has never been called.
     */
    public int getDefaultSpace() {//获取默认空格
        return PrefsUtils.getInstance().getInt("default_space", 1);
    }

    public void saveBrightness(int brightness) {//保存亮度
        PrefsUtils.getInstance().putInt("brightness", brightness);
    }

    /**
     * Reads 50 until a brightness is saved.
     */
    public int getBrightness() {//获取亮度
        return PrefsUtils.getInstance().getInt("brightness", 50);
    }

    public void saveBrightMode(int brightMode) {//保存亮度模式，1 为跟随系统
        PrefsUtils.getInstance().putInt("brightMode", brightMode);
    }

    public int getBrightMode() {//获取亮度模式
        return PrefsUtils.getInstance().getInt("brightMode", 1);
    }
}
