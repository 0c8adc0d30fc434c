package com.ebay.app.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.EcgOauthService;
import com.ebay.app.common.networking.MockableService;
import com.ebay.app.common.networking.P2pPaymentsService;
import com.ebay.app.common.networking.PapiService;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.contactPoster.models.raw.EchelonRequest;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;
import com.ebay.app.featurePurchase.networking.apis.PayFlowService;
import com.ebay.core.networking.api.Endpoint;
import com.tickaroo.tikxml.TikXml;
import com.tickaroo.tikxml.TypeConverter;
import com.tickaroo.tikxml.annotation.Xml;
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The one Retrofit factory: builds every API service on the Endpoint hosts, and rebuilds them
 * when the Endpoint changes (the base URL setting).
 */
public class ApiService {

    private static final ApiService sInstance = new ApiService();

    private Endpoint mEndpoint;
    private final Map<Class<?>, Object> mCurrent = new HashMap<>();
    private final Map<Class<?>, Object> mLive = new HashMap<>();

    /**
     * Answers reach the screens on the main thread: Retrofit's own choice on Android, stated so it
     * holds wherever the app runs (Robolectric too).
     */
    private static void onMainThread(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static ApiService getInstance() {
        return sInstance;
    }

    /** Asks the trust-and-safety service whether the user may contact the poster. */
    public Call<EchelonResponse> checkEchelon(EchelonRequest request) {
        return getCapiService().rateLimitRequest(request);
    }

    public CapiService getCapiService() {
        return live(CapiService.class);
    }

    public PapiService getPapiService() {
        return live(PapiService.class);
    }

    public MockableService getMockableService() {
        return live(MockableService.class);
    }

    public EcgOauthService getEcgOauthService() {
        return live(EcgOauthService.class);
    }

    public P2pPaymentsService getP2pPaymentsService() {
        return live(P2pPaymentsService.class);
    }

    public PayFlowService getPayFlowService() {
        return live(PayFlowService.class);
    }

    /**
     * A service that a caller may keep: each call goes to the service built for the Endpoint of
     * that moment, so a kept service follows a change of the base URL setting.
     */
    @SuppressWarnings("unchecked")
    private synchronized <T> T live(final Class<T> type) {
        Object service = mLive.get(type);
        if (service == null) {
            service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                try {
                    return method.invoke(current(type), args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
            mLive.put(type, service);
        }
        return (T) service;
    }

    private synchronized Object current(Class<?> type) {
        Endpoint endpoint = AppEnvironment.getInstance().getEndpoint();
        if (endpoint != mEndpoint) {
            mEndpoint = endpoint;
            build(endpoint);
        }
        return mCurrent.get(type);
    }

    private void build(Endpoint endpoint) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new UserAuthInterceptor(endpoint.getUserAuthenticationMethod())).build();
        String capiUrl = endpoint.getCapiConfig().getBaseUrl();
        String papiUrl = endpoint.getPapiConfig().getBaseUrl();
        mCurrent.put(CapiService.class, new Retrofit.Builder().baseUrl(capiUrl).client(client)
                .callbackExecutor(ApiService::onMainThread)
                .addConverterFactory(new XmlConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(CapiService.class));
        mCurrent.put(PapiService.class, json(papiUrl, client).create(PapiService.class));
        // The notification centre is served from the PAPI host.
        mCurrent.put(MockableService.class, json(papiUrl, client).create(MockableService.class));
        mCurrent.put(EcgOauthService.class, json(endpoint.getOauthConfig().getBaseUrl(), client).create(EcgOauthService.class));
        mCurrent.put(P2pPaymentsService.class, json(papiUrl, client).create(P2pPaymentsService.class));
        // PayFlow answers with a redirect whose Location carries the result: it is not followed.
        mCurrent.put(PayFlowService.class, new Retrofit.Builder().baseUrl(capiUrl)
                .client(client.newBuilder().followRedirects(false).build())
                .build().create(PayFlowService.class));
    }

    private static Retrofit json(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .callbackExecutor(ApiService::onMainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Names the signed-in user on every request that does not name one itself: header
     * X-ECG-Authorization-User with the user's e-mail (or id, as the Endpoint says) and token, read
     * from the "LoginData" preferences where the sign-in is kept. Signed out: no header.
     */
    public static class UserAuthInterceptor implements Interceptor {
        private static final String HEADER = "X-ECG-Authorization-User";
        private final Endpoint.UserAuthenticationMethod mMethod;

        public UserAuthInterceptor(Endpoint.UserAuthenticationMethod method) {
            mMethod = method;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Context context = AppContext.getContext();
            if (mMethod == Endpoint.UserAuthenticationMethod.NONE || context == null || request.header(HEADER) != null) {
                return chain.proceed(request);
            }
            SharedPreferences login = context.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
            String token = login.getString("userToken", null);
            String user = mMethod == Endpoint.UserAuthenticationMethod.USER_ID
                    ? login.getString("userId", null) : login.getString("userEmail", null);
            if (token == null || token.isEmpty() || user == null) {
                return chain.proceed(request);
            }
            String name = mMethod == Endpoint.UserAuthenticationMethod.USER_ID ? "id" : "email";
            return chain.proceed(request.newBuilder()
                    .header(HEADER, name + "=\"" + user + "\", token=\"" + token + "\"").build());
        }
    }

    /** The Tk adapters read and write all element text and attribute values as plain strings. */
    private static class StringTypeConverter implements TypeConverter<String> {
        @Override
        public String read(String value) {
            return value;
        }

        @Override
        public String write(String value) {
            return value;
        }
    }

    /** TikXml for classes annotated with its @Xml, Simple XML for every other class. */
    private static class XmlConverterFactory extends Converter.Factory {
        private final Converter.Factory mTikXml =
                TikXmlConverterFactory.create(new TikXml.Builder().exceptionOnUnreadXml(false)
                        .addTypeConverter(String.class, new StringTypeConverter()).build());
        private final Converter.Factory mSimpleXml = SimpleXmlConverterFactory.createNonStrict();

        private Converter.Factory pick(Type type) {
            return type instanceof Class && ((Class<?>) type).isAnnotationPresent(Xml.class) ? mTikXml : mSimpleXml;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return pick(type).responseBodyConverter(type, annotations, retrofit);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return pick(type).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
