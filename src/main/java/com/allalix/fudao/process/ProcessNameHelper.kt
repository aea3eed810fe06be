/*
 * Works out the name of the running process and decides whether it is the app's main process.
 * getProcessName tries four sources in turn: Application.getProcessName on API 28 and up, then
 * ActivityThread.currentProcessName through reflection, then /proc/self/cmdline, then the
 * ActivityManager list of running processes. The first non-null answer wins, and an empty string
 * is returned if all four fail. isMainProcess compares that name with the process name declared
 * for the application.
 */
package com.allalix.fudao.process

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import java.io.FileInputStream
import java.io.IOException

@Suppress("MemberVisibilityCanBePrivate")
object ProcessNameHelper {

    private fun getProcessName(context: Context): String {
        return getProcessNameFromApplication()
                ?: readActivityThreadName()
                ?: readProcessNameFromProc()
                ?: findProcessNameFromActivityManager(context) ?: ""
    }

    @SuppressLint("DiscouragedPrivateApi", "PrivateApi")

    private fun readActivityThreadName(): String? {
        try {
            val threadClazz = Class.forName("android.app.ActivityThread",
                    false, Application::class.java.classLoader)
            val method = threadClazz.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            // as? turns a non-String result into null, so the caller moves on to the next source.
            return method.invoke(null) as? String
        } catch (e: Throwable) {
            e.printStackTrace()

        }
        return null
    }

    private fun findProcessNameFromActivityManager(context: Context): String? {

        val pid = Process.myPid()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // 遍历进程列表查看名称
        return activityManager.runningAppProcesses?.find { it.pid == pid }?.processName
    }

    private fun getProcessNameFromApplication(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else null
    }

    private fun readProcessNameFromProc(): String? {
        var inputStream: FileInputStream? = null
        try {

            inputStream = FileInputStream("/proc/self/cmdline")
            val buffer = ByteArray(256)
            var len = 0
            var b = inputStream.read()

            // cmdline ends the process name with a zero byte. Reading stops at that byte, at end
            // of stream (-1), or after 256 bytes, whichever comes first.
            while (b > 0 && len < buffer.size) {
                buffer[len++] = b.toByte()
                b = inputStream.read()
            }
            if (len > 0) {
                // The bytes are decoded with the platform default charset.
                return String(buffer, 0, len)
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun isMainProcess(context: Context): Boolean {
        val packageManager = context.packageManager
        val packageInfo = try {
            packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES)
        } catch (e: Exception) {
            // A failed package lookup reports false instead of throwing.
            return false
        }

        // For example, a process named com.example:push would not equal an application process
        // name of com.example, so it is not the main process.
        return getProcessName(context) == (packageInfo.applicationInfo.processName)
    }
}
