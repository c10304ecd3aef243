/*
 * Downloads the whole body of a URL over HTTP into memory. download opens the connection through
 * getInputStreamFromUrl, drains the stream with input2byte, and returns null when the URL is
 * malformed or a read fails, after printing the stack trace.
 */
package com.meltano.eamp.im.utils.voice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载文件
 */
public class DownloadFile {
    /**
     * Overwritten by each call to getInputStreamFromUrl.
     */
    private URL url = null;

    private InputStream getInputStreamFromUrl(String urlStr) throws MalformedURLException,IOException{
        url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
        return urlConn.getInputStream();
    }
    
    public byte[] download(String urlStr) {
    	byte[] inByte = null;
        InputStream inputStream = null;
        try {
            inputStream = getInputStreamFromUrl(urlStr);
            inByte = input2byte(inputStream);
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        return inByte;
    }
    
    
    public static byte[] input2byte(InputStream inStream)  throws IOException {    
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();   
        byte[] buff = new byte[1024];   
        int rc = 0;   
        // read returns -1 at end of stream, so any result not above zero ends the loop.
        while ((rc = inStream.read(buff, 0, 1024)) > 0) {   
            swapStream.write(buff, 0, rc);   
        }   
        return swapStream.toByteArray();   
    } 

}
