/*
 * Sends a form-style HTTP or HTTPS request on an AsyncTask, parses the reply through a subclass
 * and reports it to an optional callback. The constructor stores the request settings and a flat
 * key/value parameter list. onPreExecute checks SSL readiness and starts the callback.
 * doInBackground lets the subclass add parameters in prepareParams and then calls sendHttp or
 * sendHttps. onPostExecute passes the parsed NetResponse to onResult and to the callback. The two
 * static send methods can also be called directly and differ only in the connection type they cast
 * to.
 */
package net;

import android.os.AsyncTask;

import mapping.ConnectionMappings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import utils.LogUtils;

public abstract class NetConnectionTask extends AsyncTask {

    private String charset;
    private String url;
    private NetParams.HttpMethod httpMethod;
    private ConnectionMappings.ConnectionListener configurer;
    private ConnectionMappings.ConnectionHandler callback;
    private int timeout;
    /**
     * Keys and values alternate: each even index holds a key, and the odd index after it holds
     * that key's value.
     */
    private List<String> params;
    private boolean useSsl;
    private boolean encodeParams;

    @SuppressWarnings({"unchecked", "SameParameterValue"})
    public NetConnectionTask(boolean useSsl, boolean encodeParams, String charset, String url, NetParams.HttpMethod httpMethod, ConnectionMappings.ConnectionListener configurer, ConnectionMappings.ConnectionHandler callback, int timeout, String... strparams) {
        // A null varargs array gives an empty list, and the list is mutable so prepareParams can
        // append to it.
        ArrayList<String> paramList = new ArrayList<String>();
        if (strparams != null) {
            Collections.addAll(paramList, strparams);
        }
        setFields(useSsl, encodeParams, charset, url, httpMethod, configurer, callback, timeout, paramList);
    }

