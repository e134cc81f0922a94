/*
 * Builds object names and directory prefixes for Qiniu uploads. Each name method returns the date,
 * an underscore, eight random characters and an extension. Each method ending in 1 returns a
 * workspace path, the current user id and a trailing slash, so a name can be appended to form a
 * full key.
 */
package com.evrolix.tool;

import com.evrolix.applaction.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 七牛上传文件名与路径工具
 */
public class QiNiuTool {
    public static String goodsWorkspace = "mark/list/goods";
    private static String userIconSpace = "mark/user/icon/Android";
    private static String notesWorkSpace = "mark/list/notes";
    private static String daiGouWorkSpace = "mark/daigou";

    private static SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private String dirPath;


    /**
     * Each character is a digit with chance 1/2, otherwise an uppercase or a lowercase letter with
     * chance 1/4 each. 65 and 97 are the codes of 'A' and 'a', so nextInt(26) covers A-Z or a-z. A
     * length of 0 or less gives an empty string. Results are random, not unique.
     */
    public static String getNumLargeSmallLetter(int length) {
        StringBuffer sb = new StringBuffer();

        Random rand = new Random();

        for (int i = 0; i < length; i++) {
            if (rand.nextInt(2) % 2 == 0) { // 数字还是字母，判断奇偶数
                if (rand.nextInt(2) % 2 == 0) // 大小写
                { // 大写字母
                    sb.append((char) (rand.nextInt(26) + 65));
                } else // 大小写
                { // 小写字母
                    sb.append((char) (rand.nextInt(26) + 97));
                }
            } else // 数字
            {
                sb.append(rand.nextInt(10));
            }
        }

        return sb.toString();
    }

    /**
     * The pattern yyyy-MM-dd gives 10 characters, so a name is 10 + 1 + 8 + 4 = 23 characters and
     * ends in .png.
     */
    public static String getGoodsImageName() {
        //日期_随机8位数字和大小写字母.png
        String num = getNumLargeSmallLetter(8);
        String name = mFormat.format(new Date());
        String goodsImageName = name + "_" + num + ".png";
        return goodsImageName;
    }

    public static String getDaiGouImageName() {
        String num = getNumLargeSmallLetter(8);
        String name = mFormat.format(new Date());
        String goodsImageName = name + "_" + num + ".png";
        return goodsImageName;
    }

    public static String getNotesImageName() {
        String num = getNumLargeSmallLetter(8);
        String name = mFormat.format(new Date());
        String notesImageName = name + "_" + num + ".png";
        return notesImageName;
    }

    /**
     * Same layout as the image names, but with the .acc extension.
     */
    public static String getGoodsRecordName() {
        //日期_随机8位数字和大小写字母.acc
        String num = getNumLargeSmallLetter(8);
        String name = mFormat.format(new Date());
        String goodsRecordName = name + "_" + num + ".acc";
        return goodsRecordName;
    }

    public static String getGoodsRecordName1() {
        // Reads MyApp.user, so it throws when no user is set. For example, user id 7 gives
        // mark/list/goods/record/Android/7/.
        String goodsRecordName = goodsWorkspace + "/record/Android" + "/" + MyApp.user.getId() + "/";
        return goodsRecordName;
    }

    public static String getDaiGouImageName1() {
        String goodsRecordName = daiGouWorkSpace + "/image/Android" + "/" + MyApp.user.getId() + "/";
        return goodsRecordName;
    }

    public static String getGoodsImageName1() {
        String goodsImageName = goodsWorkspace + "/image/Android" + "/" + MyApp.user.getId() + "/";
        return goodsImageName;
    }

    public static String getHeadImageName() {
        String num = getNumLargeSmallLetter(8);
        String name = mFormat.format(new Date());
        String headImageName = name + "_" + num + ".png";
        return headImageName;
    }

    public static String getHeadImageName1() {
        String headImageName = userIconSpace + "/" + MyApp.user.getId() + "/";
        return headImageName;
    }

    /**
     * Unlike the goods, daigou and head prefixes, this one has no Android segment: it is
     * mark/list/notes/ followed by the id.
     */
    public static String getNotesImageName1() {
        String notesImageName = notesWorkSpace + "/" + MyApp.user.getId() + "/";
        return notesImageName;
    }
}
