// Stand-in for the user centre: UserCenterService (backend.example/v1/user-center/), the reads and
// writes on the logged-in user's own data (basic info, hi, online status, password, avatar, ...).
package standin

class UserCenterPart : Part {

    private companion object {
        const val BIND_PHONE = "bind-phone"
    }

    override fun register(routes: Routes, store: Store) {
        val center = "backend.example/v1/user-center"

        routes.get("$center/basic-info") { call -> ok(basicInfo(call.requireAccount())) }

        routes.get("$center/communication-info") { call ->
            val account = call.requireAccount()
            ok(mapOf("phone" to account.phone, "loginName" to account.loginName, "email" to account.email))
        }

        // Sent by the home screen after login: which app version and device the user is on.
        routes.post("$center/hi") { call ->
            val account = call.requireAccount()
            account.lastHiAppVersion = call.string("appVersion")
            account.lastHiDeviceType = call.string("deviceType")
            account.lastHiAt = store.clock()
            ok()
        }

        // Whether the home screen still has to announce the move from 45- to 40-minute lessons.
        routes.get("$center/extend-stat-info") { call ->
            ok(mapOf("needUpgrade6040" to call.requireAccount().needUpgrade6040))
        }

        routes.put("$center/online-status") { call ->
            val account = call.requireAccount()
            account.onlineStatus = call.param("onlineStatus")?.toIntOrNull() ?: throw Refusal(1000, "缺少参数 onlineStatus")
            ok()
        }

        // The other sessions of the account end; the one that changed the password stays.
        routes.put("$center/password") { call ->
            val account = call.requireAccount()
            if (call.string("oldPassword") != account.password) throw Refusal(1007, "原密码错误")
            val newPassword = call.string("newPassword")
            if (newPassword.length < 6) throw Refusal(1000, "密码至少6位，请重新输入")
            account.password = newPassword
            store.revokeSessions(account, keep = call.session)
            ok()
        }

        // The avatar is an upload's "bucket/key"; it is handed back as the address the app loads it from.
        routes.put("$center/avatar") { call ->
            call.requireAccount().avatar = ObjectStore.url(call, call.required("avatar"))
            ok()
        }

        // The head teacher who follows the student up; an empty phone means none is assigned yet.
        routes.get("$center/follower-info") { call ->
            val account = call.requireAccount()
            val follower = store.accountById(account.followerId)
            ok(mapOf("studentId" to account.id, "id" to (follower?.id ?: ""), "type" to (follower?.userType ?: -1),
                "name" to (follower?.name ?: ""), "phone" to (follower?.phone ?: "")))
        }

        // Binding a phone: a code goes to the phone, and the phone is the account's once the code is shown.
        routes.post("$center/bind-phone-vcodes") { call ->
            val account = call.requireAccount()
            val phone = call.required("phone")
            if (phone.length != 11) throw Refusal(1000, "手机号格式不正确")
            if (store.findAccount(account.userType, phone)?.let { it !== account } == true) throw Refusal(1005, "该手机号已被其他账号绑定")
            store.issueVCode(phone, account.userType, BIND_PHONE)
            ok()
        }

        routes.post("$center/bind-phone") { call ->
            val account = call.requireAccount()
            val phone = call.required("phone")
            if (!store.consumeVCode(phone, account.userType, BIND_PHONE, call.string("vCode"))) throw Refusal(1006, "验证码错误或已过期")
            account.phone = phone
            ok()
        }

        routes.put("$center/notify") { call ->
            call.requireAccount().notifyType = call.param("notifyType")?.toIntOrNull() ?: throw Refusal(1000, "缺少参数 notifyType")
            ok()
        }
    }

    private fun basicInfo(account: Account) = mapOf(
        "id" to account.id,
        "userType" to account.userType,
        "phone" to account.phone,
        "name" to account.name,
        "avatar" to account.avatar,
        "grade" to account.grade,
        "sex" to account.sex,
        "locale" to account.locale,
        "schoolName" to account.schoolName,
        "familyName" to account.familyName,
        "appStudentType" to account.appStudentType
    )
}
