// Stand-in for the HR back end (not available here): its in-memory data and what each API path does with it.
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

/** One API call: the JSON object body (or the form fields of a multipart body), a JSON array body, the uploaded file and the caller. */
class Req(val body: JsonObject, val ids: JsonArray?, val upload: Upload?, val user: JsonObject) {
    fun s(key: String) = body.s(key)
    fun n(key: String) = body.n(key)
}

class Upload(val fileName: String, val bytes: ByteArray)

class StoredFile(val id: String, val name: String, val suffix: String, val bytes: ByteArray)

internal fun JsonObject.s(key: String): String {
    val e = get(key) ?: return ""
    return if (e.isJsonNull) "" else if (e.isJsonPrimitive) e.asString else e.toString()
}

/** The value as a whole number, -1 when absent or not a number. */
internal fun JsonObject.n(key: String): Int = s(key).toDoubleOrNull()?.toInt() ?: -1

internal fun JsonObject.d(key: String): Double = s(key).toDoubleOrNull() ?: 0.0

internal fun JsonObject.rows(key: String): List<JsonObject> = getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()

/** Sets a value; null leaves the key out. */
internal fun JsonObject.put(key: String, v: Any?): JsonObject {
    when (v) {
        null -> {}
        is JsonElement -> add(key, v)
        is Number -> addProperty(key, v)
        is Boolean -> addProperty(key, v)
        else -> addProperty(key, v.toString())
    }
    return this
}

/** Sets a value only where the row has none of its own. */
internal fun JsonObject.fill(key: String, v: Any?) {
    if (!has(key)) put(key, v)
}

internal fun array(items: List<Any>) = JsonArray().apply { items.forEach { if (it is JsonElement) add(it) else add(it.toString()) } }

internal fun ok(data: JsonElement? = null, msg: String = "操作成功") =
    JsonObject().put("code", "0000").put("msg", msg).put("success", true).put("data", data)

internal fun fail(msg: String, code: String = "9999") = JsonObject().put("code", code).put("msg", msg).put("success", false)

class HrBackEnd(seed: JsonObject) {
    /** Scheme, host and port this server answers on; file URLs are built from it. */
    var baseUrl = ""
    private val tables = mutableMapOf<String, MutableList<JsonObject>>()
    private val setTypeTree = seed.getAsJsonObject("setTypes") ?: JsonObject()
    val files = mutableMapOf<String, StoredFile>()
    private var nextId = 20000

    init {
        for ((k, v) in seed.entrySet()) if (v.isJsonArray) tables[k] = v.asJsonArray.map { it.asJsonObject }.toMutableList()
        table("files").forEach { files[it.s("uid")] = StoredFile(it.s("uid"), it.s("name"), it.s("suffix"), content(it)) }
    }

    fun table(name: String): MutableList<JsonObject> = tables.getOrPut(name) { mutableListOf() }

    private val users get() = table("users")
    private val leaves get() = table("leaves")
    private val flows get() = table("flows")
    private val company get() = table("orgs").first { it.n("LEV") == 1 }

    // ---------- people and units ----------

    fun user(id: Int) = users.firstOrNull { it.n("N_A") == id }

    fun userByAccount(account: String) = users.firstOrNull { it.s("C_A") == account }

    private fun org(id: Int) = table("orgs").firstOrNull { it.n("N_A") == id }

    /** Units from the top one down to [id]. */
    private fun orgPath(id: Int): List<JsonObject> {
        val out = mutableListOf<JsonObject>()
        var o = org(id)
        while (o != null && out.size < 8) {
            out.add(0, o)
            o = org(o.n("DPID"))
        }
        return out
    }

    private fun unitPath(u: JsonObject) = orgPath(u.n("N_G"))

    /** True when [orgId] is empty or the person's unit lies under that unit. */
    private fun under(u: JsonObject?, orgId: String) = orgId.isEmpty() || u != null && unitPath(u).any { it.s("N_A") == orgId }

    private fun levelName(u: JsonObject, lev: Int) = unitPath(u).firstOrNull { it.n("LEV") == lev }?.s("NAME") ?: ""

    private fun orgState(o: JsonObject?) = if (o?.has("STATE") == true) o.s("STATE") else "1"

    private fun fileUrl(id: String) = if (files.containsKey(id)) "$baseUrl/files/$id" else ""

    private fun yearsSince(date: String) = date.take(4).toIntOrNull()?.let { LocalDate.now().year - it } ?: 0

    /** The person record as getInfoByWhere and getUserList give it (password left out). */
    private fun userView(u: JsonObject): JsonObject {
        val v = u.deepCopy()
        v.remove("login")
        val unit = unitPath(u).lastOrNull()
        v.put("C_L", u.s("C_A")).put("N_B", u.s("N_G")).put("N_C", company.n("N_A"))
        for (lev in 1..4) v.put("LEVEL$lev", levelName(u, lev))
        v.put("D1NAME", unit?.s("NAME")).put("DNAME", unit?.s("NAME")).put("JOBNAME", job(u)?.s("C_A"))
        v.put("AGE", yearsSince(u.s("U_D_E"))).put("WORKAGE", yearsSince(u.s("U_D_F"))).put("PARTYAGE", yearsSince(u.s("U_D_I")))
        return v
    }

