/*
 * Sorts friend entries by their getLetter() values through the shared PinyinComparator, so
 * letter-initial entries precede the rest, such as "#". It holds no state and is shared as one
 * instance.
 */
package com.next.qianyi.view.chat.pinyin;

import com.next.qianyi.bean.FriendBean;

import java.util.Comparator;

/**
 * 好友按拼音字母排序，"#" 排在 A-Z 之后
 */
public class PinyinComparators implements Comparator<FriendBean.DataBean> {

    private static final PinyinComparators INSTANCE = new PinyinComparators();

    public static PinyinComparators getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(FriendBean.DataBean o1, FriendBean.DataBean o2) {
        return PinyinComparator.getInstance().compare(o1.getLetter(), o2.getLetter());
    }
}
