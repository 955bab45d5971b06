/*
 * Builds the URLs for the web pages that the other screens of this library show, and opens each
 * one in WebActivity. Each public launcher follows the same steps: it reads a key, stores the
 * navigation bar colour with SetBarColor, and gets the server address from getServerIP. It then
 * builds a URL on entry.do whose type parameter picks the page, and starts WebActivity with "url"
 * and "title" extras. The server address and the bar colour live in the shared preferences file
 * "dlInfo", which UploadActivity also reads for the bar colour.
 */
package com.miriro.dllibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.miriro.utils.DES;

/**
 *  跳转模块，拼接参数后打开指定Url的页面
 *
 */

public class ToActivity {

    private static String ServerIP = "203.0.113.10:8083";

    /**
     * 获取服务器IP地址
     *
     * @param context 调用者
     * @return 服务器IP及端口号
     */
    public static String getServerIP(Context context) {
        // Each later source overwrites this value, so a saved preference beats the manifest
        // meta-data, which beats the built-in default.
        String retServerIP = ServerIP;

        //取配置文件中设置的服务器地址
        try {
            // GET_META_DATA is needed for appInfo.metaData to be filled in. If the manifest
            // declares no meta-data, metaData is null and the call below throws; the empty catch
            // then keeps the default.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String ServerIP_FromConfig = appInfo.metaData.getString("DLServer");
            // An empty DLServer value counts as absent, so it does not replace the default with a
            // blank host.
            if (ServerIP_FromConfig != null && !ServerIP_FromConfig.equals("")) {
                retServerIP = ServerIP_FromConfig;
            }
        } catch (Exception e) {

        }

        //取缓存中记忆的IP配置地址
        SharedPreferences sharePref = context.getSharedPreferences("dlInfo", context.MODE_PRIVATE);
        // An empty default means "nothing saved". For example, with DLServer set to "hostA:8080"
        // and no saved ServerIP, the result is "hostA:8080". Once ServerIP is saved as
        // "hostB:9000", that saved value wins.
        String settingServerIP = sharePref.getString("ServerIP", "");
        if (!settingServerIP.equals("")) {
            retServerIP = settingServerIP;
        }

        // The value is returned without any check of its format, so whatever was configured goes
        // straight into the URLs.
        return retServerIP;
    }

    /**
     * 调试独立活动窗口
     */
    public static void Test(Context context) {
        // Opens WebActivity directly, without calling getServerIP or SetBarColor. The bar
        // therefore keeps whatever colour the last launcher stored.
        Intent intent = new Intent(context, WebActivity.class);
        String url = "http://www.baidu.com";
        intent.putExtra("url", url);
        intent.putExtra("title", "测试");
        // The button list is passed as the showButton extra exactly as written, a list of title
        // and function pairs.
        intent.putExtra("showButton", "[{title:'筛选',function:'filter'}]");
        context.startActivity(intent);
    }

    /**
     * 智慧人社动态链接地址
     *
     * @param context 调用者
     * @param idCard  身份证号
     */
    public static void Main(Context context, String idCard, String sbCard) {

        // Main sets the pattern that every launcher below repeats: key, then bar colour, then URL,
        // then startActivity.
        String pubKey = GetKey(context);
        // The colour persists in "dlInfo" until it is overwritten. If this reset to "" were
        // skipped, a colour stored by an earlier launch, such as InfoCenter's "#f3b844", would
        // carry over.
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=main&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&sscard=" + DES.encryptDESwithUrlEncode(sbCard)
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        // The title here is fixed; launchers that show a single record take the title from the
        // caller instead.
        intent.putExtra("title", "智慧人社");
        context.startActivity(intent);
    }

