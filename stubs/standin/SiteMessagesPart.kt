// The old site's messages, groups and question taking (what com.jalmetor.network.MessageBp and the
// teacher's question list ask), on the data Site keeps: a message goes to a user or a group and is
// read back by the other side from the site (its contacts or groups, with the unread count, and the
// conversation, which marks it read); the old app has no message service on the line. A teacher's
// group: its detail, members, the documents and replays its owner shares; applying admits at once
// (the app has no approval). A teacher takes a question put up with beans (question/resolve, the
// student's list then names the teacher) and loads it (question/get).
package standin

class SiteGroup(val id: String, val owner: Account, val title: String, val notice: String) {
    val members = arrayListOf(owner)
    val resources = ArrayList<SiteShared>()
    val replays = ArrayList<SiteShared>()
}

/** A document or replay shared to a group, by its id. */
class SiteShared(val id: String, val title: String, val time: String)

/** A message to a [user] or to a [group], with the accounts that have read it. */
class SiteMessage(val from: Account, val user: Account?, val group: SiteGroup?, val content: String, val time: String) {
    val readBy = hashSetOf(from.id)
}

/** The group of id [gid] ("group_<id>" as the message lists name it, or the id itself). */
private fun Site.group(gid: String): SiteGroup =
    groups.firstOrNull { it.id == gid.removePrefix("group_") } ?: throw Refusal(0, "群不存在")

private fun Site.memberGroup(gid: String, account: Account): SiteGroup =
    group(gid).takeIf { account in it.members } ?: throw Refusal(0, "您不是该群成员")

private fun Site.ownedGroup(gid: String, account: Account): SiteGroup =
    group(gid).takeIf { it.owner === account } ?: throw Refusal(0, "只有群主可以分享到群")

private fun Site.question(call: Call): Site.Question =
    questions.firstOrNull { it.id.toString() == call.string("qid") } ?: throw Refusal(0, "问题不存在")

/** The title of the user's document [rid] (a row of resource/list), or null when there is none. */
internal fun Site.documentTitle(account: Account, rid: String): String? =
    lessons.documents.firstOrNull { it.id == rid && it.owner === account }?.title

internal fun SitePart.registerMessages(routes: Routes, site: Site) {
    fun row(message: SiteMessage) =
        mapOf("from" to message.from.loginName, "realname" to message.from.name, "content" to message.content, "time" to message.time)

    api(routes, "message/contacts") { call ->
        val me = site.account(call)
        val mine = site.messages.filter { it.user === me || it.user != null && it.from === me }
        rows(mine.reversed().map { if (it.from === me) it.user!! else it.from }.distinct().map { other ->
            val with = mine.filter { it.from === other || it.user === other }
            mapOf("uid" to other.loginName, "realname" to other.name, "last" to with.last().content,
                "unread" to with.count { me.id !in it.readBy })
        })
    }
    api(routes, "group/mine") { call ->
        val me = site.account(call)
        rows(site.groups.filter { me in it.members }.map { group ->
            mapOf("gid" to group.id, "title" to group.title, "owner" to group.owner.loginName,
                "unread" to site.messages.count { it.group === group && me.id !in it.readBy })
        })
    }
    // type 0: the messages between the user and "from" (a login name); 1: those of the group "from".
    api(routes, "message/list") { call ->
        val me = site.account(call)
        val from = call.string("from")
        val list = if (call.int("type") == 1) {
            val group = site.memberGroup(from, me)
            site.messages.filter { it.group === group }
        } else {
            val other = site.user(from) ?: throw Refusal(0, "用户不存在")
            site.messages.filter { it.from === me && it.user === other || it.from === other && it.user === me }
        }
        list.forEach { it.readBy.add(me.id) }
        rows(list.map { row(it) })
    }
    api(routes, "message/send") { call ->
        val me = site.account(call)
        val content = call.string("content").ifEmpty { throw Refusal(0, "消息不能为空") }
        val to = call.string("to")
        site.messages.add(if (call.int("type") == 1) SiteMessage(me, null, site.memberGroup(to, me), content, site.now())
            else SiteMessage(me, site.user(to)?.takeIf { it !== me } ?: throw Refusal(0, "用户不存在"), null, content, site.now()))
        emptyMap<String, Any>()
    }

    api(routes, "group/detail") { call ->
        site.account(call)
        val group = site.group(call.string("gid"))
        mapOf("group" to mapOf("gid" to group.id, "title" to group.title, "owner" to group.owner.loginName,
            "realname" to group.owner.name, "notice" to group.notice, "member" to group.members.size))
    }
    api(routes, "group/members") { call ->
        site.account(call)
        rows(site.group(call.string("gid")).members.map { mapOf("username" to it.loginName, "realname" to it.name) })
    }
    api(routes, "group/apply") { call ->
        val me = site.account(call)
        val group = site.group(call.string("gid"))
        if (me in group.members) throw Refusal(0, "您已是该群成员")
        group.members.add(me)
        emptyMap<String, Any>()
    }
    api(routes, "group/resources") { call ->
        site.account(call)
        rows(site.group(call.string("gid")).resources.map { mapOf("id" to it.id, "title" to it.title, "time" to it.time) })
    }
    api(routes, "group/replays") { call ->
        site.account(call)
        rows(site.group(call.string("gid")).replays.map { mapOf("sid" to it.id, "title" to it.title, "time" to it.time) })
    }
    api(routes, "group/addres") { call ->
        val me = site.account(call)
        val group = site.ownedGroup(call.string("gid"), me)
        val rid = call.string("rid")
        val title = site.documentTitle(me, rid) ?: throw Refusal(0, "资料不存在")
        group.resources.add(SiteShared(rid, title, site.now()))
        emptyMap<String, Any>()
    }
    api(routes, "group/sharereplay") { call ->
        val me = site.account(call)
        val group = site.ownedGroup(call.string("gid"), me)
        // The replay's "sid" goes beside the session's "sid" that every request carries.
        val sids = call.exchange.requestURI.rawQuery.orEmpty().split("&").mapNotNull { Call.parseForm(it)["sid"] }
        val replay = site.replays.firstOrNull { it.sid in sids && (it.teacher === me || it.student === me) }
            ?: throw Refusal(0, "回放不存在")
        group.replays.add(SiteShared(replay.sid, call.string("title").ifEmpty { replay.title }, site.now()))
        emptyMap<String, Any>()
    }

    api(routes, "question/resolve") { call ->
        val teacher = site.account(call, 1)
        val takers = site.takers.getOrPut(site.question(call).id) { ArrayList() }
        if (teacher in takers) throw Refusal(0, "您已接受此问题")
        takers.add(teacher)
        emptyMap<String, Any>()
    }
    api(routes, "question/get") { call ->
        val teacher = site.account(call, 1)
        val question = site.question(call)
        if (teacher !in site.takers[question.id].orEmpty()) throw Refusal(0, "请先接受此问题")
        mapOf("data" to mapOf("id" to question.id.toString(), "url" to question.url, "username" to question.student.loginName,
            "doudou" to question.beans.toString(), "action_time" to question.time))
    }
}
