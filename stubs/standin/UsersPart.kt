// Stand-in for the accounts server: UsersService (backend.example/v1/users/: login, register,
// SMS codes, reset password, new phone, cancel account), UsersServiceV2's account cancelling
// (api.example/v2/users/) and the gateway's logout (DELETE api-gateway.example/v3/users/sessions).
package standin

class UsersPart : Part {

    override fun register(routes: Routes, store: Store) {
        val users = "backend.example/v1/users"

        routes.post("$users/sessions") { call -> login(call, store) }

        // Registration posts to the service's base URL itself ("./").
        routes.post("$users/") { call -> signUp(call, store) }

        routes.post("$users/sign-up-vcodes") { call ->
            val (userType, phone) = captchaCheckedPhone(call, store)
            if (store.findAccount(userType, phone) != null) throw Refusal(1008, "该手机号已注册，请直接登录")
            store.issueVCode(phone, userType, SIGN_UP)
            ok()
        }

        routes.post("$users/retrieving-vcodes") { call ->
            val (userType, phone) = captchaCheckedPhone(call, store)
            if (store.findAccount(userType, phone) == null) throw Refusal(1006, "手机号还未注册，请先注册")
            store.issueVCode(phone, userType, RETRIEVE)
            ok()
        }

        routes.post("$users/retrieving-password") { call ->
            val userType = call.int("userType")
            val phone = call.required("phone")
            val account = store.findAccount(userType, phone) ?: throw Refusal(1006, "手机号还未注册，请先注册")
            val password = checkedPassword(call.string("password"))
            if (!store.consumeVCode(phone, userType, RETRIEVE, call.string("vCode"))) throw Refusal(1007, "验证码错误，请重新输入")
            account.password = password
            account.failedLogins = 0
            store.revokeSessions(account)
            ok()
        }

        routes.post("$users/change-phone-vcodes") { call ->
            val account = call.requireAccount()
            val phone = checkedPhone(call.string("phone"))
            if (store.findAccount(account.userType, phone) != null) throw Refusal(1008, "该手机号已注册")
            store.issueVCode(phone, account.userType, CHANGE_PHONE)
            ok()
        }

        routes.put("$users/new-phone") { call ->
            val account = call.requireAccount()
            if (call.string("password") != account.password) throw Refusal(1007, "密码错误")
            val newPhone = checkedPhone(call.string("newPhone"))
            if (store.findAccount(account.userType, newPhone) != null) throw Refusal(1008, "该手机号已注册")
            if (!store.consumeVCode(newPhone, account.userType, CHANGE_PHONE, call.string("vCode"))) {
                throw Refusal(1007, "验证码错误，请重新输入")
            }
            if (account.loginName == account.phone) account.loginName = newPhone
            account.phone = newPhone
            ok()
        }

        routes.post("$users/destroy-account/init") { call -> ok(cancelAccount(call, store), msg = CANCELLED) }

        // The v2 answer carries an HfsResult inside the HfsResult.
        routes.post("api.example/v2/users/destroy-account/init") { call ->
            ok(mapOf("code" to 0, "msg" to CANCELLED, "data" to cancelAccount(call, store)), msg = CANCELLED)
        }

        routes.delete("api-gateway.example/v3/users/sessions") { call ->
            call.requireAccount()
            store.closeSession(call.cookie("sid")!!)
            ok(null, mapOf("Set-Cookie" to "sid=; Path=/; Max-Age=0"))
        }
    }

    /**
     * Codes the login screen tells apart: 1006 no such account, 1007 wrong password, 1010 slider
     * needed (after LOGIN_FAILURES_BEFORE_CAPTCHA wrong passwords), 2100 slider failed.
     */
    private fun login(call: Call, store: Store): Reply {
        val userType = call.int("userType")
        val username = call.string("username")
        val account = store.findAccount(userType, username) ?: throw Refusal(1006, "账号不存在")
        if (account.failedLogins >= Store.LOGIN_FAILURES_BEFORE_CAPTCHA) {
            val captchaId = call.string("captchaId")
            if (captchaId.isEmpty()) throw Refusal(1010, "请完成滑块验证")
            if (!store.checkCaptcha(captchaId, call.int("reCaptcha", -1))) throw Refusal(2100, "滑块验证失败，请重试")
        }
        val hfsToken = call.string("hfsToken")
        val password = call.param("password")
        val granted = if (password.isNullOrEmpty() && hfsToken.isNotEmpty()) {
            store.sessionByToken(hfsToken)?.accountId == account.id
        } else password == account.password
        if (!granted) {
            account.failedLogins++
            throw Refusal(1007, "密码错误")
        }
        account.failedLogins = 0
        val session = store.openSession(account)
        val data = mapOf(
            "id" to account.id,
            "sid" to session.sid,
            "username" to account.loginName,
            "name" to account.name,
            "avatar" to account.avatar,
            "token" to session.token
        )
        // Beside the sid, the session id the app's web pages read (the bridge's GetFDCookie).
        return ok(data, mapOf("Set-Cookie" to "sid=${session.sid}; Path=/; HttpOnly\nhfsfd-session-id=${session.sid}; Path=/"))
    }

    private fun signUp(call: Call, store: Store): Reply {
        val userType = call.int("userType")
        if (userType !in 1..3) throw Refusal(1000, "用户类型错误")
        val phone = checkedPhone(call.string("phone"))
        if (store.findAccount(userType, phone) != null) throw Refusal(1008, "该手机号已注册，请直接登录")
        val password = checkedPassword(call.string("password"))
        if (!store.consumeVCode(phone, userType, SIGN_UP, call.string("vCode"))) throw Refusal(1007, "验证码错误，请重新输入")
        val account = store.addAccount(userType, phone, password, phone, call.string("studentName").ifEmpty { phone })
        account.grade = call.int("grade")
        account.familyName = call.string("studentName")
        account.inviteCode = call.string("inviteCode")
        account.recommendInfo = call.string("recommendInfo")
        return ok(mapOf("id" to account.id))
    }

    /** The SMS code requests come from behind the slider: it must pass before a code is sent. */
    private fun captchaCheckedPhone(call: Call, store: Store): Pair<Int, String> {
        val userType = call.int("userType")
        val phone = checkedPhone(call.string("phone"))
        if (!store.checkCaptcha(call.string("captchaId"), call.int("reCaptcha", -1))) throw Refusal(2100, "滑块验证失败，请重试")
        return userType to phone
    }

    /** The account is gone at once: its sessions end and its phone can sign up again. */
    private fun cancelAccount(call: Call, store: Store): Map<String, String> {
        val account = call.requireAccount()
        store.removeAccount(account)
        return mapOf("id" to account.id)
    }

    private fun checkedPhone(phone: String): String {
        if (!phone.matches(Regex("^\\d{11}$"))) throw Refusal(1000, "手机号格式错误，请重新输入")
        return phone
    }

    private fun checkedPassword(password: String): String {
        if (password.length < 6) throw Refusal(1000, "密码至少6位，请重新输入")
        return password
    }

    companion object {
        const val SIGN_UP = "sign-up"
        const val RETRIEVE = "retrieving"
        const val CHANGE_PHONE = "change-phone"
        const val CANCELLED = "账号已注销"
    }
}