    /** Adds the person's name, ERP number, units and job fields to a row about that person. */
    private fun person(v: JsonObject, u: JsonObject?) {
        u ?: return
        v.fill("UNAME", u.s("C_C"))
        v.fill("ERP", u.s("C_A"))
        v.fill("CERTNUM", u.s("C_F"))
        for (lev in 2..4) v.fill("LEVEL$lev", levelName(u, lev))
        for (k in listOf("KIND", "UTYPE", "PNAME", "SNAME", "RNAME")) v.fill(k, u.s(k))
    }

    private fun job(u: JsonObject) = table("jobs").firstOrNull { it.n("N_A") == u.n("JOB") }

    private fun setType(name: String) = setTypeTree.getAsJsonObject("绩效考核薪酬策略")?.getAsJsonArray(name)

    private fun setTypeName(name: String, id: Int) = setType(name)?.takeIf { id in 1..it.size() }?.get(id - 1)?.asString ?: ""

    fun loginResult(u: JsonObject, token: String): JsonObject {
        val login = u.getAsJsonObject("login")
        val level2 = unitPath(u).firstOrNull { it.n("LEV") == 2 }?.n("N_A") ?: company.n("N_A")
        val lev = login.n("authorityLev")
        val user = JsonObject().put("id", u.n("N_A")).put("loginname", u.s("C_A")).put("name", u.s("C_C"))
            .put("phone", u.s("C_D")).put("idcard", u.s("C_F")).put("address", u.s("C_M"))
            .put("avatar", u.s("N_AC")).put("appAvatar", fileUrl(u.s("N_AC")))
            .put("comid", company.n("N_A")).put("comname", company.s("NAME")).put("depId", u.n("N_G")).put("depType", "")
            .put("level2", level2).put("position", u.s("PNAME")).put("rank", u.s("RNAME")).put("role", login.s("role"))
            .put("topDepId", if (lev == 1) company.s("N_A") else level2.toString())
        for (k in listOf("authorityLev", "authoritySalary", "leaveTemplate", "leaveChief")) user.put(k, login.n(k))
        val role = JsonObject().put("id", login.s("role")).put("name", ROLES[login.s("role")]).put("lev", lev.toString())
            .put("cmid", company.s("N_A")).put("delev", level2.toString())
        return JsonObject().put("token", token).put("expireDate", LocalDate.now().plusDays(7).toString())
            .put("user", user).put("roles", array(listOf(role))).put("menus", JsonArray()).put("permissions", JsonArray())
    }

    // ---------- paging ----------

    /** This page of [rows] with its number and size; without a page key, all rows. */
    private fun page(rows: List<JsonObject>, r: Req): Triple<List<JsonObject>, Int, Int> {
        val p = r.body.get("page") ?: return Triple(rows, 1, rows.size.coerceAtLeast(1))
        val o = if (p.isJsonPrimitive) JsonParser.parseString(p.asString).asJsonObject else p.asJsonObject
        val no = o.n("pageNo").coerceAtLeast(1)
        val size = o.n("pageSize").takeIf { it > 0 } ?: 20
        return Triple(rows.drop((no - 1) * size).take(size), no, size)
    }

    /** HttpPageResult: this page's rows in data, the full count in total. */
    private fun listReply(rows: List<JsonObject>, r: Req) = ok(array(page(rows, r).first)).put("total", rows.size)

    /** HttpResult whose data is one page: list, total and the page counters. */
    private fun pageReply(rows: List<JsonObject>, r: Req): JsonObject {
        val (slice, no, size) = page(rows, r)
        val pages = (rows.size + size - 1) / size
        val start = (no - 1) * size
        return ok(
            JsonObject().put("list", array(slice)).put("total", rows.size).put("pageNum", no).put("pageSize", size)
                .put("size", slice.size).put("pages", pages).put("startRow", if (slice.isEmpty()) 0 else start + 1)
                .put("endRow", start + slice.size).put("prePage", no - 1).put("nextPage", if (no < pages) no + 1 else 0)
                .put("isFirstPage", no == 1).put("isLastPage", no >= pages).put("hasPreviousPage", no > 1)
                .put("hasNextPage", no < pages).put("navigatePages", 8).put("navigateFirstPage", 1)
                .put("navigateLastPage", pages).put("navigatepageNums", array((1..pages).map { JsonPrimitive(it) }))
                .put("sumdata", JsonObject())
        )
    }

    // ---------- system ----------

    fun versions(r: Req) = listReply(table("versions").filter {
        (r.s("bname").isEmpty() || it.s("BNAME") == r.s("bname")) && (r.s("state").isEmpty() || it.s("STATE") == r.s("state"))
    }.sortedByDescending { it.s("D_A") }, r)

    fun announcements(r: Req) = listReply(table("announcements").filter {
        (r.s("N_C").isEmpty() || it.s("N_C") == r.s("N_C")) && (it.s("ROLE").isEmpty() || r.s("role") in it.s("ROLE").split(","))
    }.sortedByDescending { it.s("D_A") }, r)

    fun announcement(r: Req) = table("announcements").firstOrNull { it.s("N_A") == r.s("N_A") }?.let { ok(it) } ?: fail("公告不存在")

