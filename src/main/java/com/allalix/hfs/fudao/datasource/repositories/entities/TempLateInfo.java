/*
 * Serializable data holder for three string values (a scene, a template id and touser), each read
 * and written through a plain getter and setter with no checks, so any of them may be null.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities;

import java.io.Serializable;

public class TempLateInfo implements Serializable {
    private String scene;
    private String templateId;
    private String touser;

    public String getScene() {
        return scene;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTouser() {
        return touser;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }
}
