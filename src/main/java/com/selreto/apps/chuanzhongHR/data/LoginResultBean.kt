/*
 * Immutable value holders for a login result: one top-level record carries an expiry string, a
 * token and a user, plus lists of menus, permissions and roles, each nested as its own data class.
 */
package com.selreto.apps.chuanzhongHR.data

/**
 * Both the lists and their elements are nullable, so callers must check the list and each entry
 * before use.
 */
data class LoginResultBean(
    val expireDate: String?,
    val menus: List<Menu?>?,
    val permissions: List<Permission?>?,
    val roles: List<Role?>?,
    val token: String?,
    val user: User?
) {
    /**
     * The four String fields may be null, but the five Int fields always hold a value.
     */
    data class Menu(
        val A: String?,
        val C_A: String?,
        val C_B: String?,
        val C_D: String?,
        val N_A: Int,
        val N_B: Int,
        val N_C: Int,
        val N_D: Int,
        val N_E: Int
    )

    data class Permission(
        val id: String?,
        val operation: String?,
    )

    data class Role(
        val cmid: String?,
        val delev: String?,
        val id: String?,
        val lev: String?,
        val name: String?,
        val operation: String?,
    )

    /**
     * The ids and numeric levels are non-null Int while every String field is nullable, so only
     * the text fields can be absent.
     */
    data class User(
        val address: String?,
        val appAvatar: String?,
        val authorityLev: Int,
        val authoritySalary: Int,
        val avatar: String?,
        val comid: Int,
        val comname: String?,
        val depId: Int,
        val depType: String?,
        val id: Int,
        val idcard: String?,
        val level2: Int,
        val loginname: String?,
        val name: String?,
        val phone: String?,
        val position: String?,
        val rank: String?,
        val leaveTemplate: Int,
        val leaveChief: Int,
        val role: String?,
        val topDepId: String?,
    )
}