    fun userInfo(r: Req): JsonObject {
        val u = when {
            r.s("erpEqual").isNotEmpty() -> userByAccount(r.s("erpEqual"))
            r.s("N_A").isNotEmpty() -> user(r.n("N_A"))
            else -> r.user
        }
        return u?.let { ok(userView(it)) } ?: fail("未查询到该人员信息")
    }

    /** Approver choice: active people by keyword, unit, job and company. */
    fun auditPersonnel(r: Req) = pageReply(users.filter {
        it.n("STATE") == 1 && (r.s("KEYS").isEmpty() || it.s("C_C").contains(r.s("KEYS")) || it.s("C_A").contains(r.s("KEYS"))) &&
            under(it, r.s("N_B")) && under(it, r.s("N_C")) && (r.s("ROLE").isEmpty() || it.s("JOB") == r.s("ROLE"))
    }.map {
        JsonObject().put("ID", it.n("N_A")).put("REALNAME", it.s("C_C")).put("LOGNAME", it.s("C_A"))
            .put("COMPANYNAME", company.s("NAME")).put("DEPNAME", unitPath(it).lastOrNull()?.s("NAME"))
            .put("JOBNAME", job(it)?.s("C_A")).put("POSITIONNAME", it.s("PNAME"))
    }, r)

    fun personnel(r: Req) = pageReply(users.filter { u ->
        (r.s("name").isEmpty() || u.s("C_C").contains(r.s("name"))) && (r.s("erp").isEmpty() || u.s("C_A").contains(r.s("erp"))) &&
            (1..4).all { under(u, r.s("level$it")) } && under(u, r.s("roleDep")) &&
            (r.s("state").isEmpty() || u.s("STATE") == r.s("state")) &&
            (r.s("depState").isEmpty() || orgState(unitPath(u).lastOrNull()) == r.s("depState"))
    }.map(::userView), r)

    fun upload(r: Req): JsonObject {
        val up = r.upload ?: return fail("未选择上传文件")
        val id = (nextId++).toString()
        val name = r.s("name").ifEmpty { up.fileName }
        val suffix = up.fileName.substringAfterLast('.', "")
        files[id] = StoredFile(id, name, suffix, up.bytes)
        table("files").add(JsonObject().put("uid", id.toInt()).put("name", name).put("suffix", suffix).put("userId", r.s("userId")).put("size", up.bytes.size))
        val url = fileUrl(id)
        return ok(
            JsonObject().put("fileId", id).put("fileName", up.fileName).put("dispalyName", name).put("path", "/files/$id")
                .put("viewUrl", url).put("appurl", url).put("previewurl", url).put("apppreviewurl", url), "上传成功"
        )
    }

    private fun fileInfo(f: StoredFile): JsonObject {
        val url = fileUrl(f.id)
        return JsonObject().put("uid", f.id.toInt()).put("fileId", f.id).put("name", f.name).put("suffix", f.suffix)
            .put("type", f.suffix).put("path", "/files/${f.id}").put("status", "1").put("url", url).put("appurl", url).put("previewurl", url)
    }

    fun downloadUrl(r: Req) = files[r.s("fileId")]?.let { ok(fileInfo(it)) } ?: fail("文件不存在")

    fun downloadUrls(r: Req) = listReply(r.s("fileId").split(",").mapNotNull { files[it.trim()] }.map(::fileInfo), r)

    /** The options of one set type, in data and again as JSON text in msg. */
    fun setTypes(r: Req): JsonObject {
        val names = setTypeTree.getAsJsonObject(r.s("C_TYPE"))?.getAsJsonArray(r.s("C_NAME"))
        val list = array(names?.mapIndexed { i, n -> JsonObject().put("id", i + 1).put("name", n.asString) } ?: emptyList())
        return ok(list, list.toString()).put("total", list.size())
    }

    fun jobTypes(r: Req) = listReply(table("jobs").filter { r.s("isSelect") != "true" || it.n("ISSELECT") == 1 }, r)

    /** The flat unit list (N_A, NAME, LEV, DPID = parent's N_A) that the unit pickers split by level. */
    fun orgTree(r: Req) = listReply(table("orgs").filter {
        (r.s("state").isEmpty() || orgState(it) == r.s("state")) && (r.s("virtual").isEmpty() || it.s("VIRTUAL").ifEmpty { "0" } == r.s("virtual"))
    }, r)

    // ---------- salary, attendance, appraisal, talent pool ----------

    private fun digits(s: String) = s.filter { it.isDigit() }.take(6)

    /** True when [month] lies within the bounds; an empty bound is open. Any of 2025-05 / 202505. */
    private fun inMonths(month: String, from: String, to: String) =
        (from.isEmpty() || digits(month) >= digits(from)) && (to.isEmpty() || digits(month) <= digits(to))

    private fun bonusesOf(uid: Int, month: String) = table("bonuses").filter { it.n("uid") == uid && digits(it.s("MONTH")) == digits(month) }

