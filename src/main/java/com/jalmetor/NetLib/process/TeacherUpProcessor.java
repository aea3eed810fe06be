/*
 * Parses a star-award package into a student and a star level and hands them to the
 * TeacherUpRunnable supplied by the activity. It then posts that runnable to a Handler, so the UI
 * update runs on the thread that created this processor.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;
import android.os.Handler;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.TeacherUpPkg;
import com.jalmetor.NetLib.parse.TeacherUpParser;
import com.jalmetor.fudao.FudaoActivity;

public class TeacherUpProcessor implements Processable
{
	private Handler handler = new Handler();
	
	private FudaoActivity.TeacherUpRunnable teacherUpRunnable;
	public TeacherUpProcessor(Context context, FudaoActivity.TeacherUpRunnable teacherUpRunnable) {
		this.teacherUpRunnable  = teacherUpRunnable;
	}

	@Override
	public boolean startProcessing(AiPackage pack) {
		TeacherUpPkg pkg = new TeacherUpParser(pack).parse();
		
		// Parameters are set on the one shared runnable before each post.
		teacherUpRunnable.setParams(pkg.getStudent(), pkg.getStarLevel());
		handler.post(teacherUpRunnable);
		
		return true;
	}

	@Override
	public String getProcessorType() {
		return "SendStarToStudent";
	}
	
}
