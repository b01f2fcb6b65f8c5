/*
 * Declares the two registration calls as Retrofit form-encoded POSTs, each taking its fields as a
 * string map and yielding a call whose body is wrapped in BaseResponse.
 */
package com.bribetor.fullelectronic.register;

import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Server {

	/**
	 * Submits the full registration form, and the response carries a Personal.
	 */
	@FormUrlEncoded
	@POST("regUserInfo/saveRegUserInfo")
	Call<BaseResponse<Personal>> register(@FieldMap HashMap<String, String> params);

	/**
	 * Asks the server to send a registration verification code, and the response carries a
	 * Verification.
	 */
	@FormUrlEncoded
	@POST("regUserInfo/sendRegValidataCode")
	Call<BaseResponse<Verification>> sendMms(@FieldMap HashMap<String, String> params);

}
