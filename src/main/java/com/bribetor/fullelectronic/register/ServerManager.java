/*
 * Turns registration and verification-code requests into asynchronous calls on the Server
 * interface. Each method gets the shared Retrofit service, builds the form fields with
 * ParamsBuilder and enqueues the call, so results arrive only through the supplied callback.
 */
package com.bribetor.fullelectronic.register;

import com.bribetor.fullelectronic.ext.base.BaseResponse;
import com.bribetor.fullelectronic.ext.http.RetrofitManager;
import com.bribetor.fullelectronic.ext.http.RetrofitManager.ParamsBuilder;
import com.bribetor.fullelectronic.mine.response.Personal;
import com.bribetor.fullelectronic.mine.response.Verification;

import java.util.HashMap;

import retrofit2.Callback;

public class ServerManager {

  /**
   * Maps each argument to its form key, which differs from the parameter name in places, such as
   * cerNo to "cerno", birthday to "natdate", nation to "national" and address to "houseadd".
   */
  public static void register(String loginName, String name, String cerNo, String cerType, String validFrom, String validTo, String notOrg, String sex, String birthday, String nation, String address, String password, String surePwd, String email, String tel, String valiCode, Callback<BaseResponse<Personal>> callback) {
    RetrofitManager.getInstance()
      .getService(Server.class)
      .register(ParamsBuilder.create()
        .add("loginName",loginName)
        .add("name",name)
        .add("cerno",cerNo)
        .add("cervaliditytype",cerType)
        .add("valfrom",validFrom)
        .add("valto",validTo)
        .add("notorg",notOrg)
        .add("sex",sex)
        .add("natdate",birthday)
        .add("national",nation)
        .add("houseadd",address)
        .add("password",password)
        .add("surePwd",surePwd)
        .add("email",email)
        .add("tel",tel)
        .add("valicode",valiCode)
          .build())
      .enqueue(callback);
  }

  /**
   * Sends the caller's map as it stands, so its keys must already use the form names the
   * positional overload writes.
   */
  public static void register(HashMap<String, String> params, Callback<BaseResponse<Personal>> callback) {
    RetrofitManager.getInstance()
      .getService(Server.class)
      .register(ParamsBuilder.create()
        .addAll(params)
        .build())
      .enqueue(callback);
  }

  /**
   * Sends only the login name, certificate number and phone to request the code, and fills no
   * other form field.
   */
  public static void sendMms(String loginName,String cerNo,String tel, Callback<BaseResponse<Verification>> callback) {
    RetrofitManager.getInstance()
      .getService(Server.class)
      .sendMms(ParamsBuilder.create()
        .add("loginName",loginName)
        .add("cerno",cerNo)
        .add("tel",tel)
          .build())
      .enqueue(callback);
  }
}
