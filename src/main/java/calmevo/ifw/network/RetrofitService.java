/*
 * Declares the two endpoints, both resolved against the Retrofit base URL: a multipart file
 * upload, and a post whose string body carries the content while query parameters carry the
 * timestamp and signature.
 */
package calmevo.ifw.network;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RetrofitService {
    @Multipart
    @POST("upload.php")
    Call<String> uploadBitmap(@Part MultipartBody.Part file);

    @POST("puddle.php")
    Call<String> request(@Body String body, @Query("timestamp") String time, @Query("sign") String sign);
}
