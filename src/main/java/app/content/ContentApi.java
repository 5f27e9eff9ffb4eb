package app.content;

import com.google.gson.JsonArray;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The content service, relative to the Discover tab's base address: the list of media items.
 */
public interface ContentApi {
    @GET("lists")
    Call<JsonArray> getContentLists();
}