    /**
     * 求职——岗位信息
     *
     * @param context   调用者
     * @param idCard    身份证号
     * @param recruitid 岗位id
     * @param jobTitle  岗位名称
     */
    public static void InfoJob(Context context, String idCard, String recruitid, String jobTitle) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // Only idCard goes through the DES step. recruitid is added as given, so the caller must
        // pass a value that is already safe in a URL.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=infojob&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&id=" + recruitid
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        // The page title is the job name the caller supplies, so it can differ on every call.
        intent.putExtra("title", jobTitle);
        context.startActivity(intent);
    }

    /**
     * 求职——岗位智能匹配
     *
     * @param context 调用者
     * @param idCard  身份证号
     */
    public static void ListMatchJob(Context context, String idCard) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // A list page needs only the person's encrypted ID and the key, with no record id.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=pushjob&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "智能匹配");
        context.startActivity(intent);
    }

    /**
     * 求职——招聘会信息
     *
     * @param context     调用者
     * @param idCard      身份证号
     * @param recruitid   企业招聘会ID
     * @param unitid      企业ID
     * @param interviewid 招聘会ID
     * @param jobTitle    招聘会名称/企业名称
     */
    public static void InfoInterview(Context context, String idCard, String recruitid, String unitid, String interviewid, String jobTitle) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // The three raw ids follow the encrypted idCard in this order: id, unitid, interviewid.
        // None of them is encoded here.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=interview&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&id=" + recruitid
                + "&unitid=" + unitid
                + "&interviewid=" + interviewid
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", jobTitle);
        context.startActivity(intent);
    }

    /**
     * 培训——我订阅的培训班
     *
     * @param context 调用者
     * @param idCard  身份证号
     */
    public static void ListCourse(Context context, String idCard) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // Same shape as ListMatchJob; only the type value and the title differ.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=listcourse&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "我订阅的培训班");
        context.startActivity(intent);
    }

    /**
     * 培训——培训班信息（未报名）
     *
     * @param context     调用者
     * @param idCard      身份证号
     * @param coursid     课程ID
     * @param courseTitle 课程名称
     */
    public static void InfoCourse(Context context, String idCard, String coursid, String courseTitle) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // coursid goes in as id, unencoded, in the same way as InfoJob's recruitid.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=infocourse&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&id=" + coursid
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", courseTitle);
        context.startActivity(intent);
    }

    /**
     * 培训——培训班课程预览（已经报名）
     *
     * @param context     调用者
     * @param idCard      身份证号
     * @param coursid     课程ID
     * @param courseType  课程封面分类
     * @param courseTitle 课程名称
     */
    public static void InfoCourseView(Context context, String idCard, String coursid, String courseType, String courseTitle) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // coursetype is passed through unchanged beside the course id, so the page can tell apart
        // the course categories given by the caller.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=viewcourse&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&id=" + coursid
                + "&coursetype=" + courseType
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", courseTitle);
        context.startActivity(intent);
    }

    /**
     * 补贴——适宜申领个人补贴
     *
     * @param context     调用者
     * @param idCard      身份证号
     * @param subsidyType 补贴分类
     */
    public static void ListSubsidy(Context context, String idCard, String subsidyType) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // The page type and the caller's subsidy category both go under the parameter name type,
        // in that order.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=lsubsidy&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&type=" + subsidyType
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "适宜申领个人补贴");
        context.startActivity(intent);
    }

    /**
     * 补贴——补贴信息
     *
     * @param context      调用者
     * @param idCard       身份证号
     * @param subsidyId    补贴ID
     * @param subsidyType  补贴分类
     * @param subsidyTitle 补贴名称
     */
    public static void InfoSubsidy(Context context, String idCard, String subsidyId, String subsidyType, String subsidyTitle) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // The subsidy id and category are added raw after the encrypted idCard.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=subsidy&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&id=" + subsidyId
                + "&type=" + subsidyType
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", subsidyTitle);
        context.startActivity(intent);
    }

    /**
     * 投诉 建议——申请信息
     *
     * @param context     调用者
     * @param idCard      身份证号
     * @param adviseid    投诉建议ID
     * @param adviseTitle 投诉建议信息
     */
    public static void InfoAdvise(Context context, String idCard, String adviseid, String adviseTitle) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // The complaint id is added raw, with the caller's title shown as the page title.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=advise&idcard=" + DES.encryptDESwithUrlEncode(idCard)
                + "&id=" + adviseid
                + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", adviseTitle);
        context.startActivity(intent);
    }

    //个人中心
    public static void InfoCenter(Context context, String idCard, String sbCard) {
        String pubKey = GetKey(context);
        // This is the only launcher that stores a non-empty colour. The value is a #RRGGBB string
        // that UploadActivity later passes to Color.parseColor.
        SetBarColor(context, "#f3b844");
        Intent intent = new Intent(context, WebActivity.class);

        // Here sbCard goes into sscard without the DES step that Main applies to it.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=infocenter&idcard=" + DES.encryptDESwithUrlEncode(idCard) +
                "&sscard=" + sbCard +
                "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "个人中心");
        context.startActivity(intent);
    }

    /**
     * 求职广场
     *
     * @param context 调用者
     * @param idCard  身份证号
     */
    public static void IndexJobhunt(Context context, String idCard) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // The Index launchers differ only in their type value and title. Each sends the encrypted
        // idCard and the key.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=indexjobhunt&idcard=" + DES.encryptDESwithUrlEncode(idCard) + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "我要求职");
        context.startActivity(intent);
    }

    /**
     * 培训广场
     *
     * @param context 调用者
     * @param idCard  身份证号
     */
    public static void IndexTrain(Context context, String idCard) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=indextrain&idcard=" + DES.encryptDESwithUrlEncode(idCard) + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "我要培训");
        context.startActivity(intent);
    }

    /**
     * 我的权益
     *
     * @param context 调用者
     * @param idCard  身份证号
     */
    public static void IndexPrivillage(Context context, String idCard) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=indexprivillage&idcard=" + DES.encryptDESwithUrlEncode(idCard) + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "我的权益");
        context.startActivity(intent);
    }

    //我要投诉
    public static void IndexAdvise(Context context, String idCard) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=indexadvise&idcard=" + DES.encryptDESwithUrlEncode(idCard) + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "我要投诉");
        context.startActivity(intent);
    }

    /**
     * 服务导航
     *
     * @param context 调用者
     * @param idCard  身份证号
     */
    public static void IndexServicepoint(Context context, String idCard) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=indexservicepoint&idcard=" + DES.encryptDESwithUrlEncode(idCard) + "&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "我要导航");
        context.startActivity(intent);
    }

    /**
     * 毕业生报到
     *
     * @param context 调用者
     */
    public static void GraduateOrientation(Context context) {
        String pubKey = GetKey(context);
        SetBarColor(context, "");
        Intent intent = new Intent(context, WebActivity.class);

        // This page sends no identity number, only type and key.
        String url = "http://" + getServerIP(context) + "/jmzhrs/mobile/entry.do?type=graduate&key=" + pubKey;
        intent.putExtra("url", url);
        intent.putExtra("title", "毕业生报到");
        context.startActivity(intent);
    }

    //保存KEY
    public static void SetKey(Context context, String pubKey) {
        // Writes the key under "key" in the preferences file named "dlinfo". commit() returns only
        // after the write has finished.
        SharedPreferences sharePref = context.getSharedPreferences("dlinfo", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putString("key", pubKey);
        edit.commit();
    }

    //获取KEY，目前始终为空
    private static String GetKey(Context context) {
        return "";
    }

    //修改导航条颜色（#RRGGBB格式），空则使用默认颜色
    public static void SetBarColor(Context context, String barColor) {
        // Uses the same "dlInfo" file that getServerIP and UploadActivity read. commit() writes
        // synchronously, so the colour is stored before the launcher's startActivity call.
        SharedPreferences sharePref = context.getSharedPreferences("dlInfo", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharePref.edit();
        edit.putString("barColor", barColor);
        edit.commit();
    }
}
