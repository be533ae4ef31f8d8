/*
 * Uploads text fields and files as one multipart/form-data POST on an AsyncTask and reports the
 * outcome to a listener. onPreExecute starts the listener. doInBackground runs upload, which lets
 * the subclass add fields through fillParams, writes every field and then every file between
 * boundary lines, and hands the reply text to the subclass's parseResponse. onPostExecute then
 * passes the NetResponse to onResult and to the listener, choosing startWith or stopWith by
 * whether status is operate_success.
 */
package net;

import android.os.AsyncTask;

import mapping.ConnectionMappings;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import utils.LogUtils;

public abstract class MultipartUploadTask extends AsyncTask {

    private String url;
    private Map<String, String> params;
    private Map<String, File> files;
    private ConnectionMappings.ConnectionCallbacks listener;


    /**
     * Subclasses must go through the four-argument constructor; params and files may be null
     * there.
     */
    private MultipartUploadTask() {
    }

    public MultipartUploadTask(String url, Map<String, String> params, Map<String, File> files, ConnectionMappings.ConnectionCallbacks listener) {
        this.url = url;
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    private NetResponse upload() {
        // A new UUID boundary is drawn for every upload; it must appear in the Content-Type header
        // exactly as it is written between the parts of the body.
        final String BOUNDARY = UUID.randomUUID().toString();
        final String PREFIX = "--";
        final String LINE_END = "\r\n";
        final String CONTENT_TYPE = "multipart/form-data";
        final String CHARSET = "utf-8";

        NetResponse netResponse = new NetResponse();

        try {

            URL url = new URL(this.url);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Reads time out after 10 seconds, while connecting may take up to 2 minutes.
            conn.setReadTimeout(10 * 1000);
            conn.setConnectTimeout(2 * 60 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            // A null map is replaced so that fillParams always receives a map it can add to, and
            // the replacement stays on the task.
            if (this.params == null) {
                this.params = new HashMap<String, String>();
            }
            fillParams(this.params);

            StringBuilder textData = new StringBuilder();

            LogUtils.logMessages(MultipartUploadTask.class, "url:" + url);
            // Each field becomes one part. For key a, value 1 and boundary B, the text is --B, a
            // Content-Disposition line naming a, the type and encoding lines, a blank line and
            // then 1, with each line ending in CRLF.
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                // 构造文本类型参数的实体数据
                textData.append(PREFIX);
                textData.append(BOUNDARY);
                textData.append(LINE_END);
                textData.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                textData.append("Content-Type: text/plain;" + " charset=" + CHARSET + LINE_END);
                textData.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                textData.append(LINE_END);// 参数头设置完以后需要两个换行，然后才是参数内容
                textData.append(entry.getValue());
                textData.append(LINE_END);
            }

            DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
            // All text parts are written before any file part, and fields appear in the map's own
            // iteration order.
            outStream.write(textData.toString().getBytes());

            if (files != null) {
                for (Map.Entry<String, File> file : files.entrySet()) {
                    StringBuilder fileData = new StringBuilder();
                    fileData.append(PREFIX).append(BOUNDARY).append(LINE_END);// 开始的分界线
                    fileData.append("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + file.getValue().getName() + "\"" + LINE_END);
                    fileData.append("Content-Type: application/octet-stream; charset=utf-8" + LINE_END);
                    fileData.append("Content-Transfer-Encoding: binary" + LINE_END);
                    fileData.append(LINE_END);
                    outStream.write(fileData.toString().getBytes());
                    // The file is streamed in 8192-byte chunks rather than read whole, and it is
                    // closed in finally even if a write fails.
                    FileInputStream is = new FileInputStream(file.getValue());
                    byte[] buffer = new byte[8192];
                    int count = 0;
                    try {
                        while ((count = is.read(buffer)) != -1) {
                            outStream.write(buffer, 0, count);
                        }
                    } finally {
                        is.close();
                    }
                    // This CRLF after the file content ends the part before the next boundary
                    // line.
                    outStream.write(LINE_END.getBytes());
                    LogUtils.logMessages(MultipartUploadTask.class, file.getKey() + "=" + file.getValue().getAbsolutePath());
                }

            }

            // The closing delimiter is the boundary with -- on both sides, for example --B--, and
            // it marks the end of the body.
            outStream.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());

            outStream.flush();

            int res = conn.getResponseCode();
            InputStreamReader in = new InputStreamReader(conn.getInputStream(), CHARSET);
            StringBuilder body = new StringBuilder();
            int ch;
            // Only a 200 reply is read; any other status leaves the body empty, so parseResponse
            // receives an empty string.
            if (res == HttpURLConnection.HTTP_OK) {
                while ((ch = in.read()) != -1) {
                    body.append((char) ch);
                }
            }
            String result = body.toString();

            in.close();
            outStream.close();
            conn.disconnect();

            LogUtils.logMessages(NetConnectionTask.class, result);

            netResponse = parseResponse(result);

        } catch (Exception e) {
            e.printStackTrace();

            // Failures in connecting, writing or reading, or in parseResponse itself, end here and
            // return operate_fail with the exception message as raw.
            netResponse.status = "operate_fail";
            netResponse.raw = e.getMessage();
        }
        return netResponse;
    }

    protected abstract NetResponse parseResponse(String responseStr);

    protected NetResponse doUpload(Void... params) {
        return upload();
    }

    protected abstract void fillParams(Map<String, String> params);

    protected abstract void onResult(NetResponse result);

    /**
     * onResult always runs first. The listener then hears startWith or stopWith, then stop, and
     * cancel is requested only when a listener is set.
     */
    protected void dispatchResult(NetResponse result) {
        onResult(result);
        if (listener != null) {
            if (result.status.equals("operate_success")) {
                listener.startWith(result);
            } else {
                listener.stopWith(result);
            }
            listener.stop();
            cancel(true);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The raw execute() hands an Object[], not a Void[]; upload itself does not read the arguments.
        return doUpload(new Void[objects.length]);
    }

    @Override
    protected void onPostExecute(Object o) {
        dispatchResult((NetResponse) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.start();
        }
    }
}