    /** A salary row with the person's fields and the totals: bonus sum, gross, deductions, net. */
    private fun salaryView(s: JsonObject): JsonObject {
        val v = s.deepCopy()
        val u = user(s.n("uid"))
        person(v, u)
        v.fill("BRANCH", u?.s("TNAME"))
        v.fill("SKILL", u?.s("C_S"))
        v.fill("TNAME", u?.s("TNAME"))
        v.fill("TECHNIC", u?.s("C_S"))
        v.fill("JJHJ", bonusesOf(s.n("uid"), s.s("MONTH")).sumOf { it.d("MONEY") })
        val gross = PAY.sumOf { v.d(it) }
        val cut = CUT.sumOf { v.d(it) }
        v.fill("CWSJ", round(gross))
        v.fill("KKXJ", round(cut))
        v.fill("SFGZ", round(gross - cut))
        return v
    }

    private fun round(x: Double) = Math.round(x * 100) / 100.0

    fun salaryMonth(r: Req) = pageReply(table("salaries").filter {
        it.s("uid") == r.s("userId") && inMonths(it.s("MONTH"), r.s("smonth"), r.s("emonth"))
    }.sortedByDescending { it.s("MONTH") }.map(::salaryView), r)

    fun salaryTax(r: Req) = pageReply(table("salaries").filter {
        val u = user(it.n("uid"))
        matches(u, r, "did", "uname", "uerp") && inMonths(it.s("MONTH"), r.s("smonth"), r.s("emonth"))
    }.sortedByDescending { it.s("MONTH") }.map(::salaryView), r)

    /** The person filters the query screens send: a unit, the caller's top unit, a name and an ERP number. */
    private fun matches(u: JsonObject?, r: Req, unitKey: String, nameKey: String, erpKey: String) =
        u != null && under(u, r.s(unitKey)) && under(u, r.s("roleDep")) &&
            (r.s(nameKey).isEmpty() || u.s("C_C").contains(r.s(nameKey))) && (r.s(erpKey).isEmpty() || u.s("C_A").contains(r.s(erpKey)))

    fun bonusDetail(r: Req): JsonObject {
        val u = userByAccount(r.s("ERP"))
        val rows = table("bonuses").filter {
            u != null && it.n("uid") == u.n("N_A") && (r.s("ALL") == "1" || it.s("CODE") == r.s("TYPE")) &&
                inMonths(it.s("MONTH"), r.s("smonth"), r.s("emonth"))
        }.mapIndexed { i, b ->
            JsonObject().put("ROW_ID", i + 1).put("TYPE", BONUS_TYPES[b.n("CODE")]).put("PNAME", b.s("PNAME"))
                .put("MONEY", b.s("MONEY")).put("REMARK", b.s("REMARK")).put("MONTH", b.s("MONTH"))
        }
        return listReply(rows, r)
    }

    fun attendance(r: Req) = pageReply(table("attendance").filter {
        matches(user(it.n("uid")), r, "did", "uname", "uerp") &&
            (r.s("month").isEmpty() || digits(it.s("MONTH")) == digits(r.s("month"))) && (r.s("state").isEmpty() || it.s("STATE") == r.s("state"))
    }.map { a -> a.deepCopy().also { person(it, user(a.n("uid"))) } }, r)

    fun examines(r: Req) = pageReply(table("examines").filter {
        matches(user(it.n("N_E")), r, "did", "name", "") &&
            (r.s("year").isEmpty() || it.s("D_B").startsWith(r.s("year"))) && (r.s("type").isEmpty() || it.s("N_G") == r.s("type"))
    }.sortedByDescending { it.s("D_B") }.map { e ->
        val u = user(e.n("N_E"))
        e.deepCopy().put("TNAME", setTypeName("评价类别", e.n("N_M"))).put("UTNAME", u?.s("KIND")).put("U_D_B", e.s("D_B").take(10))
            .also { person(it, u) }
    }, r)

    /** Adds (or, with N_A, changes) a monthly appraisal record. */
    fun editExamine(r: Req): JsonObject {
        val f = fields(r)
        if (user(f.n("N_E")) == null) return fail("未找到被考核人员")
        if (setTypeName("评价类别", f.n("N_M")).isEmpty()) return fail("请选择评价类型")
        if (f.s("N_J").toDoubleOrNull() == null) return fail("请输入考核奖扣分")
        if (f.s("D_B").isEmpty()) return fail("请选择发生日期")
        if (f.s("N_D").toIntOrNull() !in 1..12) return fail("评价月份有误")
        val e = if (f.s("N_A").isNotEmpty()) table("examines").firstOrNull { it.s("N_A") == f.s("N_A") } ?: return fail("考核记录不存在")
        else JsonObject().put("N_A", nextId++).also { table("examines").add(it) }
        for ((k, v) in f.entrySet()) if (k != "N_A") e.add(k, v)
        return ok(null, "保存成功")
    }

    private fun talentView(t: JsonObject): JsonObject {
        val v = t.deepCopy()
        val u = user(t.n("uid"))
        person(v, u)
        if (u != null) {
            for ((k, from) in TALENT_FIELDS) v.fill(k, u.s(from))
            v.fill("AVATAR", u.get("N_AC"))
        }
        v.fill("TALENTTYPE", setTypeName("人才库类别", t.n("TYPEID")))
        v.fill("FLOWSTATENAME", setTypeName("人才库审核状态", t.n("FLOWSTATE")))
        return v
    }

