package com.allalix.fudaoagora

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import standin.ClassroomPart
import standin.Lesson
import standin.Live
import standin.Seed
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * One user's app on one device, started apart in a JVM of its own (the class module's objects
 * live once a process, as in the app) against this JVM's stand-in server: [test] is a JUnit class
 * of one test, run with [props] as system properties; what it reports comes in its progress file.
 */
class Apart(test: Class<*>, name: String, vararg props: Pair<String, String>) {

    private val progress = File("target/class4-$name-progress.txt").apply { delete(); File("$path.done").delete() }
    private val log = File("target/class4-$name.log")
    private val process: Process

    init {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val args = arrayListOf(java, "-Xmx2g", "-Drobolectric.usePreinstrumentedJars=false",
            "-XX:+UnlockDiagnosticVMOptions", "-XX:-BytecodeVerificationRemote",
            "-Dfudao.localServer=${System.getProperty("fudao.localServer")}",
            "-Dclass4.progress=${progress.absolutePath}")
        props.forEach { args.add("-D${it.first}=${it.second}") }
        args.addAll(listOf("-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", test.name))
        process = ProcessBuilder(args).redirectErrorStream(true).redirectOutput(log).start()
    }

    fun stop() = process.destroy()

    /** Lets the app's test end (it waits in [ClassroomApp.awaitRelease]). */
    fun release() = File(progress.path + ".done").writeText("")

    fun reported(line: String) = progress.exists() && progress.readLines().contains(line)

    fun awaitReport(line: String, timeoutMs: Long = 120_000) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!reported(line)) {
            if (!process.isAlive || System.currentTimeMillis() > deadline) {
                process.destroy()
                throw AssertionError("no \"$line\" from the app: ${log.readText().takeLast(3000)}")
            }
            Thread.sleep(100)
        }
    }

    /** The app's test ended and passed. */
    fun passed(timeoutSeconds: Long = 180) {
        try {
            assertTrue("still running: ${log.readText().takeLast(3000)}", process.waitFor(timeoutSeconds, TimeUnit.SECONDS))
            assertEquals(log.readText().takeLast(3000), 0, process.exitValue())
        } finally {
            process.destroy()
        }
    }

    companion object {
        /** The stand-in server of this JVM, started once. */
        fun server() {
            if (System.getProperty("fudao.localServer").isNullOrEmpty()) {
                System.setProperty("fudao.localServer", StandInServer.start())
            }
        }

        val live: Live get() = Live.of(StandInServer.store)

        /** A lesson of the seeded teacher and student, open now for an hour. */
        fun newLesson(): Lesson {
            val store = StandInServer.store
            val now = store.clock()
            return live.addLesson(store.findAccount(1, Seed.TEACHER_PHONE)!!.id,
                store.findAccount(2, Seed.STUDENT_PHONE)!!.id, now, now + 3_600_000L, ClassroomPart.LESSON_FORMAL)
        }
    }
}
