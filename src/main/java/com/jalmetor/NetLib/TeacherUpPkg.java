package com.jalmetor.NetLib;

/** A teacher's thumbs-up to a student: who, and how many stars. */
public class TeacherUpPkg {
    private String student;
    private String starLevel;

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }
}
