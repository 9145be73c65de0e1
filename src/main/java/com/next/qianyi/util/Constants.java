/*
 * Mutable static fields shared across screens as process-wide state: any screen can write them and
 * any other can read them. Nothing here is persisted, so every value is lost when the process
 * ends.
 */
package com.next.qianyi.util;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    /** 微信开放平台 AppID */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /** 大图浏览（ViewPagerActivity）要显示的图片 */
    public static List<String> data = new ArrayList<>();

    /** 微信授权得到的昵称、头像 */
    public static String wxname;
    public static String wximg;

    /** 个人信息（getMyInfo）：提现手续费、最大提现金额、客服 id、推广图片 */
    public static String with_content;
    public static String max_with_price;
    public static String kf_id;
    public static String down_img;

    /** 实名认证：姓名、身份证号、身份证照片 */
    public static String name;
    public static String cardid;
    public static List<String> cardimgs = new ArrayList<>();
}
