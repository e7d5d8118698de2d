package com.velrodex.easy.cliao.nets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.SplashEntity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

@RunWith(RobolectricTestRunner.class)
public class PGServiceTest {

    /**
     * Puts either outcome in one reference, the ApiException on error or the parsed value on
     * success; tests poll it until it is non-null.
     */
    private static <T> AbsAPICallback<T> into(AtomicReference<Object> result) {
        return new AbsAPICallback<T>() {
            @Override
            protected void onResultError(ApiException ex) {
                result.set(ex);
            }

            @Override
            public void onNext(T t) {
                result.set(t);
            }
        };
    }

    @Test
    public void serverErrorReachesOnResultErrorWithItsCode() throws Exception {
        StandIn.server();
        AtomicReference<Object> result = new AtomicReference<>();
        // Logging in with an unregistered number fails with code 32124; the message is the raw
        // body, which still parses as JSON with data.info.
        PGService.getInstance().doLogin("13999999999", "123456", "1", null, "imei", "+86").subscribe(into(result));
        StandIn.waitFor(() -> result.get() != null);
        ApiException ex = (ApiException) result.get();
        assertEquals(32124, ex.getCode());
        assertNotNull(new JSONObject(ex.getDisplayMessage()).getJSONObject("data").getString("info"));
    }

    @Test
    public void successArrivesWithoutTheEnvelope() throws Exception {
        StandIn.server();
        AtomicReference<Object> result = new AtomicReference<>();
        // The data list arrives unwrapped as SplashEntity objects.
        PGService.getInstance().getSplashImgAndGuideImg("1", "0").subscribe(into(result));
        StandIn.waitFor(() -> result.get() != null);
        @SuppressWarnings("unchecked")
        List<SplashEntity> images = (List<SplashEntity>) result.get();
        assertEquals("1", images.get(0).getType());
        assertTrue(images.get(0).getImg_url().startsWith("http://"));
    }

    @Test
    public void envelopeRules() throws Exception {
        Converter<ResponseBody, ?> toString = new PGService.EnvelopeConverterFactory(new Gson())
                .responseBodyConverter(String.class, new java.lang.annotation.Annotation[0], null);
        // Code may be a number or the string "1"; string data passes unquoted, object data comes
        // back as its JSON text, and missing data gives null.
        assertEquals("12.50", toString.convert(body("{\"code\":1,\"data\":\"12.50\"}")));
        assertEquals("{\"info\":{\"a\":[1]}}", toString.convert(body("{\"code\":\"1\",\"data\":{\"info\":{\"a\":[1]}}}")));
        assertNull(toString.convert(body("{\"code\":1}")));
        String failure = "{\"code\":-1,\"data\":{\"info\":\"x\"}}";
        try {
            // Code -1 throws ServerError wrapping an ApiException with that code and the full body
            // as its message.
            toString.convert(body(failure));
            fail();
        } catch (PGService.ServerError e) {
            ApiException ex = (ApiException) e.getCause();
            assertEquals(-1, ex.getCode());
            assertEquals(failure, ex.getDisplayMessage());
        }
    }

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }
}
