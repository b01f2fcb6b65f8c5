/*
 * Declares three form-encoded POST calls, each of which sends its map entries as form fields.
 * getSignFiles answers with the file list, and the other two answer with a DetailsBean.
 */
package com.bribetor.fullelectronic.progress.signinfo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SignInfoServer {
  @POST("progress/getFileList")
  @FormUrlEncoded
  Call<SignInfoBean> getSignFiles(@FieldMap HashMap<String, String> request);

  @POST("progress/getPersonList")
  @FormUrlEncoded
  Call<DetailsBean> getSignDetails(@FieldMap HashMap<String, String> request);

  @POST("progress/urgentMessage")
  @FormUrlEncoded
  Call<DetailsBean> messageUrgent(@FieldMap HashMap<String, String> request);
}
