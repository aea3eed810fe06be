/*
 * Rebuilds a BossActions upload payload from one log file. decode reads the whole file, parses its
 * first line as a base record and every later line as an event record, and splits each line on
 * '&'. Any line that fails to parse makes the whole file decode to null rather than to a partial
 * result. The "base:" and "event:" prefixes checked here are the ones LogFlattener writes.
 */
package com.mellarel.logger.file;

import android.text.TextUtils;

import com.allalix.bosslog.service.quest.BossActions;
import com.allalix.bosslog.service.quest.BossActions.Action;
import com.allalix.bosslog.service.quest.BossActions.BaseInfo;
import com.allalix.commonlog.util.DeviceInfo;
import com.allalix.commonlog.util.LogFileNames;
import com.allalix.commonlog.upload.decode.Decoder;
import com.allalix.commonlog.upload.decode.LogData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogDecoder implements Decoder {

  /**
   * Needs at least six fields, the first starting with "event:". For example, event:12&a&b&c&d&e
   * gives time 12, event id e, and "@" for both the module and the resource id.
   */
  private Action parseAction(String msg) {
    if (TextUtils.isEmpty(msg)) {
      return null;
    }
    // String.split drops trailing empty strings, so a line that ends in empty fields can fall
    // below six items and be rejected.
    String[] msgItems = msg.split("&");
    if (msgItems.length < 6) {
      return null;
    }
    String firstData = msgItems[0];
    if (!firstData.startsWith("event:")) {
      return null;
    }
    String eventTime = firstData.substring(firstData.indexOf(":") + 1);
    Action action = new Action();
    action.setEventTime(DeviceInfo.parseLong(eventTime, 0L));
    action.setLng(msgItems[1]);
    action.setLat(msgItems[2]);
    action.setDeviceNetwork(msgItems[3]);
    action.setDeviceCarrier(msgItems[4]);
    action.setEventId(msgItems[5]);
    // A line with exactly seven fields takes the else branch, so its seventh field is ignored and
    // both resource fields become "@"; a ninth field adds the stay time.
    if (msgItems.length >= 8) {
      action.setResourceModule(msgItems[6]);
      action.setResourceId(msgItems[7]);
      if (msgItems.length >= 9) {
        action.setStayTime(DeviceInfo.parseLong(msgItems[8], 0L));
      }
    } else {
      action.setResourceModule("@");
      action.setResourceId("@");
    }
    return action;
  }

  private BaseInfo parseBaseInfo(String msg) {
    if (TextUtils.isEmpty(msg)) {
      return null;
    }
    String[] baseInfoData = msg.split("&");
    // Fields past the twelfth are ignored, and the three fields set to "@" below are never read
    // from the line.
    if (baseInfoData.length < 12) {
      return null;
    }
    String firstData = baseInfoData[0];
    if (!firstData.startsWith("base:")) {
      return null;
    }
    String deviceId = firstData.substring(firstData.indexOf(":") + 1);
    BaseInfo baseInfo = new BaseInfo();
    baseInfo.setDeviceId(deviceId);
    baseInfo.setUserId(baseInfoData[1]);
    baseInfo.setDevideType(baseInfoData[2]);
    baseInfo.setOsName(baseInfoData[3]);
    baseInfo.setOsVersion(baseInfoData[4]);
    baseInfo.setScreenWidth(DeviceInfo.parseInt(baseInfoData[5], 0));
    baseInfo.setScreenHeight(DeviceInfo.parseInt(baseInfoData[6], 0));
    baseInfo.setDeviceBrand(baseInfoData[7]);
    baseInfo.setDeviceModel(baseInfoData[8]);
    baseInfo.setAppId(baseInfoData[9]);
    baseInfo.setAppVersion(baseInfoData[10]);
    baseInfo.setAppPackageId(baseInfoData[11]);
    baseInfo.setSchoolId("@");
    baseInfo.setGrade("@");
    baseInfo.setStudentId("@");
    return baseInfo;
  }

  @Override
  public LogData decode(File file) {
    String content = LogFileNames.readContent(file);
    if (TextUtils.isEmpty(content)) {
      return null;
    }
    // A trailing newline adds no empty element, because split drops trailing empties, but a file
    // holding only the base line has one element and returns null.
    String[] splits = content.split("\n");
    if (splits.length < 2) {
      return null;
    }
    String baseInfoMsg = splits[0];
    BaseInfo baseInfo = parseBaseInfo(baseInfoMsg);
    if (baseInfo == null) {
      return null;
    }
    BossActions bossActions = new BossActions();
    bossActions.setBaseInfo(baseInfo);
    List<Action> msgs = new ArrayList<>();
    for (int i = 1; i < splits.length; i++) {
      String actionMsg = splits[i];
      Action action = parseAction(actionMsg);
      // A single bad event line, including a blank line in the middle of the file, discards the
      // whole file.
      if (action == null) {
        return null;
      }
      msgs.add(action);
    }
    bossActions.setMsgs(msgs);
    LogData data = new LogData();
    data.setData(bossActions);
    return data;
  }
}
