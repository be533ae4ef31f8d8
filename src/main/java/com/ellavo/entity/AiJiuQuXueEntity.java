/*
 * One row of string fields; getShunxu derives a two-digit order key from 灸序 and also stores it in
 * shunxu.
 */
package com.ellavo.entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AiJiuQuXueEntity extends BaseEntity {

    public String shunxu;
    public String 备注;
    public String 参考温度;
    public String 参考时间;
    public String 灸序;
    public String 穴位名;

    @Override
    public String getId() {
        return null;
    }

    // Keeps only the digits of the order and pads them to two characters
    public String getShunxu() {
        String order = get灸序();
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(order);
        // For example, "x3" becomes "3" and then "03". "12" stays "12", and three digits stay
        // three. An order with no digits stays empty, and a null 灸序 throws a NullPointerException
        // in matcher.
        order = m.replaceAll("");
        if (order.toCharArray().length == 1) {
            order = "0" + order;
        }
        shunxu = order;
        return order;
    }

    public String get备注() {
        return 备注;
    }

    public String get参考温度() {
        return 参考温度;
    }

    public String get参考时间() {
        return 参考时间;
    }

    public String get灸序() {
        return 灸序;
    }

    public String get穴位名() {
        return 穴位名;
    }
}
