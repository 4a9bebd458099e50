/*
 * Holds seven values, three nullable strings and four ints, as an immutable record with value
 * equality.
 */
package com.selreto.apps.chuanzhongHR.data

data class StartAnswerBean(
	val D_A: String?,
	val D_B: String?,
	val N_A: String?,
	val N_B: Int,
	val N_C: Int,
	val N_D: Int,
	val N_E: Int,
)
