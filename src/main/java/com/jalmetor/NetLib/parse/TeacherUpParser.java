/*
 * Splits the package content on "#" into a TeacherUpPkg: the first field is the student and the
 * second is the star level. Fewer than two fields throws.
 */
package com.jalmetor.NetLib.parse;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.TeacherUpPkg;

/**
 * 老师竖大拇指指令解析器
 */
public class TeacherUpParser extends AiPackageParser {

	public TeacherUpParser(AiPackage ap) {
		super(ap);
	}

	@Override
	public TeacherUpPkg parse() {
		
		TeacherUpPkg pkg = new TeacherUpPkg();
		
		String[] params = mAp.getPackageContent().split("#");
		
		pkg.setStudent(params[0]);
		pkg.setStarLevel(params[1]);
		
		return pkg;
	}

}
