// Stand-in for the HR back end (not available here): serves the app's POST API and the stored files over HTTP.
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID

/**
 * Answers every path of ApiOilService on 127.0.0.1 from the data in the JSON file [seedPath]; changes stay in
 * memory. Replies are {code, msg, success, data} ("0000" success, "2002" missing or unknown THK_CLOUD_TOKEN);
 * GET /files/<id> returns a stored file.
 */
class StubServer(seedPath: String) {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val hr = HrBackEnd(JsonParser.parseString(File(seedPath).readText()).asJsonObject)
    private val tokens = mutableMapOf<String, Int>()
    private var server: HttpServer? = null

    private val routes: Map<String, (Req) -> JsonObject> = mapOf(
        "/system/appDistribute/queryAll" to hr::versions,
        "/system/platAnnouncement/queryAll" to hr::announcements,
        "/system/platAnnouncement/queryPageListByWhere" to hr::announcements,
        "/system/platAnnouncement/select" to hr::announcement,
        "/system/platUser/getInfoByWhere" to hr::userInfo,
        "/system/platUser/getUserFilterList" to hr::auditPersonnel,
        "/system/platUser/getUserList" to hr::personnel,
        "/system/platFile/uploadToModule" to hr::upload,
        "/system/platFile/getDownLoadUrl" to hr::downloadUrl,
        "/system/platFile/getDownLoadUrlList" to hr::downloadUrls,
        "/system/maktSysSetType/getSystemSetType" to hr::setTypes,
        "/system/platJobType/queryAll" to hr::jobTypes,
        "/system/platCompany/getTreeList" to hr::orgTree,
        "/salary/salaryWagesgrant/personalMonth" to hr::salaryMonth,
        "/salary/salaryWagesgrant/personalTax" to hr::salaryTax,
        "/salary/salaryTalent/select" to hr::talent,
        "/salary/salaryTalent/queryPageListByWhere" to hr::talents,
        "/salary/salaryAttendancedata/queryArchiveByWhere" to hr::attendance,
        "/salary/salaryBonusdistr/queryDetail" to hr::bonusDetail,
        "/salary/salaryExammain/select" to hr::exam,
        "/salary/salaryExammain/startAnswer" to hr::startAnswer,
        "/salary/salaryExammain/endAnswer" to hr::endAnswer,
        "/salary/salaryLeave/select" to hr::leave,
        "/salary/salaryLeave/edit" to hr::editLeave,
        "/salary/salaryLeave/delete" to hr::deleteLeaves,
        "/salary/salaryLeave/queryPageListByWhere" to hr::leaves,
        "/salary/salaryLeave/audit" to hr::auditLeave,
        "/salary/salaryPerdutyassessLink/edit" to hr::editExamine,
        "/salary/salaryPerdutyassessLink/queryPageListByWhere" to hr::examines,
        "/salary/salaryNotice/getDoneNoticeInfo" to hr::pendingSurveys,
        "/business/flow/addFlow" to hr::addFlow,
        "/business/flow/getDoneFlowInfo" to hr::flowTasks,
        "/business/flowRunning/queryDataByCondition" to hr::flowSteps,
        "/business/flowRunning/getSealAndTime" to hr::nodeAudit,
        "/business/flowRunning/flowStepHandle" to hr::handleStep,
        "/business/flowRunning/queryFlowCheckBasicInfo" to hr::currentNode,
        "/business/flowRunning/queryFlowRunningInfo" to hr::runningInfo,
    )

    /** Starts listening on 127.0.0.1:[port] (0 picks a free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex ->
            try {
                handle(ex)
            } finally {
                ex.close()
            }
        }
        s.start()
        server = s
        hr.baseUrl = "http://127.0.0.1:${s.address.port}"
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Copies of the rows of one data table as they are now, e.g. "leaves", "flows", "examPersons", "examines", "files". */
    @Synchronized
    fun rows(table: String): List<JsonObject> = hr.table(table).map { it.deepCopy() }

