/*
 * Sends HTTP requests to the app's server through one shared client and returns each response body
 * as a string. A static block reads the base URL from the main activity's resources, so that
 * instance must exist when the class is first used. sendRequest, postForm and postJson build GET
 * or POST requests, and all of them end in executeRequest, which reads the body through readStream
 * and turns failures into ServerException or UnknownException.
 */
package app.net;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cz.talrevel.mastertherm.MainActivity;
import cz.talrevel.mastertherm.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;


import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class WebClient {

    /**
     * Shared by all calls; its thread-safe connection manager allows concurrent use.
     */
    public static final DefaultHttpClient httpClient;
    /**
     * Must be set before any request fails, since executeRequest reads its error messages through
     * it.
     */
    public static Context appContext;
    public static String baseUrl;

    static {

        baseUrl = MainActivity.instance.getString(R.string.server_url) ;

        // sets up parameters
        BasicHttpParams params = new BasicHttpParams();

        // registers schemes for both http and https
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        registry.register(new Scheme("https", sslSocketFactory, 443));

        // Both limits are 15000 ms: 15 s to connect, and 15 s without data while reading.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);

        ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(params, registry);

        httpClient = new DefaultHttpClient(connectionManager, params);

    }

    /**
     * Network and protocol errors become ServerException; anything else, such as a response
     * without an entity, becomes UnknownException. Both carry a localized message rather than the
     * cause.
     */
    public static String executeRequest(HttpUriRequest request) {
        String response = null;

        try {
            Log.d("WebClient - request", request.getURI().toString() + " " + request.getMethod());

            HttpResponse httpResponse = httpClient.execute(request);

            response = readStream(httpResponse.getEntity().getContent());

            Log.d("WebClient - response", response);
        } catch (IllegalStateException e) {
            throw new ServerException(appContext.getString(R.string.network_exception_message));
        } catch (ClientProtocolException e) {
            throw new ServerException(appContext.getString(R.string.network_exception_message));
        } catch (IOException e) {
            throw new ServerException(appContext.getString(R.string.network_exception_message));
        } catch (Exception e) {
            throw new UnknownException(appContext.getString(R.string.unknown_exception_message));
        }

        return response;
    }

    public static String sendRequest(String url, List<NameValuePair> params, String method) {
        if (method.equals("GET")) {
            Uri.Builder builder = Uri.parse(url.startsWith(baseUrl) ? url : baseUrl + url).buildUpon();
            for (NameValuePair param : params) {
                builder.appendQueryParameter(param.getName(), param.getValue());
            }
            return executeRequest(new HttpGet(builder.build().toString()));
        } else {
            return postForm(url, params);
        }
    }

    /**
     * A url that doesn't already start with baseUrl gets it in front. With null params, or if
     * encoding fails, the POST goes out without a body.
     */
    public static String postForm(String url, List<NameValuePair> params) {
      HttpPost request = new HttpPost(url.startsWith(baseUrl) ? url : baseUrl + url);

      if (params != null) {
        try {
          request.setEntity(new UrlEncodedFormEntity(params));
          Log.d("request-params", params.toString());
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }

      return executeRequest(request);
    }

    /**
     * Always prepends baseUrl, so url must be relative; the body is the JSON text in UTF-8.
     */
    public static String postJson(String url, JSONObject body)  {
        HttpPost request = new HttpPost(baseUrl + url);

        try{
            StringEntity entity = new StringEntity(body.toString(),  "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            request.setEntity(entity);
        } catch (UnsupportedEncodingException e) {
            throw new NetworkException(e);
        }

        return executeRequest(request);
    }

    /**
     * Reads 1024-char chunks decoded as UTF-8 and closes the stream even when a read throws; an
     * empty stream gives an empty string.
     */
    public static String readStream(InputStream stream) throws IOException {
      StringWriter writer = new StringWriter();
      char[] buffer = new char[1024];

      try {
        final Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
          writer.write(buffer, 0, n);
        }
      } finally {
        stream.close();
      }

      return writer.toString();
    }
}
