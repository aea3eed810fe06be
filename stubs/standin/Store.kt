// Stand-in for the app's HTTP servers: the state they share (accounts, sessions, SMS
// verification codes, slider captchas), kept in memory for one run of the stand-in.
package standin

import java.security.SecureRandom
import java.util.UUID

/** userType as the app sends it: 1 teacher, 2 student, 3 parent. */
class Account(
    val id: String,
    val userType: Int,
    var phone: String,
    var password: String,
    var loginName: String,
    var name: String,
    var avatar: String = "",
    var grade: Int = 0,
    var sex: Int = 0,
    var locale: String = "",
    var schoolName: String = "",
    var familyName: String = "",
    var appStudentType: Int = 1,
    var email: String = "",
    var notifyType: Int = 0,
    var onlineStatus: Int = 0,
    var needUpgrade6040: Boolean = false,
    var inviteCode: String = "",
    var recommendInfo: String = "",
    /** The account of the teacher who follows this student up (the head teacher); "" for none. */
    var followerId: String = ""
) {
    /** Wrong passwords since the last good login; from LOGIN_FAILURES_BEFORE_CAPTCHA on, login needs the slider. */
    var failedLogins = 0
    var lastHiAppVersion = ""
    var lastHiDeviceType = ""
    var lastHiAt = 0L
}

class Session(val sid: String, val token: String, val accountId: String, val createdAt: Long)

class VCode(val phone: String, val userType: Int, val purpose: String, val code: String, val expiresAt: Long)

class Captcha(val id: String, val x: Int, val y: Int, val expiresAt: Long)

/** A text the stand-in would have sent by SMS; tests read the code from here. */
class Sms(val phone: String, val purpose: String, val code: String, val at: Long)

/** An app release; a client below minVersionCode must update. */
class Release(
    val versionCode: Int,
    val versionName: String,
    val url: String,
    val description: String,
    val minVersionCode: Int = 0,
    val md5: String = ""
)

/** A region of the address pickers (the app's Citys): a province lies in region 1, a city or district in the region [parentId] names. */
class Area(val lid: Int, val parentId: Int, val name: String)

class Store {
    private val random = SecureRandom()
    private val accounts = LinkedHashMap<String, Account>()
    private val sessions = LinkedHashMap<String, Session>()
    private val vCodes = ArrayList<VCode>()
    private val captchas = HashMap<String, Captcha>()
    val outbox = ArrayList<Sms>()
    private var nextAccountId = 100001

    /** The latest release by channel or app id; "" is the release for any other. */
    val releases = HashMap<String, Release>()

    /** The other apps' packages by the id of their download address (appvm.vendor.example/dl/<id>). */
    val packages = HashMap<String, ByteArray>()

    /** The regions an address is picked from. */
    val areas = ArrayList<Area>()

    /** "<client>@<versionCode>": releases a client chose to skip. */
    val ignoredReleases = HashSet<String>()

    /** Stand-in clock, so that expiry can be tested without waiting. */
    var clock: () -> Long = { System.currentTimeMillis() }

    // ---- accounts

    fun addAccount(userType: Int, phone: String, password: String, loginName: String = phone, name: String = ""): Account {
        if (findAccount(userType, phone) != null) throw IllegalStateException("account $userType/$phone exists")
        val account = Account((nextAccountId++).toString(), userType, phone, password, loginName, name)
        accounts[account.id] = account
        return account
    }

    fun accountById(id: String): Account? = accounts[id]

    /** An account of this type whose phone or login name is [username]. */
    fun findAccount(userType: Int, username: String): Account? =
        accounts.values.firstOrNull { it.userType == userType && (it.phone == username || it.loginName == username) }

    fun removeAccount(account: Account) {
        accounts.remove(account.id)
        revokeSessions(account)
    }

    // ---- sessions

    fun openSession(account: Account): Session {
        val session = Session(token(), token(), account.id, clock())
        sessions[session.sid] = session
        return session
    }

    fun sessionBySid(sid: String): Session? = sessions[sid]

    /** For parts whose calls carry the login token rather than the sid cookie. */
    fun sessionByToken(token: String): Session? = sessions.values.firstOrNull { it.token == token }

    fun closeSession(sid: String) {
        sessions.remove(sid)
    }

    fun revokeSessions(account: Account, keep: Session? = null) {
        sessions.values.removeAll { it.accountId == account.id && it !== keep }
    }

    // ---- SMS verification codes

    /** Makes a 6-digit code for this phone and purpose (it replaces an earlier one) and "sends" it. */
    fun issueVCode(phone: String, userType: Int, purpose: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        vCodes.removeAll { it.phone == phone && it.userType == userType && it.purpose == purpose }
        vCodes.add(VCode(phone, userType, purpose, code, clock() + VCODE_LIFETIME_MS))
        outbox.add(Sms(phone, purpose, code, clock()))
        return code
    }

    /** True, and the code is used up, when [code] is the live one for this phone and purpose. */
    fun consumeVCode(phone: String, userType: Int, purpose: String, code: String): Boolean {
        val found = vCodes.firstOrNull {
            it.phone == phone && it.userType == userType && it.purpose == purpose && it.code == code && it.expiresAt > clock()
        } ?: return false
        vCodes.remove(found)
        return true
    }

    // ---- slider captchas

    fun newCaptcha(lifetimeMs: Long): Captcha {
        val x = CAPTCHA_MIN_X + random.nextInt(CAPTCHA_WIDTH - PIECE - CAPTCHA_MIN_X - 10)
        val y = KNOB + 5 + random.nextInt(CAPTCHA_HEIGHT - PIECE - KNOB - 10)
        val captcha = Captcha(UUID.randomUUID().toString().replace("-", ""), x, y, clock() + lifetimeMs)
        captchas[captcha.id] = captcha
        return captcha
    }

    fun captcha(id: String): Captcha? = captchas[id]

    /**
     * Checks a slide: the piece must land within CAPTCHA_TOLERANCE pixels of the hole, before the
     * captcha expires. Each captcha is checked once, pass or fail.
     */
    fun checkCaptcha(id: String, position: Int): Boolean {
        val captcha = captchas.remove(id) ?: return false
        return captcha.expiresAt > clock() && Math.abs(captcha.x - position) <= CAPTCHA_TOLERANCE
    }

    private fun token(): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    companion object {
        const val VCODE_LIFETIME_MS = 5 * 60 * 1000L
        const val LOGIN_FAILURES_BEFORE_CAPTCHA = 3
        const val CAPTCHA_WIDTH = 310
        const val CAPTCHA_HEIGHT = 155
        const val PIECE = 44
        const val KNOB = 8
        const val CAPTCHA_MIN_X = 60
        const val CAPTCHA_TOLERANCE = 4
    }
}
