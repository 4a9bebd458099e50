/*
 * Builds a multipart form request that uploads one file together with descriptive fields. The
 * fields are the user id from the login cache (-1 as a fallback), the company id, a fixed
 * serverName "system" and the given file name. When the path is not empty, a file part typed
 * image/jpeg is appended, named via RetrofitFileUtil from the path and the current time. The parts
 * go to ApiOilService.uploadFile, and the result is null when retrofitFactory or the service is
 * missing.
 */
package com.selreto.apps.chuanzhongHR.mvp

import com.selreto.apps.chuanzhongHR.api.ApiOilService
import com.selreto.apps.chuanzhongHR.cache.LoginCacheHelp
import com.selreto.baselib.mvp.BaseModel
import com.selreto.baselib.mvp.HttpResult
import com.selreto.baselib.utils.RetrofitFileUtil
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class UploadFileModel : BaseModel(),
    UploadFileContract.Model {
    private val _loginCacheHelp: LoginCacheHelp by lazy { LoginCacheHelp() }

    override fun uploadImage(
        path: String,
        fileName: String
    ): Observable<HttpResult<FileUploadBean>>? {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val companyId = _httpCommonCacheHelp.getCompanyId()
        var userId: Int = -1
        _loginCacheHelp.getLoginResult()?.let { bean ->
            userId = bean.user?.id ?: -1
        }
        val params = LinkedHashMap<String, String>()
        params["userId"] = userId.toString()
        params["comId"] = companyId
        params["serverName"] = "system"
        params["name"] = fileName
        // Each parameter is added as its own form field
        parameterToJson(params) { paramsInner ->
            paramsInner.keys.forEach {
                // getValue cannot miss here, because each key is taken from the same map.
                builder.addFormDataPart(it, paramsInner.getValue(it))
            }
        }
        // With an empty path, only the text fields are sent and no file part is added.
        if (path.isNotEmpty()) {
            val timeStamp = System.currentTimeMillis().toString()
            // The media type is always image/jpeg, whatever the file's extension.
            val requestBody = File(path).asRequestBody("image/jpeg".toMediaTypeOrNull())
            builder.addFormDataPart(
                "file",
                RetrofitFileUtil.toFileName(path, timeStamp, true),
                requestBody
            )
        }
        // Only the built parts list is passed, not the assembled MultipartBody, so the service
        // receives the form fields and file as separate parts.
        return retrofitFactory
            ?.obtainRetrofitApiService(ApiOilService::class.java)
            ?.uploadFile(builder.build().parts)
    }

}