    /** The talent pool; flowState 100 (what the query screen sends) means the entries whose review has passed. */
    fun talents(r: Req) = pageReply(table("talents").filter {
        val state = if (r.s("flowState") == "100") "2" else r.s("flowState")
        matches(user(it.n("uid")), r, "did", "uname", "uerp") &&
            (r.s("talentType").isEmpty() || it.s("TYPEID") == r.s("talentType")) && (state.isEmpty() || it.s("FLOWSTATE") == state)
    }.map(::talentView), r)

    fun talent(r: Req) = table("talents").firstOrNull { it.s("N_A") == r.s("N_A") }?.let { ok(talentView(it)) } ?: fail("未找到人才库信息")

    // ---------- leave records and their approval flows ----------

    /** The body without the keys every call carries. */
    private fun fields(r: Req) = r.body.deepCopy().apply { remove("roleDep"); remove("cmid"); remove("page") }

    private fun flow(id: String) = flows.firstOrNull { id.isNotEmpty() && it.s("N_A") == id }

    private fun flowOfStep(runningId: String) = flows.firstOrNull { f -> f.rows("steps").any { it.s("N_A") == runningId } }

    private fun flowOf(l: JsonObject) = flow(l.s("N_G"))

    /** 1 under approval, 2 approved, 3 refused; from the linked flow when there is one. */
    private fun leaveState(l: JsonObject): Int {
        val f = flowOf(l) ?: return l.n("N_F").takeIf { it > 0 } ?: 1
        return when {
            f.n("STATE") == 2 -> 3
            f.rows("steps").any { it.n("STATE") == 0 && it.s("NODE").startsWith("审批") } -> 1
            else -> 2
        }
    }

    /** A leave record with the applicant's fields, category and approver names, dates and state. */
    private fun leaveView(l: JsonObject): JsonObject {
        val v = l.deepCopy()
        val u = user(l.n("uid"))
        v.fill("ERP", u?.s("C_A"))
        for (k in listOf("KIND", "PNAME", "SNAME", "UTYPE")) v.fill(k, u?.s(k))
        v.put("DID", u?.n("N_G")).put("CMID", company.n("N_A"))
        v.fill("LTYPE", setTypeName("请假类别", l.n("N_H")))
        listOf("N_I", "N_J", "N_K").forEachIndexed { i, k -> user(l.n(k))?.let { v.fill("U${i + 1}NAME", it.s("C_C")) } }
        v.fill("U_D_A", l.s("D_A").take(10))
        v.fill("U_D_B", l.s("D_B").take(10))
        val state = leaveState(l)
        v.put("N_F", state).put("LSTATE", LEAVE_STATES[state])
        flowOf(l)?.rows("steps")?.firstOrNull { it.n("STATE") == 0 }?.let { v.put("RUNID", it.s("N_A")) }
        return v
    }

    fun leaves(r: Req) = pageReply(leaves.filter {
        val u = user(it.n("uid"))
        matches(u, r, "did", "", "uerp") && (r.s("uname").isEmpty() || it.s("C_J").contains(r.s("uname")) || u!!.s("C_C").contains(r.s("uname")))
    }.sortedByDescending { it.n("N_A") }.map(::leaveView), r)

    fun leave(r: Req): JsonObject {
        val l = if (r.s("N_A").isNotEmpty()) leaves.firstOrNull { it.s("N_A") == r.s("N_A") } else leaves.firstOrNull { r.s("N_G").isNotEmpty() && it.s("N_G") == r.s("N_G") }
        return l?.let { ok(leaveView(it)) } ?: fail("未找到请假记录")
    }

    /** Saves a leave: without N_A a new record of the caller, with N_A the non-empty keys change that record. N_G links the flow. */
    fun editLeave(r: Req): JsonObject {
        val f = fields(r)
        if (f.entrySet().none { f.s(it.key).isNotEmpty() }) return fail("请填写请假信息")
        val l = if (f.s("N_A").isNotEmpty()) leaves.firstOrNull { it.s("N_A") == f.s("N_A") } ?: return fail("请假记录不存在")
        else JsonObject().put("N_A", nextId++).put("uid", r.user.n("N_A")).also { leaves.add(it) }
        for ((k, _) in f.entrySet()) if (k != "N_A" && f.s(k).isNotEmpty()) l.put(k, f.s(k))
        flowOf(l)?.put("leave", l.n("N_A"))
        return ok(leaveView(l), "保存成功")
    }

    fun deleteLeaves(r: Req): JsonObject {
        val ids = r.ids?.map { it.asString } ?: return fail("请选择要删除的记录")
        val gone = leaves.filter { it.s("N_A") in ids }
        leaves.removeAll(gone)
        flows.removeAll { f -> gone.any { it.s("N_A") == f.s("leave") || it.s("N_G") == f.s("N_A") } }
        return ok(null, "删除成功")
    }

    private fun step(node: String, uid: Int) = JsonObject().put("N_A", nextId++).put("NODE", node).put("uid", uid).put("STATE", 0).put("SEND", now())

