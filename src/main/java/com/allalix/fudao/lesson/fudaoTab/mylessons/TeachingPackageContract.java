package com.allalix.fudao.lesson.fudaoTab.mylessons;

public interface TeachingPackageContract {
    public interface Presenter {
    }

    public interface View {
    }
}
