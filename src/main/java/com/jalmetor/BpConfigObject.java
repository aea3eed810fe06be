/*
 * Singleton store for configuration delivered by the server: latest version details, message
 * server addresses, grade and subject name-to-id maps, partner device identity, promotional text
 * styling, and device-compatibility prompts. loadBpConfig records a listener and context, then
 * starts a BpServer load whose result reaches finishHandler. finishHandler resets the partner and
 * ad flags and parses the required sections in one try block; a JSONException there reports
 * failure. It then parses the optional sections in a second try block, whose failure does not
 * change the reported result. startAutoLoadTask schedules repeated loads through a broadcast
 * alarm, and cancelAutoLoadTask undoes both the alarm and the receiver it registered.
 */
package com.jalmetor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BpConfigObject {
    /**
     * Compared against deviceChecksum, which takes the "oid" value of the matching "coop" entry.
     */
    public static final int WALATA_DEVICE = 5;
    public static final int BMY_DEVICE = 6;
    /**
     * The same action string builds the alarm intent and the receiver's filter, so alarm
     * broadcasts reach loadConfigReceiver only while the two match.
     */
    private static final String ALARM_RECEIVE_ACTION = "alarmReceiveAction";
    private int lastVersionCode;
    private String lastVersionUrl;
    private String lastVersionReleaseNote;
    /**
     * Default text kept until setSupportModelPrompt replaces it with server text; it stays if that
     * section is missing or malformed.
     */
    private String badModelPrompt = "您的设备还没有经过兼容性测试，" +
            "所以使用体验可能会非常不好，我们强烈建议您不要使用！";
    private String notSupportModelPrompt = "您的设备还没有经过兼容性测试，" +
            "使用体验可能会非常不好，所以暂停这项功能，" +
            "请联系您的设备销售商来进行兼容性测试，或者更换兼容性好的设备！";
    private ArrayList<MsgServer> msgServers = new ArrayList<MsgServer>();
    /**
     * The setters clear and refill these maps in place, so callers holding the returned map see
     * later loads; LinkedHashMap keeps the server's entry order.
     */
    private Map<String, Integer> gradeMap = new LinkedHashMap<String, Integer>();
    private Map<String, Integer> subjectMap = new LinkedHashMap<String, Integer>();
    /**
     * Overwritten on every loadBpConfig call; loads started by the alarm pass null, so their
     * results notify no one.
     */
    private OnLoadFinishedListener loadFinishedListener;
    // 是否合作方
    private boolean isCooperation = false;
    private String cooperationCode = "";// 合作方号码
    /**
     * Set by loadBpConfig and needed by setVersionInfo and setSupportModelPrompt to resolve JSON
     * key names from string resources, so no parse may run before a load has been started.
     */
    private Context context;
    private boolean isHasAd = false;// 是否有广告
    /**
     * Starts at 0, which equals neither device constant; finishHandler never resets it, so it
     * keeps the value from the last load that matched a "coop" entry.
     */
    private int deviceChecksum;

    private int spreadTextSize;
    private boolean spreadHasUnderline;
    private String spreadPrompt;// 文字内容

    private String spreadUrl;// 点击后访问地址

    private int spreadPromptColor;// 文字颜色

    private BpConfigObject() {
    }

    /**
     * True only when all three collections hold at least one entry, e.g. after a load whose
     * "msg-server", "grade" and "subject" arrays were each non-empty; release makes it false
     * again.
     */
    public boolean isHasConfig() {
        return msgServers.size() > 0 && gradeMap.size() > 0 && subjectMap.size() > 0;
    }

    public int getSpreadTextSize() {
        return spreadTextSize;
    }

    public boolean isSpreadHasUnderline() {
        return spreadHasUnderline;
    }

    public int getLastVersionCode() {
        return lastVersionCode;
    }

    public String getLastVersionUrl() {
        return lastVersionUrl;
    }

    public String getLastVersionReleaseNote() {
        return lastVersionReleaseNote;
    }

    public String getBadModelPrompt() {
        return badModelPrompt;
    }

    public String getNotSupportModelPrompt() {
        return notSupportModelPrompt;
    }

    public ArrayList<MsgServer> getMsgServers() {
        return msgServers;
    }

    public Map<String, Integer> getGradeMap() {
        return gradeMap;
    }

    public Map<String, Integer> getSubjectMap() {
        return subjectMap;
    }

    public boolean isCooperation() {
        return isCooperation;
    }

    public String cooperationCode() {
        return cooperationCode;
    }

    public boolean hasAd() {
        return isHasAd;
    }

    public int getDeviceChecksum() {
        return deviceChecksum;
    }

    public String getSpreadUrl() {
        return spreadUrl;
    }

    public String getSpreadPrompt() {
        return spreadPrompt;
    }

    public int getSpreadPromptColor() {
        return spreadPromptColor;
    }

    /**
     * The holder class is initialized on the first call, and the JVM runs class initialization
     * once, so every caller gets the same instance.
     */
    public static BpConfigObject getInstance() {
        return HolderClass.instance;
    }

    /**
     * Empties only the three collections; version, partner, ad and prompt fields keep their last
     * values.
     */
    public void release() {
        if (msgServers != null) {
            msgServers.clear();
        }

        if (gradeMap != null) {
            gradeMap.clear();
        }

        if (subjectMap != null) {
            subjectMap.clear();
        }
    }

    private PendingIntent alarmPending;

    /**
     * The first broadcast fires three hours from now, so a load already on its way keeps its
     * listener. After that it repeats every 6*60*60*1000 = 21,600,000 ms, i.e. six hours. RTC
     * alarms do not wake the device. Request code 0 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent.
     */
    public void startAutoLoadTask(final Context context) {
        Intent broadIntent = new Intent(ALARM_RECEIVE_ACTION);
        context.registerReceiver(loadConfigReceiver, new IntentFilter(
                ALARM_RECEIVE_ACTION));
        alarmPending = PendingIntent.getBroadcast(context, 0,
                broadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 3 * 60 * 60 * 1000,
                6 * 60 * 60 * 1000, alarmPending);

    }

    /**
     * Relies on alarmPending and the receiver registration made by startAutoLoadTask; Android
     * throws IllegalArgumentException from unregisterReceiver if the receiver is not registered.
     */
    public void cancelAutoLoadTask(final Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(alarmPending);
        context.unregisterReceiver(loadConfigReceiver);
    }

    public boolean isBMY() {
        return deviceChecksum == BMY_DEVICE;
    }

    /**
     * Returns -1 unless the device is a partner whose oid equals one of the two constants; e.g.
     * isCooperation true with oid 5 gives R.drawable.wanlida_small, and oid 9 gives -1.
     */
    public int getCooperationLogoId() {
        int resId = -1;
        if (isCooperation) {
            if (deviceChecksum == WALATA_DEVICE) {
                resId = R.drawable.wanlida_small;
            }
            else if (deviceChecksum == BMY_DEVICE) {
                resId = R.drawable.bym_small;
            }
        }
        else {
            resId = -1;
        }
        return resId;
    }

    /**
     * Each call starts a new request with two attempts; because the listener field is shared,
     * overlapping loads both report to whichever listener was set last.
     */
    public void loadBpConfig(Context context, OnLoadFinishedListener listener) {
        loadFinishedListener = listener;
        this.context = context;
        BpServer bp = new BpServer(finishHandler);
        bp.setNumberOfAttempts(2);
        bp.startLoadConfiguration();
    }

    private AsyncHandler finishHandler = new AsyncHandler() {
        @Override
        public void handleSuccessResult(AsyncResult result) {
            // Clearing the flags first means a device that no longer matches any entry loses
            // partner and ad status; cooperationCode and deviceChecksum are not cleared.
            boolean isSuccess = true;
            // 置为false
            isCooperation = false;
            isHasAd = false;
            JSONObject data = result.getResultData();
            // 获取版本信息，msgServer，年级段，科目
            try {
                // An exception stops the remaining setters in this block, so a missing "grade"
                // array leaves gradeMap and subjectMap holding the previous load's data and
                // reports failure.
                setVersionInfo(data);
                setMsgServer(data);
                setGradeMap(data);
                setSubjectMap(data);
            }
            catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }

            // 获取不被支持提示和合作方信息
            try {
                // setAdInfo must follow setCooperationInfo because its oid matching reads the
                // deviceChecksum just set; if setCooperationInfo throws, no ad info is parsed.
                setSupportModelPrompt(data);
                setCooperationInfo(data);
                setAdInfo(data);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            if (loadFinishedListener != null) {
                loadFinishedListener.onLoadFinished(isSuccess);
            }
        }

        @Override
        public void handleFailureResult(AsyncResult result) {
            if (loadFinishedListener != null) {
                loadFinishedListener.onLoadFinished(false);
            }
        }
    };

    private void setVersionInfo(JSONObject data) throws JSONException {
        // The key name comes from a string resource rather than a literal, which is why context
        // must already be set.
        String latestKey = context.getString(R.string.bp_config_latest_version_field);
        JSONObject lastVersionInfo = data.getJSONObject(latestKey);
        lastVersionCode = lastVersionInfo.getInt("build");
        lastVersionUrl = lastVersionInfo.getString("downloadurl");
        lastVersionReleaseNote = lastVersionInfo.getString("releasenote");
    }

    private void setSupportModelPrompt(JSONObject data) throws JSONException {
        String badModel = context.getString(R.string.bp_config_bad_model_prompt_text);
        JSONObject badModelObject = data.getJSONObject(badModel);
        badModelPrompt = badModelObject.getString("bad");
        notSupportModelPrompt = badModelObject.getString("not-support");
    }

    public class MsgServer {
        public String ip = null;
        public int port = -1;

        public MsgServer(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }
    }

    private void setMsgServer(JSONObject data) throws JSONException {
        JSONArray msgServerJson = data.getJSONArray("msg-server");
        // Clearing happens only after the array is fetched, so a missing key keeps the old list,
        // while a bad entry midway leaves only the entries parsed before it.
        msgServers.clear();
        for (int i = 0; i < msgServerJson.length(); i++) {
            JSONObject itemServer = msgServerJson.getJSONObject(i);
            String ip = itemServer.getString("ip");
            int port = itemServer.getInt("port");
            msgServers.add(new MsgServer(ip, port));
        }
    }

    private void setGradeMap(JSONObject data) throws JSONException {
        JSONArray gradeArray = data.getJSONArray("grade");
        gradeMap.clear();
        for (int i = 0; i < gradeArray.length(); i++) {
            JSONObject gradeObj = gradeArray.getJSONObject(i);
            String name = gradeObj.getString("name");
            int id = gradeObj.getInt("id");
            // A duplicate name overwrites the earlier id but keeps the first entry's position in
            // iteration order.
            gradeMap.put(name, id);
        }
    }

    private void setSubjectMap(JSONObject data) throws JSONException {
        JSONArray subjectArray = data.getJSONArray("subject");
        subjectMap.clear();
        for (int i = 0; i < subjectArray.length(); i++) {
            JSONObject subjectObj = subjectArray.getJSONObject(i);
            String name = subjectObj.getString("name");
            int id = subjectObj.getInt("id");
            subjectMap.put(name, id);
        }
    }

    /**
     * The first entry whose "manu" and "model" both match Build.MANUFACTURER and Build.MODEL,
     * ignoring case, wins; with no match, isCooperation stays false from the reset in
     * finishHandler.
     */
    private void setCooperationInfo(JSONObject data) throws JSONException {
        JSONArray cooperationArray = data.getJSONArray("coop");
        for (int n = 0; n < cooperationArray.length(); n++) {
            JSONObject cooperationJson = cooperationArray.getJSONObject(n);
            String manu = cooperationJson.getString("manu");
            String model = cooperationJson.getString("model");
            // 假如当前设备符合合作条件
            if (Build.MANUFACTURER.equalsIgnoreCase(manu) &&
                    Build.MODEL.equalsIgnoreCase(model)) {
                deviceChecksum = cooperationJson.getInt("oid");
                isCooperation = true;
                cooperationCode = cooperationJson.getString("code");
                return;
            }
        }
    }

    /**
     * An entry with "oid" is matched only by that id, even if it also carries "manu" and "model";
     * entries with neither form are skipped, and the first match wins.
     */
    private void setAdInfo(JSONObject data) throws JSONException {
        JSONArray cooperationAdv = data.getJSONArray("coadv");
        for (int n = 0; n < cooperationAdv.length(); n++) {
            JSONObject cooperationJson = cooperationAdv.getJSONObject(n);
            // 假如有oid字段，优先使用oid进行判断
            if (cooperationJson.has("oid")) {
                // 当前设备符合合作条件
                if (deviceChecksum == cooperationJson.getInt("oid")) {
                    parseAndSetAdInfo(cooperationJson);
                    // Set only after parsing succeeds, so a parse error leaves isHasAd false even
                    // if some spread fields were already overwritten.
                    isHasAd = true;
                    return;
                }
            }
            // 假如没有oid字段，使用厂商和型号判断
            else if (cooperationJson.has("manu") && cooperationJson.has("model")) {
                String manu = cooperationJson.getString("manu");
                String model = cooperationJson.getString("model");
                // 当前设备符合合作条件
                if (Build.MANUFACTURER.equalsIgnoreCase(manu) &&
                        Build.MODEL.equalsIgnoreCase(model)) {
                    parseAndSetAdInfo(cooperationJson);
                    isHasAd = true;
                    return;
                }
            }
        }

    }

    private void parseAndSetAdInfo(JSONObject cooperationJson) throws JSONException {
        spreadPrompt = cooperationJson.getString("text");
        // url字段可能不存在
        spreadUrl = cooperationJson.has("url") ? cooperationJson.getString("url") : "";
        spreadTextSize = cooperationJson.getInt("fsize");
        String color = cooperationJson.getString("fcolor");
        // Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB"; e.g. "#FF0000" yields
        // opaque red.
        spreadPromptColor = Color.parseColor(color);
        int underline = cooperationJson.getInt("underline");
        // Only the exact value 1 enables underlining; 0, 2 or any other number disables it.
        spreadHasUnderline = underline == 1 ? true : false;
    }

    private BroadcastReceiver loadConfigReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; each alarm tick reloads with no listener, using
            // the context the broadcast was delivered to.
            loadBpConfig(context, null);
        }
    };

    private static class HolderClass {
        private final static BpConfigObject instance = new BpConfigObject();
    }

    /**
     * Receives true only when the version, message server, grade and subject sections all parsed;
     * failures in the optional sections still report true.
     */
    public interface OnLoadFinishedListener {
        void onLoadFinished(boolean isSuccess);
    }
}