    /** Starts the approval flow of a leave at 审批1 with the chosen first approver. */
    fun addFlow(r: Req): JsonObject {
        if (r.s("flowKey").isEmpty()) return fail("未知的流程类型")
        val first = user(r.n("nextUser")) ?: return fail("请选择审批人")
        val f = JsonObject().put("N_A", nextId++).put("FLOWKEY", r.s("flowKey")).put("FLOWNAME", r.s("flowName"))
            .put("DEPID", r.n("depId")).put("uid", user(r.n("opearId"))?.n("N_A") ?: r.user.n("N_A")).put("D_A", now()).put("STATE", 0)
        f.add("steps", array(listOf(step("审批1", first.n("N_A")))))
        flows.add(f)
        return ok(JsonObject().put("N_A", f.s("N_A")), "流程已发起")
    }

    /** Nodes of a flow with their handlers: 审批1..2 (or ..3 for SALARY_LEAVE_THREE), 销假 by the applicant, 归档 by the first approver. */
    private fun chain(f: JsonObject): List<Pair<String, Int>> {
        val l = leaves.firstOrNull { it.n("N_A") == f.n("leave") }
        val first = f.rows("steps").first().n("uid")
        val approvers = listOf(first, l?.n("N_J") ?: -1, l?.n("N_K") ?: -1)
        val levels = if (f.s("FLOWKEY") == "SALARY_LEAVE_THREE") 3 else 2
        return (0 until levels).map { "审批${it + 1}" to approvers[it] } + ("销假" to f.n("uid")) + ("归档" to first)
    }

    /** The node after [step] that has a known handler, or null when the flow ends there. */
    private fun nextOf(f: JsonObject, step: JsonObject): Pair<String, Int>? {
        val c = chain(f)
        return c.drop(c.indexOfFirst { it.first == step.s("NODE") } + 1).firstOrNull { user(it.second) != null }
    }

    private fun pendingOf(f: JsonObject, uid: Int) = f.rows("steps").firstOrNull { it.n("STATE") == 0 && it.n("uid") == uid }

    private fun close(step: JsonObject, state: Int, comment: String) {
        step.put("STATE", state).put("END", now()).put("COMMENT", comment)
    }

    /** Passes [step] and hands the flow to the next node ([nextUser] may name its handler), or ends it. */
    private fun pass(f: JsonObject, step: JsonObject, comment: String, nextUser: String): JsonObject {
        close(step, 1, comment)
        val next = nextOf(f, step) ?: return ok(null, "流程已办结").also { f.put("STATE", 1) }
        val uid = user(nextUser.toIntOrNull() ?: -1)?.n("N_A") ?: next.second
        f.getAsJsonArray("steps").add(step(next.first, uid))
        return ok(null, "已提交至${next.first}")
    }

    private fun refuse(f: JsonObject, step: JsonObject, comment: String): JsonObject {
        close(step, 2, comment)
        f.put("STATE", 2)
        return ok(null, "已拒绝")
    }

    fun handleStep(r: Req): JsonObject {
        val f = flow(r.s("flowId")) ?: flowOfStep(r.s("runningId")) ?: return fail("流程不存在")
        val step = pendingOf(f, r.user.n("N_A")) ?: return fail("当前没有您待办的流程节点")
        return if (r.s("status") == "0") refuse(f, step, r.s("comment").ifEmpty { "不同意" })
        else pass(f, step, r.s("comment").ifEmpty { "同意" }, r.s("nextUserId"))
    }

    fun auditLeave(r: Req): JsonObject {
        val f = flow(r.s("ctrlId")) ?: return fail("流程不存在")
        val step = pendingOf(f, r.user.n("N_A")) ?: return fail("当前没有您待办的流程节点")
        return if (r.s("pass") == "0") refuse(f, step, r.s("comment").ifEmpty { "不同意" }) else pass(f, step, r.s("comment").ifEmpty { "同意" }, "")
    }

    /** The caller's pending node of the flow (N_C flow id, N_A running id) with the node that follows. */
    fun currentNode(r: Req): JsonObject {
        val f = flow(r.s("N_C")) ?: flowOfStep(r.s("N_A"))
        val step = f?.let { pendingOf(it, r.n("UID").takeIf { id -> id > 0 } ?: r.user.n("N_A")) } ?: return listReply(emptyList(), r)
        val next = nextOf(f, step)
        val row = JsonObject().put("APPLYNAME", user(f.n("uid"))?.s("C_C")).put("BUSINESSID", f.n("leave"))
            .put("NODEID", NODES.indexOf(step.s("NODE")) + 1).put("NODENA", step.s("NODE")).put("NODETYPE", "1").put("TYPENAME", "请假")
            .put("NEXTNODEID", next?.let { "${NODES.indexOf(it.first) + 1}" } ?: "").put("NEXTNODENAME", next?.first ?: "")
            .put("NEXTUSERID", next?.second?.toString() ?: "").put("NEXTUSERNAME", next?.let { user(it.second)?.s("C_C") } ?: "")
        return listReply(listOf(row), r)
    }