    /** Changes the rows of one data table while the server runs, as the back end's own users would (a new announcement, a new version). */
    @Synchronized
    fun edit(table: String, change: (MutableList<JsonObject>) -> Unit) = change(hr.table(table))

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val raw = ex.requestBody.readBytes()
        if (ex.requestMethod == "GET" && path.startsWith("/files/")) {
            val f = hr.files[path.removePrefix("/files/")]
            if (f == null) send(ex, 404, "text/plain", "no such file".toByteArray())
            else send(ex, 200, MIME[f.suffix.lowercase()] ?: "application/octet-stream", f.bytes)
            return
        }
        val reply = try {
            val route = routes[path]
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val form = type.startsWith("multipart/")
            val (body, upload) = if (form) multipart(type, raw) else JsonObject() to null
            val json = if (!form && raw.isNotEmpty()) JsonParser.parseString(String(raw, Charsets.UTF_8)) else null
            val user = tokens[ex.requestHeaders.getFirst("THK_CLOUD_TOKEN") ?: ""]?.let { hr.user(it) }
            when {
                ex.requestMethod != "POST" || route == null && path != LOGIN -> fail("接口不存在: $path", "404")
                path == LOGIN -> login(json?.takeIf { it.isJsonObject }?.asJsonObject ?: body)
                user == null -> fail("登录已过期，请重新登录", "2002")
                else -> route!!(Req(json?.takeIf { it.isJsonObject }?.asJsonObject ?: body, json?.takeIf { it.isJsonArray }?.asJsonArray, upload, user))
            }
        } catch (e: Exception) {
            fail("请求处理失败: ${e.message}")
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).toByteArray(Charsets.UTF_8))
    }

    /** Checks loginname and password against the users and issues a token for the following calls. */
    private fun login(body: JsonObject): JsonObject {
        val account = body.s("loginname").ifEmpty { body.s("account") }
        if (account.isEmpty() || body.s("password").isEmpty()) return fail("请输入账号和密码")
        val u = hr.userByAccount(account)
        if (u == null || u.getAsJsonObject("login")?.s("password") != body.s("password")) return fail("用户名或密码错误")
        if (u.n("STATE") != 1) return fail("该账号已停用，请联系本单位劳资业务人员")
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = u.n("N_A")
        return ok(hr.loginResult(u, token), "登录成功")
    }

    /** Form fields and the uploaded file of a multipart/form-data body. */
    private fun multipart(type: String, raw: ByteArray): Pair<JsonObject, Upload?> {
        val boundary = ("--" + type.substringAfter("boundary=").substringBefore(';').trim('"')).toByteArray(Charsets.ISO_8859_1)
        val fields = JsonObject()
        var upload: Upload? = null
        var at = indexOf(raw, boundary, 0)
        while (at >= 0) {
            val start = at + boundary.size + 2
            val next = indexOf(raw, boundary, start)
            if (next < 0) break
            val part = raw.copyOfRange(start, next - 2)
            val split = indexOf(part, "\r\n\r\n".toByteArray(), 0)
            if (split >= 0) {
                val head = String(part, 0, split, Charsets.UTF_8)
                val data = part.copyOfRange(split + 4, part.size)
                val name = Regex("; name=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                if (fileName != null) upload = Upload(fileName, data) else if (name != null) fields.addProperty(name, String(data, Charsets.UTF_8))
            }
            at = next
        }
        return fields to upload
    }

    private fun indexOf(data: ByteArray, what: ByteArray, from: Int): Int {
        for (i in from..data.size - what.size) if ((what.indices).all { data[i + it] == what[it] }) return i
        return -1
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private companion object {
        const val LOGIN = "/system/login/CheckLogin"
        val MIME = mapOf(
            "png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "txt" to "text/plain; charset=utf-8",
            "pdf" to "application/pdf", "apk" to "application/vnd.android.package-archive"
        )
    }
}

/** Runs the server alone: args[0] the port (default 8090), args[1] the seed file (default stubs/server/seed.json). */
fun main(args: Array<String>) {
    val server = StubServer(args.getOrNull(1) ?: "stubs/server/seed.json")
    println("HR stub server on 127.0.0.1:${server.start(args.getOrNull(0)?.toInt() ?: 8090)}")
}
