// Stand-in for the update servers: the channel check of UpdateHelper (appvm.example/version/<channel>),
// VersionService's check and ignore (version.example, version-dev.example /v1/client/version) and
// its upgrade info (live-control.example, dev-live-control.example /v1/client/version). Each answers
// from the releases in the Store against the version the client says it runs. The other apps'
// packages are served where the app downloads them (appvm.vendor.example/dl/<id>).
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class VersionPart : Part {

    override fun register(routes: Routes, store: Store) {
        val channelCheck = { call: Call ->
            val release = release(store, call.string("channel"))
            ok(upgradeInfo(store, release, call.required("versionCode"), clientKey(call)))
        }
        routes.get("appvm.example/version/{channel}", channelCheck)
        routes.post("appvm.example/version/{channel}", channelCheck)
        // A build whose package carries no channel asks without one and gets the release for any other.
        routes.get("appvm.example/version", channelCheck)

        // The other apps' packages, at the addresses the app downloads them from (DownloadApkUtils).
        for (host in listOf("appvm.vendor.example", "testappvm.vendor.example")) {
            routes.get("$host/dl/{id}") { call ->
                store.packages[call.string("id")]?.let { Reply(200, Raw(it, "application/vnd.android.package-archive")) }
                    ?: Reply(404, mapOf("code" to 404, "msg" to "no such package", "data" to null))
            }
        }

        for (host in listOf("version.example", "version-dev.example")) {
            routes.get("$host/v1/client/version") { call ->
                val release = release(store, call.string("appId"))
                val (needUpdate, force) = offer(store, release, call.required("versionCode"), clientKey(call))
                ok(mapOf(
                    "needUpdate" to needUpdate,
                    "copy" to release.description,
                    "url" to release.url,
                    "forceUpgrade" to force,
                    "md5" to release.md5,
                    "version" to release.versionName
                ))
            }
            // Skips the latest release for this device; a forced one is still offered. A check that names
            // no device (the channel check) can't tell devices apart and takes the skip too.
            routes.post("$host/v1/client/version/ignore") { call ->
                val release = release(store, call.string("appId"))
                for (client in setOf(clientKey(call), "device")) store.ignoredReleases.add("$client@${release.versionCode}")
                ok()
            }
        }

        for (host in listOf("live-control.example", "dev-live-control.example")) {
            val check = { call: Call ->
                // The client info's appVersion is the version name.
                val version = clientInfo(call).get("appVersion")?.asString.orEmpty().ifEmpty { throw Refusal(1000, "缺少参数 appVersion") }
                ok(upgradeInfo(store, release(store, call.string("appId")), version, clientKey(call)))
            }
            routes.get("$host/v1/client/version", check)
            routes.post("$host/v1/client/version", check)
        }
    }

    private fun release(store: Store, key: String) = store.releases[key] ?: store.releases.getValue("")

    /** The UpgradeInfo shape: upgrade 1 when the client is older; ignore 0 when it must update. */
    private fun upgradeInfo(store: Store, release: Release, version: String, client: String): Map<String, Any> {
        val (upgrade, force) = offer(store, release, version, client)
        return mapOf(
            "version" to release.versionCode,
            "upgrade" to if (upgrade) 1 else 0,
            "downloadUrl" to release.url,
            "appVersion" to release.versionName,
            "upgradeDesc" to release.description,
            "ignore" to if (force) 0 else 1
        )
    }

    /** (update offered, update forced) for a client on [version]; a skipped release is not offered unless forced. */
    private fun offer(store: Store, release: Release, version: String, client: String): Pair<Boolean, Boolean> {
        val force = isOlder(version, release.minVersionCode, "")
        val newer = isOlder(version, release.versionCode, release.versionName)
        return (newer && (force || "$client@${release.versionCode}" !in store.ignoredReleases)) to force
    }

    /** [version] is a version code ("312") or a name ("3.1.2"); a name is compared part by part. */
    private fun isOlder(version: String, code: Int, name: String): Boolean {
        version.toIntOrNull()?.let { return it < code }
        if (name.isEmpty()) return false
        val mine = version.split(".").map { it.toIntOrNull() ?: 0 }
        val theirs = name.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val a = mine.getOrElse(i) { 0 }
            val b = theirs.getOrElse(i) { 0 }
            if (a != b) return a < b
        }
        return false
    }

    /** The client info (YxFudaoConfig.clientInfo) the app posts as a JSON string; empty without one. */
    private fun clientInfo(call: Call): JsonObject = try {
        JsonParser.parseString(JsonParser.parseString(call.bodyBytes.toString(Charsets.UTF_8)).asString).asJsonObject
    } catch (e: RuntimeException) {
        JsonObject()
    }

    /** Who skips a release: the device the request names (in its client info or a parameter), "device" when it names none. */
    private fun clientKey(call: Call): String =
        clientInfo(call).get("deviceId")?.asString.orEmpty().ifEmpty { call.string("deviceId") }.ifEmpty { "device" }
}