    /** What a handled node recorded (state, handler, seal, opinion, time); no data while it is not handled. */
    fun nodeAudit(r: Req): JsonObject {
        val step = flow(r.s("ctrlId"))?.rows("steps")?.lastOrNull { it.s("NODE") == r.s("nodeName") && it.n("STATE") != 0 } ?: return ok(null)
        val u = user(step.n("uid"))
        return ok(
            JsonObject().put("STATE", step.n("STATE")).put("NAME", u?.s("C_C")).put("SRC", fileUrl(u?.s("N_AC") ?: ""))
                .put("INSTRUCT", step.s("COMMENT")).put("TIME", step.s("END"))
        )
    }

    /** The caller's flow nodes: status 0 pending, 1 handled. */
    fun flowTasks(r: Req): JsonObject {
        val uid = r.n("loginId").takeIf { it > 0 } ?: r.user.n("N_A")
        val done = r.s("status") == "1"
        val rows = flows.filter { under(user(it.n("uid")), r.s("N_B")) }
            .flatMap { f -> f.rows("steps").filter { it.n("uid") == uid && (it.n("STATE") != 0) == done }.map { f to it } }
            .sortedByDescending { (_, s) -> if (done) s.s("END") else s.s("SEND") }
            .mapIndexed { i, (f, s) ->
                JsonObject().put("ROW_ID", i + 1).put("CID", f.n("N_A")).put("N_A", s.n("N_A")).put("N_C", f.n("leave"))
                    .put("FLOWNAME", f.s("FLOWNAME")).put("NODENAME", s.s("NODE")).put("NODEID", NODES.indexOf(s.s("NODE")) + 1)
                    .put("CMYNAME", company.s("NAME")).put("HANDLEDATE", if (done) s.s("END") else s.s("SEND"))
                    .put("APPLYNAME", user(f.n("uid"))?.s("C_C")).put("APPLYDATE", f.s("D_A")).put("DEPID", f.n("DEPID"))
                    .put("STATE", STEP_STATES[s.n("STATE")]).put("TYPENAME", "请假").put("USERNAME", user(uid)?.s("C_C"))
                    .put("ISOVERDUE", 0).put("ISTIMEOUT", 0).put("URLS", "")
            }
        return pageReply(rows, r)
    }

    /** Every node of one flow in order, for the approval timeline. */
    fun flowSteps(r: Req): JsonObject {
        val f = flow(r.s("N_C")) ?: flowOfStep(r.s("N_A")) ?: return listReply(emptyList(), r)
        return listReply(f.rows("steps").mapIndexed { i, s ->
            val u = user(s.n("uid"))
            JsonObject().put("FLOWINGID", s.n("N_A")).put("N_R", i + 1).put("NODENAME", s.s("NODE")).put("USERNAME", u?.s("C_C"))
                .put("PERSON", u?.s("C_C")).put("DEPNAME", u?.let { unitPath(it).lastOrNull()?.s("NAME") })
                .put("SENDDATE", s.s("SEND")).put("ENDDATE", s.get("END")).put("STATE", STEP_STATES[s.n("STATE")])
                .put("APPROVALCONTENT", s.s("COMMENT")).put("CDNAME", f.s("FLOWNAME")).put("ACCNUM", "")
        }, r)
    }

    fun runningInfo(r: Req): JsonObject {
        val f = flowOfStep(r.s("runningId")) ?: return fail("流程节点不存在")
        val s = f.rows("steps").first { it.s("N_A") == r.s("runningId") }
        val u = user(s.n("uid"))
        return ok(
            JsonObject().put("COMID", company.n("N_A")).put("CTRLID", f.n("N_A")).put("DEPID", f.n("DEPID")).put("FLOWNAME", f.s("FLOWNAME"))
                .put("FLOWSTATE", f.n("STATE")).put("FLOWTYPE", f.s("FLOWKEY")).put("FLOWTYPEID", 1).put("ISCANCEL", "0").put("ISCC", "0")
                .put("ISSHOWFILE", "1").put("ISUPLOADFILE", "0").put("MODELEISHANDLE", "0").put("MODULEID", "salaryLeave")
                .put("NODESETID", NODES.indexOf(s.s("NODE")) + 1).put("NODESTATE", s.n("STATE")).put("RELATION", f.n("leave"))
                .put("RUNNINGID", s.n("N_A")).put("STATE", s.n("STATE")).put("UDEPID", u?.s("N_G") ?: "").put("USERID", s.s("uid"))
        )
    }

    // ---------- questionnaires ----------

    private fun exam(id: String) = table("exams").firstOrNull { it.s("N_A") == id }

    private fun examPerson(id: String) = table("examPersons").firstOrNull { it.s("N_A") == id }

    /** The caller's questionnaires with the given state (0 still to answer), as pending-work rows. */
    fun pendingSurveys(r: Req): JsonObject {
        val uid = r.n("loginId").takeIf { it > 0 } ?: r.user.n("N_A")
        val rows = table("examPersons").filter { it.n("uid") == uid && it.s("STATE") == r.s("status").ifEmpty { "0" } }.mapNotNull { p ->
            exam(p.s("exam"))?.let { e ->
                JsonObject().put("REMARK", "问卷调查").put("PNA", p.s("N_A")).put("RELATION", e.s("N_A")).put("CID", e.n("N_A"))
                    .put("N_A", p.n("N_A")).put("FLOWNAME", e.s("C_A")).put("NODENAME", "").put("CMYNAME", company.s("NAME"))
                    .put("HANDLEDATE", e.s("D_A")).put("TYPENAME", "问卷调查").put("STATE", "待填写").put("USERNAME", user(uid)?.s("C_C"))
            }
        }
        return listReply(rows, r)
    }

