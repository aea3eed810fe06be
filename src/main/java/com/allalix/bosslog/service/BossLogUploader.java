/*
 * Uploads one decoded log file through two blocking Retrofit calls: a permission request keyed by
 * the file-name prefix, then the action batch itself. upload returns -1 when a step fails or the
 * file is discarded. It returns the degradation time when that time is positive and not yet marked
 * in YxLogger. It returns 0 once the server acknowledges the batch. Because execute() is used, the
 * calling thread waits on each request, and an IOException is only logged and ends in -1. Before
 * sending, the file gets a .upd name, and that name supplies the msgId the server must echo back.
 */
package com.allalix.bosslog.service;

import android.text.TextUtils;
import android.util.Log;

import com.allalix.bosslog.service.quest.BossActions;
import com.allalix.bosslog.service.quest.PermissionReq;
import com.allalix.bosslog.service.respond.ActionAck;
import com.allalix.bosslog.service.respond.PermissionResult;
import com.allalix.commonlog.YxLogger;
import com.allalix.commonlog.util.LogFileNames;
import com.allalix.commonlog.upload.Uploader;
import com.allalix.commonlog.upload.decode.LogData;
import com.allalix.network.YxHttpResult;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;

public class BossLogUploader implements Uploader{

    private BossLogService service;

    public BossLogUploader() {
        // YxLogger's retrofit must be set up first; otherwise construction throws
        // NullPointerException.
        if (YxLogger.getInstance().retrofit == null){
            throw new NullPointerException("logutils has not init!");
        }
        service = YxLogger.getInstance().retrofit.create(BossLogService.class);
    }

    private void log(String msg){
        if (YxLogger.getInstance().debug){
            Log.d("UploadTask.", msg);
        }
    }

    @Override
    public long upload(Boolean isSDCardLog, File target, LogData decodedLog) {
        // Unchecked cast: decodedLog must carry BossActions, or a ClassCastException escapes
        // upload.
        BossActions actions = (BossActions) decodedLog.getData();
        //-----------请求权限----------
        String filePrefix = LogFileNames.getPrefix(target.getName());
        PermissionReq permissionReq = new PermissionReq(filePrefix);
        Call<YxHttpResult<PermissionResult>> permissionCall = service.requestPermission("boss_log", permissionReq);
        YxHttpResult<PermissionResult> permissionResult = null;
        try {
            permissionResult = permissionCall.execute().body();
        }catch (IOException e){
            log("uploadFile" + e.getMessage());
        }
        // Codes 0 and 2 both pass this check, while the action upload later accepts only 0.
        if (permissionResult == null || permissionResult.getData() == null || (permissionResult.getCode() != 0 && permissionResult.getCode() != 2)){
            log("&&请求权限失败");
            return -1;
        }
        log("&&请求权限成功");
        PermissionResult result = permissionResult.getData();
        //-----------判断权限----------
        int permission = result.getPermission();
        if (permission != 1){
            return -1;
        }
        //-----------判断降级时间----------
        long degradationTime = result.getDegradationTime();
        // Example: a degradationTime of 5000 that is not yet marked returns 5000 as is; once it is
        // marked, the flow goes on to the file-age check.
        if (degradationTime > 0 && !YxLogger.getInstance().isMarked(degradationTime)){
            log("&&需要降级 " + degradationTime);
            return degradationTime;
        }

        // Files last modified at or before degradationTime are deleted unsent. With
        // degradationTime 0, only a lastModified of 0 matches, which File reports when the file is
        // missing.
        if (target.lastModified() <= degradationTime){
            target.delete();
            log("&&删除降级文件 " + target.getName());
            return -1;
        }
        //----------------上传----------------
        String uploadKey = result.getUploadKey();
        if (TextUtils.isEmpty(uploadKey)){
            log("&&请求权限失败 key = null");
            return -1;
        }
        // The key from the permission reply must be on the batch before it is sent.
        actions.setUploadKey(uploadKey);
        return uploadFile(target, actions);
    }

    private long uploadFile(File file, BossActions data){
        // A name already ending in .upd is kept, so a retry derives its msgId from the same name.
        if (!file.getName().endsWith(".upd")){
            file = renameWithSuffix(file);
            // If the rename fails, the method returns -1 and leaves the file untouched.
            if (file == null){
                return -1;
            }
        }
        String msgId = LogFileNames.getMsgId(file.getName());
        data.setMsgId(msgId);
        log("&&开始上传文件 msgId = " + msgId);
        Call<YxHttpResult<ActionAck>> actionsCall = service.uploadActions("boss_log", data);
        YxHttpResult<ActionAck> actionAckResult = null;
        try {
            actionAckResult = actionsCall.execute().body();
        }catch (IOException e){
            log("uploadActions" + e.getMessage());
        }
        // At this stage only code 0 counts as accepted.
        if (actionAckResult == null || actionAckResult.getCode() != 0){
            log("&&上传失败");
            return -1;
        }
        ActionAck ack = actionAckResult.getData();
        //上传失败
        if (ack == null || !TextUtils.equals(ack.getMsgId(), msgId) || ack.getSubmitStatus() != 1){
            log("&&上传失败");
            return -1;
        }else{
            //上传成功，删除文件
            log("&&上传成功，删除文件：" + file.getName());
            boolean deleteResult = file.delete();
            // A failed delete is only logged; 0 is still returned.
            if (!deleteResult){
                log("文件删除失败");
            }
        }
        return 0;
    }

    private File renameWithSuffix(File file){
        String prefix = LogFileNames.getPrefix(file.getName());
        // Example: prefix abc at millis 12345 gives abc-12345.upd in the same directory.
        File newFile = new File(file.getParent(), prefix + "-" + System.currentTimeMillis() + ".upd");
        String fileName = file.getName();
        if (file.renameTo(newFile)){
            log("&&文件名修改为" + fileName + " to " + newFile.getName());
            return newFile;
        }else{
            return null;
        }
    }
}