    /**
     * Builds the query string from the paired list, opens the connection and lets configurer
     * adjust it. It then sends the query as the POST body or appends it to the URL for GET, and
     * returns the reply with line breaks removed. Any I/O failure propagates to the caller, and
     * the connection is disconnected in every case.
     */
    public static String sendHttp(boolean encodeParams, String charset, String url,
                                  NetParams.HttpMethod method, ConnectionMappings.ConnectionListener configurer, int timeoutMillis, List<String> params) throws IOException {
        String result;
        HttpURLConnection connection = null;
        try {
            StringBuilder requestMessage = new StringBuilder();
            // The loop runs while i is below the list length minus one, so a trailing key with no
            // value is ignored; for [a, 1, b] size is 2 and only i = 0 runs, and an empty list
            // gives -1 and no pairs.
            int size = params.size() - 1;
            for (int i = 0; i < size; i += 2) {
                String key = params.get(i);
                String value = params.get(i + 1);
                // A null value drops its whole pair, key included; for example [a, null, b, 2]
                // yields b=2 with no leading &.
                if (value != null) {
                    if (requestMessage.length() > 0) {
                        requestMessage.append("&");
                    }
                    // With encoding on, only the value is URL-encoded in the given charset, so x y
                    // becomes x+y; keys are always appended as they are.
                    if (encodeParams) {
                        requestMessage.append(key + "=" + URLEncoder.encode(value, charset));
                    } else {
                        requestMessage.append(key + "=" + value);
                    }
                }
            }
            switch (method) {
                case Post:
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // A timeout of zero or less leaves the connection's own defaults for both
                    // connecting and reading.
                    if (timeoutMillis > 0) {
                        connection.setConnectTimeout(timeoutMillis);
                        connection.setReadTimeout(timeoutMillis);
                    }
                    // The configurer runs before any output is opened, so it can still set headers
                    // or the request method.
                    if (configurer != null) {
                        configurer.onConnected(connection);
                    }
                    // Enabling output and writing a body makes HttpURLConnection send the request
                    // as a POST.
                    connection.setDoOutput(true);

                    BufferedWriter write = new BufferedWriter(new OutputStreamWriter(connection
                            .getOutputStream(), charset));
                    write.write(requestMessage.toString());
                    write.flush();
                    break;
                case Get:
                    // For GET the URL always gains a ?, even when the query is empty.
                    connection = (HttpURLConnection) new URL(url + "?" + requestMessage.toString()).openConnection();
                    if (timeoutMillis > 0) {
                        connection.setConnectTimeout(timeoutMillis);
                        connection.setReadTimeout(timeoutMillis);
                    }
                    if (configurer != null) {
                        configurer.onConnected(connection);
                    }
                    break;
                default:
                    break;
            }

            LogUtils.logMessages(NetConnectionTask.class, url + "?" + requestMessage.toString());
            BufferedReader read = new BufferedReader(new InputStreamReader(connection
                    .getInputStream(), charset));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // readLine drops line terminators, so a multi-line reply comes back joined into one
            // line.
            while ((line = read.readLine()) != null) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private void setFields(boolean useSsl, boolean encodeParams, String charset, String url, NetParams.HttpMethod httpMethod, ConnectionMappings.ConnectionListener configurer, ConnectionMappings.ConnectionHandler callback, int timeout, List<String> params) {
        this.useSsl = useSsl;
        this.encodeParams = encodeParams;

        this.charset = charset;
        this.url = url;
        this.httpMethod = httpMethod;
        this.configurer = configurer;
        this.callback = callback;
        this.timeout = timeout;
        this.params = params;
    }

    /**
     * 证书是否准备好
     */
    public static boolean isSslReady() {
        // onPreExecute checks this for tasks created with useSsl.
        return sslReady;
    }

    private static boolean sslReady = false;

    /**
     * Follows the same steps as sendHttp, but the opened connection is cast to HttpsURLConnection,
     * so the URL must use https or the cast fails.
     */
    public static String sendHttps(boolean encodeParams, String charset, String url, NetParams.HttpMethod method, ConnectionMappings.ConnectionListener configurer, int timeoutMillis, List<String> params) throws IOException {
        String result;
        HttpsURLConnection connection = null;
        try {
            StringBuilder requestMessage = new StringBuilder();
            int size = params.size() - 1;
            for (int i = 0; i < size; i += 2) {
                String key = params.get(i);
                String value = params.get(i + 1);
                if (value != null) {
                    if (requestMessage.length() > 0) {
                        requestMessage.append("&");
                    }
                    if (encodeParams) {
                        requestMessage.append(key + "=" + URLEncoder.encode(value, charset));
                    } else {
                        requestMessage.append(key + "=" + value);
                    }
                }
            }
            switch (method) {
                case Post:

                    connection = (HttpsURLConnection) new URL(url).openConnection();
                    if (timeoutMillis > 0) {
                        connection.setConnectTimeout(timeoutMillis);
                        connection.setReadTimeout(timeoutMillis);
                    }
                    if (configurer != null) {
                        configurer.onConnected(connection);
                    }
                    connection.setDoOutput(true);

                    BufferedWriter write = new BufferedWriter(new OutputStreamWriter(connection
                            .getOutputStream(), charset));
                    write.write(requestMessage.toString());
                    write.flush();
                    break;
                case Get:
                    connection = (HttpsURLConnection) new URL(url + "?" + requestMessage.toString()).openConnection();
                    if (timeoutMillis > 0) {
                        connection.setConnectTimeout(timeoutMillis);
                        connection.setReadTimeout(timeoutMillis);
                    }
                    if (configurer != null) {
                        configurer.onConnected(connection);
                    }
                    break;
                default:
                    break;
            }

            LogUtils.logMessages(NetConnectionTask.class, url + "?" + requestMessage.toString());

            BufferedReader read = new BufferedReader(new InputStreamReader(connection
                    .getInputStream(), charset));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = read.readLine()) != null) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    protected abstract NetResponse parseResponse(String responseStr);

    /**
     * prepareParams runs on the background thread and edits the stored list in place before
     * sending. Any exception, whether from sending or from parseResponse, is logged and replaced
     * by a fresh NetResponse whose status keeps its initial connect_fail value.
     */
    protected NetResponse doRequest(Object... param) {
        NetResponse result = null;
        try {
            prepareParams(params);
            String res;

            if (useSsl) {
                res = sendHttps(encodeParams, charset, url, httpMethod, configurer, timeout, params);
            } else {
                res = sendHttp(encodeParams, charset, url, httpMethod, configurer, timeout, params);
            }

            LogUtils.logMessages(NetConnectionTask.class, res);

            result = parseResponse(res);


        } catch (Exception e) {
            LogUtils.logException(NetConnectionTask.class, e);
            result = new NetResponse();
        }
        return result;
    }

    protected abstract void prepareParams(List<String> params);

    protected abstract void onResult(NetResponse result);

    /**
     * onResult always runs first. The callback then gets startWith only when status equals
     * operate_success and stopWith otherwise, and it gets stop in both cases.
     */
    protected void dispatchResult(NetResponse result) {
        onResult(result);
        if (callback != null) {
            if (result.status.equals("operate_success")) {
                callback.startWith(result);
            } else {
                callback.stopWith(result);
            }
            callback.stop();
        }
    }

    @Override
    protected Object doInBackground(Object[] values) {
        return doRequest(values);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((NetResponse) o);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Unless isSslReady returns true, a task built with useSsl throws here, on the thread that
        // calls execute and before any background work starts.
        if (useSsl) {
            if (!isSslReady()) {
                throw new RuntimeException("SSL has not init");
            }
        }
        if (callback != null) {
            callback.start();
        }
    }

}
