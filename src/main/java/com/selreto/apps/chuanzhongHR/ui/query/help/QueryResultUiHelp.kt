/*
 * Declares an empty class with no members, so it holds no state or behavior.
 */
package com.selreto.apps.chuanzhongHR.ui.query.help

class QueryResultUiHelp
