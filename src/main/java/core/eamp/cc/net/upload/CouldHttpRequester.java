/*
 * Sends multipart file uploads and directory-creation requests to an HTTP endpoint and turns the
 * responses into ResponeseMap results. uploadFile and createPath are the asynchronous entry
 * points: each starts a new thread, calls upload or makeDir, and reports status, code, file URL
 * and description through CloudCallback on that thread. Both request paths finish in
 * handResponese, which reads the body and has checkCode fill in an HTTP-based code and
 * description. readContent then merges the JSON fields parsed from the body into that result.
 */
package core.eamp.cc.net.upload;

import android.net.Uri;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CouldHttpRequester {

    /**
     * One Gson instance is shared by every call; readContent is its only user here.
     */
    protected static Gson gson = new Gson();

    /**
     * Keeps the body only up to its first closing brace before parsing, so "{...}trailing" parses
     * as the object alone. Parse failures are replaced by a STATUS FAIL, CODE 2 map, so the caller
     * always gets a map to append.
     */
    private static ResponeseMap readContent(String content, ResponeseMap resMap) {
        Map<String, String> jsonMap;
        try {
            content = content.substring(0, content.indexOf("}") + 1);
            jsonMap = gson.fromJson(content, Map.class);
        } catch (Exception e) {
            jsonMap = new HashMap<>();
            jsonMap.put("STATUS", "FAIL");
            jsonMap.put("CODE", "2");
            jsonMap.put("DESC", "服务器异常");
            e.printStackTrace();
        }
        resMap.appendMap(jsonMap);
        return resMap;
    }

    /**
     * A missing file is reported at once with code 4, on the caller's thread. Otherwise the upload
     * and the callback both run on a new background thread.
     */
    public static void uploadFile(final String name, final File file, final RequestMap requestMap, final String URL, final Object data, final CloudCallback callBack) {
        final Map<String, String> map = requestMap.toMap();
        if (!file.exists()) {
            callBack.cloudCallback(name, data, "", false, 4, "文件不存在");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponeseMap responeseMap = null;
                try {
                    responeseMap = CouldHttpRequester.upload(file, map, URL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // upload throws rather than returning null, so this branch covers any exception it
                // raised and reports code 0.
                if (responeseMap == null) {
                    callBack.cloudCallback(name, data, "", false, 0, "网络异常，，返回结果为NULL");
                    return;
                }
                // Success requires the server's STATUS field to be exactly "SUCCEED"; an HTTP 200
                // alone is not enough.
                boolean status = "SUCCEED".equals(responeseMap.getStatus());
                // Stays -1 when the CODE value is not a number.
                int code = -1;
                try {
                    code = Integer.parseInt(responeseMap.getCode());
                } catch (NumberFormatException badInt) {
                    // just give up
                }
                callBack.cloudCallback(name, data, responeseMap.getFileURL(), status, code, responeseMap.getDesc());
            }
        }).start();
    }

    /**
     * Stores name as the "cmd" extra before sending, so the same string identifies both the
     * command and the callback.
     */
    public static void createPath(final String name, final RequestMap requestMap, final String URL, final Object data, final CloudCallback callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponeseMap respone = null;
                try {
                    requestMap.setExtra("cmd", name);
                    respone = CouldHttpRequester.makeDir(requestMap, URL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (respone == null) {

                    callBack.cloudCallback(name, data, "", false, 0, "网络异常，返回结果为NULL");
                    return;
                }
                boolean status = respone != null && "SUCCEED".equals(respone.getStatus());
                // Unlike uploadFile, a missing or unparseable code is reported here as 0.
                int code = 0;
                try {
                    code = respone != null && (respone.getCode() != null) ? Integer.parseInt(respone.getCode()) : 0;
                } catch (NumberFormatException badInt) {
                    // just give up
                }
                callBack.cloudCallback(name, data, respone.getFileURL(), status, code, respone.getDesc());
            }
        }).start();
    }

    /**
     * Builds the multipart body by hand: one part per field, then a file part whose raw bytes are
     * streamed between the precomputed header and trailer. Part separators are "--" followed by
     * BOUNDARY.
     */
    public static ResponeseMap upload(File file, Map<String, String> fields, String URL) throws Exception {

        Uri uri = Uri.parse(URL);

        URL url = new URL(URL);
        final String BOUNDARY = "---------------------------7db1c523809b2";
        final String endline = "\r\n";

        StringBuilder fieldstext = new StringBuilder("");
        for (String key : fields.keySet()) {
            fieldstext.append("-----------------------------7db1c523809b2").append(endline);
            fieldstext.append("Content-Disposition: form-data; name=" + key + endline);
            fieldstext.append(endline);
            fieldstext.append(fields.get(key) + endline);
        }
        fieldstext.append("-----------------------------7db1c523809b2").append(endline);
        fieldstext.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + endline)
                .append("Content-Type: application/octet-stream")
                .append(endline)
                .append(endline);

        byte[] headerdata = fieldstext.toString().getBytes("UTF-8");
        // The leading CRLF ends the file part, and the boundary followed by "--" closes the
        // multipart body.
        byte[] enddata = (endline + "--" + BOUNDARY + "--" + endline).getBytes("UTF-8");


        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(30000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // Must equal exactly the bytes written below: header, file, then trailer. For example, 300
        // + 1000 + 47 gives 1347.
        conn.setRequestProperty("Content-Length", (headerdata.length + file.length() + enddata.length) + "");
        conn.setRequestProperty("HOST", uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : ""));
        conn.setDoOutput(true);

        OutputStream outstream = conn.getOutputStream();
        FileInputStream filestream = new FileInputStream(file);
        outstream.write(headerdata);
        byte[] filebuffer = new byte[1024];
        int size = 0;
        while ((size = filestream.read(filebuffer)) != -1) {
            outstream.write(filebuffer, 0, size);
        }
        outstream.write(enddata);
        filestream.close();
        outstream.close();

        // Reading the response code inside handResponese is what completes the request after the
        // body is closed.
        return handResponese(conn);
    }

    /**
     * Reads the normal stream on 200 and the error stream otherwise. Lines are joined without
     * separators, which is enough for the single JSON object readContent extracts.
     */
    private static ResponeseMap handResponese(HttpURLConnection conn) throws Exception {
        StringBuffer sb = new StringBuffer();
        String readLine = null;
        BufferedReader responseReader;
        ResponeseMap respones = new ResponeseMap();
        int code = conn.getResponseCode();
        if (code == 200) {
            responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            readLine = responseReader.readLine();
            while (readLine != null) {
                sb.append(readLine);
                readLine = responseReader.readLine();
            }
        } else {
            responseReader = new BufferedReader(new InputStreamReader(conn.getErrorStream(), "UTF-8"));
            readLine = responseReader.readLine();
            while (readLine != null) {
                sb.append(readLine);
                readLine = responseReader.readLine();
            }
        }

        // checkCode fills in the HTTP-derived code and description first; readContent then appends
        // the parsed body fields to the same map.
        return readContent(sb.toString(), checkCode(code, respones));
    }

    /**
     * Turns an HTTP status into a code string and description. 200, 404 and 500 are named, every
     * other status becomes "000", and a null map is replaced by a new one.
     */
    public static ResponeseMap checkCode(int code, ResponeseMap resMap) {
        if (resMap == null) {
            resMap = new ResponeseMap();
        }
        switch (code) {
            case 200:
                resMap.setCode("200");
                resMap.setDesc("正常返回数据");
                break;
            case 404:
                resMap.setCode("404");
                resMap.setDesc("URL错误");
                break;
            case 500:
                resMap.setCode("500");
                resMap.setDesc("服务器异常");
                break;
            default:
                resMap.setCode("000");
                resMap.setDesc("未知异常");
        }
        return resMap;
    }

    /**
     * The request sends ClientKey, ClientName and SavePath as headers while the XML body is
     * written empty, and the response goes through the same handling as uploads.
     */
    public static ResponeseMap makeDir(RequestMap map, String URL) throws Exception {
        HttpURLConnection urlConn;

        ResponeseMap respone;
        URL url = new URL(URL);
        urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setDoOutput(true);
        urlConn.setRequestProperty("Pragma:", "no-cache");
        urlConn.setRequestProperty("Cache-Control", "no-cache");
        urlConn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        urlConn.setRequestMethod("POST");
        urlConn.setUseCaches(false);
        urlConn.setRequestProperty("ClientKey", map.getClientKey());
        urlConn.setRequestProperty("ClientName", map.getClientName());
        urlConn.setRequestProperty("SavePath", map.getSavePath());

        OutputStreamWriter osw = new OutputStreamWriter(urlConn.getOutputStream(), "utf-8");
        String xmlString = "";
        osw.write(xmlString);
        osw.flush();
        osw.close();
        respone = handResponese(urlConn);
        return respone;
    }
}
