package api;

import model.AppListResponse;
import model.ConfigResponse;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The promo server's calls, each relative to the splash, exit, custom or store base URL.
 */
public interface ApiService {
    @GET("config")
    Call<ConfigResponse> getConfig(@Query("version") String version);

    @GET("apps")
    Call<AppListResponse> getAppList(@Query("version") String version);

    @FormUrlEncoded
    @POST("submit")
    Call<ResponseBody> submitApp(@Field("version") String version, @Field("app_name") String appName);
}
