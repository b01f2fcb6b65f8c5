/*
 * Sends a real request through HttpClazz to the shared StubServer twice: once as the app encodes
 * it, and once with its authCode altered. The first shows the server can decode the encrypted
 * values. The second shows that a changed authCode alone makes the server refuse.
 */
package com.bribetor.fullelectronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bribetor.fullelectronic.ext.constants.Constant;
import com.bribetor.fullelectronic.ext.http.RetrofitManager;
import com.bribetor.fullelectronic.http.HttpClazz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** The app's request encoding (3DES values, authCode) as the server decodes it. */
@RunWith(RobolectricTestRunner.class)
public class RequestEncodingTest {

    @Test
    public void serverDecodesTheAppsRequestAndRefusesAWrongAuthCode() {
        StubServer server = TestApp.server();
        // build() returns the encoded parameters, including the API_KEY_AUTH_CODE entry that is
        // tampered with further down.
        HashMap<String, String> params = RetrofitManager.ParamsBuilder.create()
                .add("loginName", "zhangwei").add("tel", "13912345678").build();
        Map<String, Object> reply = new HttpClazz().getResultMap(Constant.BASE_URL + "login/sendFindValiCode", params, null);
        assertEquals(Constant.SUCCESS_CODE, reply.get("res_code"));
        // lastCode is only recorded when the server could read the phone number, so a non-null
        // result proves decoding worked.
        assertNotNull("the server read the encrypted phone number", server.data.lastCode("13912345678"));

        // A fresh map is built for the second call instead of reusing the one already sent.
        params = RetrofitManager.ParamsBuilder.create().add("loginName", "zhangwei").add("tel", "13912345678").build();
        // Prefixing a 0 changes only the authCode and leaves the other encoded values valid, so
        // only the authCode check can refuse the request.
        params.put(Constant.API_KEY_AUTH_CODE, "0" + params.get(Constant.API_KEY_AUTH_CODE));
        reply = new HttpClazz().getResultMap(Constant.BASE_URL + "login/sendFindValiCode", params, null);
        // "9999" is the refusal code this server returns for the bad authCode.
        assertEquals("9999", reply.get("res_code"));
    }
}
