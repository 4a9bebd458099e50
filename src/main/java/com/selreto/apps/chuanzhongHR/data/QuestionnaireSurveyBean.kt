/*
 * Nested data model: the outer bean holds a nullable list of Question, each Question a nullable
 * list of Child, and each Child a nullable list of Answer. The fields are read-only except
 * Question.itemType and Answer.N_C2, which can be changed on existing objects. Child.isCheck reads
 * N_C2 across a child's answers.
 */
package com.selreto.apps.chuanzhongHR.data

data class QuestionnaireSurveyBean(
    val C_A: String?,
    val C_B: String?,
    val D_A: String?,
    val N_A: Int,
    val N_B: Int,
    val N_C: Int,
    val N_D: Int,
    val N_E: Int,
    val N_F: String?,
    val N_G: String?,
    val N_H: String?,
    val questions: List<Question>?,
    val salaryExampersonAnswers:List<Any>?
) {
    data class Question(
        val C_A: String?,
        val N_A: Int,
        val N_B: Int,
        val N_C: Int,
        val N_D: Int,
        val N_E: Int,
        val N_F: String?,
        val answers: String?,
        val childs: List<Child>?
    ){
        /**
         * Starts at -1 and is declared outside the constructor, so equals, hashCode, copy and
         * toString ignore it.
         */
        var itemType = -1


        data class Child(
            val C_A: String?,
            val N_A: Int,
            val N_B: Int,
            val N_C: Int,
            val N_D: Int,
            val N_E: Int,
            val N_F: Int,
            val answers: List<Answer>?,
            val childs: String?
        ) {

            // True when any answer is marked with N_C2 == 1; missing answers count as unmarked
            fun isCheck(): Boolean {
                var isCheck = false
                answers?.forEach{
                    if(it?.N_C2==1){
                        isCheck = true
                        // This only ends the current lambda call, so the remaining answers are
                        // still visited; the result stays true.
                        return@forEach
                    }
                }
                return isCheck
            }

            data class Answer(
                val C_A: String?,
                val C_A2: String?,
                val N_A: Int,
                val N_B: Int,
                val N_C: Int,
                var N_C2: Int,
                val N_D: Int,
                val N_E: Int
            ) {}
        }

    }
}
