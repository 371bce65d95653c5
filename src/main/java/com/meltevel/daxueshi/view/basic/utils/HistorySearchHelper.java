/*
 * Keeps up to ten search terms through SPUtils in a ring of ten keys. A separate history_new entry
 * holds the slot that the next term goes into. save writes there and moves the pointer on,
 * wrapping from the last slot to the first. Once all ten slots are used, each new term overwrites
 * the slot that the pointer has reached.
 */
package com.meltevel.daxueshi.view.basic.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存、获取、清空搜索历史
 * */
public class HistorySearchHelper {

    private static String[] KEY = {"history_one", "history_two", "history_three", "history_four", "history_five",
            "history_six", "history_seven", "history_eight", "history_night", "history_ten"};

    private static String history_new = "history_new";

    /**
     * 保存
     * */
    public static void save(String str) {
        if (!TextUtils.isEmpty(str)) {
            int index = getNew();
            List<String> list = get2List();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    String s = list.get(i);
                    // Duplicates are dropped rather than moved, so repeating an old term does not
                    // change its slot.
                    if (str.equals(s)) {
                        //历史记录（所有）里面包含字段为str
                        return;
                    }
                }
            }
            //no index saved yet
            if (index == -1) {
                index = 0;
            }
            SPUtils.getInstance().put(KEY[index], str);
            // Example: a save into slot 9 sets the pointer to 0, so the eleventh distinct term
            // replaces the first.
            if (index == KEY.length - 1) {
                setNew(0);
            } else {
                setNew(++index);
            }
        }
    }

    /**
     * 读取历史搜索记录
     * */
    public static List<String> get2List() {
        List<String> list = new ArrayList<>();
        // Reads slots from last to first, so order follows slot position rather than save time.
        // After terms a..j and an eleventh term k in slot 0, the list is j, i, ..., b, k.
        for (int i = KEY.length - 1; i >= 0; i--) {
            String string = SPUtils.getInstance().getString(KEY[i]);
            if (!TextUtils.isEmpty(string)) {
                list.add(string);
            }
        }
        return list;
    }

    /**
     * 清空历史记录
     * */
    public static void clearAll() {
        // Only the ten term keys are removed; history_new keeps its value, so the next save
        // resumes at the stored slot.
        for (int i = 0; i < KEY.length; i++) {
            SPUtils.getInstance().remove(KEY[i]);
        }
    }

    private static void setNew(int index) {
        SPUtils.getInstance().put(history_new, index);
    }

    private static int getNew() {
        return SPUtils.getInstance().getInt(history_new);
    }
}
