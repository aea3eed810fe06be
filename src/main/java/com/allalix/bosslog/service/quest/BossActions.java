/*
 * Holds one upload as plain Serializable data: the upload key, the message id, one BaseInfo and a
 * list of Action entries. Both nested classes are static and Serializable, so Java serialization
 * can write the whole object graph. Nothing is checked or computed, and every field stays null or
 * 0 until its setter is called.
 */
package com.allalix.bosslog.service.quest;

import java.io.Serializable;
import java.util.List;

/**
 * One boss-log file as it is uploaded: the header's base info and the file's event lines (actions),
 * with the key and message id of the upload.
 */
public class BossActions implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape;
     * adding, removing or renaming a field here or in the nested classes changes it and makes
     * older serialized copies unreadable.
     */
    private String uploadKey;
    private String msgId;
    private BaseInfo baseInfo;
    /**
     * Only the reference is stored, so getMsgs hands back the caller's own list and later changes
     * to it show through; the list and its elements must be Serializable at runtime, or writing
     * this object throws NotSerializableException.
     */
    private List<Action> msgs;

    public String getUploadKey() {
        return uploadKey;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * baseInfo is held by reference, so changing that BaseInfo after setting it changes what this
     * upload carries.
     */
    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public List<Action> getMsgs() {
        return msgs;
    }

    /**
     * Replaces the list reference; after passing null, getMsgs returns null, so callers must check
     * before iterating.
     */
    public void setMsgs(List<Action> msgs) {
        this.msgs = msgs;
    }


    /**
     * The first twelve fields follow the order of BaseLogTemplate's base fields 1 to 12, from
     * device id to package id; schoolId, grade and studentId come after them.
     */
    public static class BaseInfo implements Serializable {
        private String deviceId;
        private String userId;
        private String devideType;
        private String osName;
        private String osVersion;
        /**
         * Unlike the template's String screen sizes, width and height are int and read 0 when
         * never set, so 0 does not tell an unset value from a real zero.
         */
        private int screenWidth;
        private int screenHeight;
        private String deviceBrand;
        private String deviceModel;
        private String appId;
        private String appVersion;
        private String appPackageId;
        private String schoolId;
        private String grade;
        private String studentId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDevideType() {
            return devideType;
        }

        public void setDevideType(String devideType) {
            this.devideType = devideType;
        }

        public String getOsName() {
            return osName;
        }

        public void setOsName(String osName) {
            this.osName = osName;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public String getDeviceBrand() {
            return deviceBrand;
        }

        public void setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppPackageId() {
            return appPackageId;
        }

        public void setAppPackageId(String appPackageId) {
            this.appPackageId = appPackageId;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }
    }

    /**
     * One event line of the file: eventTime and stayTime are long and default to 0, and the other
     * fields are Strings that stay null until set.
     */
    public static class Action implements Serializable {
        private long eventTime;
        private String lng;
        private String lat;
        private String deviceNetwork;
        private String deviceCarrier;
        private String eventId;
        private String resourceModule;
        private String resourceId;
        /**
         * Nothing derives stayTime from eventTime or the other way round, so both must be filled
         * explicitly.
         */
        private long stayTime;

        public long getEventTime() {
            return eventTime;
        }

        public void setEventTime(long eventTime) {
            this.eventTime = eventTime;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getDeviceNetwork() {
            return deviceNetwork;
        }

        public void setDeviceNetwork(String deviceNetwork) {
            this.deviceNetwork = deviceNetwork;
        }

        public String getDeviceCarrier() {
            return deviceCarrier;
        }

        public void setDeviceCarrier(String deviceCarrier) {
            this.deviceCarrier = deviceCarrier;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getResourceModule() {
            return resourceModule;
        }

        public void setResourceModule(String resourceModule) {
            this.resourceModule = resourceModule;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public long getStayTime() {
            return stayTime;
        }

        public void setStayTime(long stayTime) {
            this.stayTime = stayTime;
        }
    }
}
