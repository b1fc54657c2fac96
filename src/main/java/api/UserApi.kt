/*
 * Declares two Retrofit POST endpoints. Each sends a UserInfoRequest body and returns the whole
 * Retrofit Response wrapping an HttpResponse of User, so callers check the HTTP status themselves.
 */
package api

import com.briberix.android.autoclicker.core.base.network.HttpResponse
import com.briberix.android.autoclicker.core.base.user.internal.data.User
import com.briberix.android.autoclicker.core.base.user.internal.data.UserInfoRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface UserApi {
    @POST("/api/get_user_info")
    suspend fun getUserInfo(
        @Body info: UserInfoRequest
    ): Response<HttpResponse<User>>

    @POST("/api/vip_ad_reward")
    suspend fun vipAdReward(
        @Body info: UserInfoRequest
    ): Response<HttpResponse<User>>
}