    /** A questionnaire (N_A) for one answering record (PNA), with the stored choices marked in N_C2. */
    fun exam(r: Req): JsonObject {
        val v = exam(r.s("N_A"))?.deepCopy() ?: return fail("问卷不存在")
        val answers = examPerson(r.s("PNA"))?.getAsJsonArray("answers") ?: return ok(v)
        val chosen = answers.map { it.asJsonObject.s("C_A") }
        v.rows("questions").flatMap { it.rows("childs") }.flatMap { it.rows("answers") }.forEach { if (it.s("N_A") in chosen) it.put("N_C2", 1) }
        return ok(v.put("salaryExampersonAnswers", answers))
    }

    fun startAnswer(r: Req): JsonObject {
        val p = examPerson(r.s("PNA").ifEmpty { r.s("N_A") }) ?: return fail("问卷不存在")
        p.fill("D_A", now())
        return ok(
            JsonObject().put("D_A", p.s("D_A")).put("D_B", p.get("D_B")).put("N_A", p.s("N_A")).put("N_B", p.n("exam"))
                .put("N_C", p.n("uid")).put("N_D", p.n("STATE")).put("N_E", 0)
        )
    }

    /** Stores the choice of every item from FORM (N_C2 == 1) and takes the questionnaire off the pending list. */
    fun endAnswer(r: Req): JsonObject {
        val p = examPerson(r.s("PNA")) ?: return fail("问卷不存在")
        if (p.n("STATE") == 1) return fail("该问卷已提交")
        val form = JsonParser.parseString(r.s("FORM")).asJsonObject
        val picks = form.rows("questions").flatMap { it.rows("childs") }
            .associate { c -> c.s("N_A") to c.rows("answers").firstOrNull { it.n("N_C2") == 1 }?.s("N_A") }
        val answers = JsonArray()
        for (c in exam(p.s("exam"))?.rows("questions").orEmpty().flatMap { it.rows("childs") }) {
            val pick = picks[c.s("N_A")] ?: return fail("${c.s("C_A")},未选择")
            answers.add(JsonObject().put("N_A", c.n("N_A")).put("C_A", pick))
        }
        p.add("answers", answers)
        p.put("STATE", 1).put("D_B", now())
        p.fill("D_A", p.s("D_B"))
        return ok(null, "提交成功")
    }

    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    /** Bytes of a seed file: a small zip for an APK, a plain square for an image, else its text. */
    private fun content(f: JsonObject): ByteArray {
        val out = ByteArrayOutputStream()
        when (f.s("suffix")) {
            "apk" -> ZipOutputStream(out).use {
                it.putNextEntry(ZipEntry("AndroidManifest.xml"))
                it.write("<manifest package=\"com.selreto.apps.chuanzhongHR\"/>".toByteArray())
                it.closeEntry()
            }
            "png" -> ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply {
                val rgb = Color.HSBtoRGB(f.n("uid") % 7 / 7f, 0.45f, 0.9f)
                for (x in 0 until width) for (y in 0 until height) setRGB(x, y, rgb)
            }, "png", out)
            else -> out.write(f.s("text").toByteArray())
        }
        return out.toByteArray()
    }

    companion object {
        val NODES = listOf("审批1", "审批2", "审批3", "销假", "归档")
        val STEP_STATES = mapOf(0 to "待处理", 1 to "通过", 2 to "不通过")
        val LEAVE_STATES = mapOf(1 to "审批中", 2 to "审批通过", 3 to "审批拒绝")
        val ROLES = mapOf("1" to "人事管理", "2" to "单位管理", "3" to "员工")
        val PAY = listOf("N_F", "N_G", "N_H", "N_I", "N_J", "N_K", "N_L", "N_M", "N_N", "N_O", "N_P", "N_Q", "N_R", "N_S", "JJHJ", "N_U", "N_V", "N_W")
        val CUT = listOf("N_Y", "N_Z", "N_AA", "N_AB", "GRSDS", "N_AD", "N_AE")
        val BONUS_TYPES = mapOf(
            11 to "月度绩效奖", 12 to "安全风险奖", 13 to "预支绩效奖(一)", 14 to "预支绩效奖(二)", 15 to "年终绩效奖", 16 to "精准激励",
            21 to "单项奖", 22 to "未上市单项奖", 23 to "劳动竞赛奖", 24 to "分公司直拨奖", 31 to "油气矿", 32 to "分公司"
        )
        /** Talent fields taken from the person record. */
        val TALENT_FIELDS = listOf(
            "SEX" to "C_I", "GENDER" to "C_I", "U_D_E" to "U_D_E", "BIRTHDAY" to "U_D_E", "U_D_F" to "U_D_F", "WORKDAY" to "U_D_F",
            "U_D_I" to "U_D_I", "POLITICS" to "C_R", "EDUCATION" to "C_O", "SCHOOL" to "C_P", "GRADUATE" to "U_D_H"
        )
    }
}
