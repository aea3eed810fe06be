// Stand-in for the config server: ConfigService (api.example/v1/configs/, and api-gateway.example/v3/basic/config/): the TCP
// gate list, pointing at the stand-in gate (StandInServer.gateAddress), the lesson-time config and the address regions.
package standin

class ConfigPart : Part {

    /** Minutes: the classroom opens ecrBefore before a lesson and closes ecrAfter / clAfter after it. */
    val ecrBefore = 10
    val ecrAfter = 30
    val clAfter = 10
    val qcNoticeTime = 5
    val formalLessonReportNotice = 10
    val freeLessonReportNotice = 5

    override fun register(routes: Routes, store: Store) {
        // The data layer's ConfigService asks api.example/v1/configs/ for the same things.
        for (config in listOf("api-gateway.example/v3/basic/config", "api.example/v1/configs")) register(routes, config)
        // The address pickers' regions (ConfigService.getLocationInfo), as Seed keeps them.
        routes.get("api.example/v1/configs/locations") { _ -> ok(store.areas) }
    }

    private fun register(routes: Routes, config: String) {
        routes.get("$config/tcp-gates") { _ ->
            val address = StandInServer.gateAddress
            ok(if (address == null) emptyList<Any>()
            else listOf(mapOf("gateId" to "standin-gate-1", "address" to address, "audioAddr" to StandInServer.gateAudioAddress)))
        }

        routes.get("$config/appointment-lesson") { _ ->
            ok(mapOf(
                "ecrConfig" to mapOf("before" to ecrBefore, "after" to ecrAfter),
                "clConfig" to mapOf("after" to clAfter),
                "qcNoticeTime" to qcNoticeTime,
                "lessonReportNoticeTime" to mapOf("formalLesson" to formalLessonReportNotice, "freeLesson" to freeLessonReportNotice)
            ))
        }
    }
}
