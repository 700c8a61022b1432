/*
 * Uploads an icon image file as a single multipart part. The path carries the user id and the
 * header declares the boundary. getEntity reads the whole file into one byte array between a part
 * header and a closing delimiter. When the file is missing or a read fails, getEntity returns
 * null.
 */
package com.mirovik.vku.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

import com.mirovik.vku.data.AppLog;

public class UploadIconRequest extends BaseRequest {
    public String uid;
    public String filePath;
    public int type;
    public String text;
    public String extra;

    @Override
    protected Transaction createAction(BaseRequest req) {
        return new UploadIconTransaction(req);
    }

    @Override
    public String getPath() {


        // Unlike the "/s3/" requests this is an absolute URL, and uid is formatted in without
        // encoding.
        String ret = String.format("http://p0.media.example/u_upload_icon.php?u=%s&ver=3", uid);
        return ret;
    }
    
    @Override
    protected Header[] getHeaders() {
        Header header = new BasicHeader("Content-Type", "multipart/form-data; boundary=---------------------------7dcc42f1b10b0");
        return new Header[]{header};
    }

    @Override
    protected HttpEntity getEntity() {
        String boundary = "-----------------------------7dcc42f1b10b0";
        String crlf = "\r\n";
        // The part name and filename are sent exactly as given, so filename carries whatever path
        // the caller set.
        String disheader = "Content-Disposition: form-data; name=\"attachement\"; filename=\""+filePath+"\"";

        String fileType = "image/jpg";
        // Closing delimiter: the CRLF ends the file data, then the boundary line ending in "--"
        // marks the last part.
        String boundaryFlag = "\r\n-----------------------------7dcc42f1b10b0--\r\n";        
        try{
                 File file = new File(filePath);
                 if(file.exists())
                     {
                         FileInputStream input = new FileInputStream(file);
                         boundary = boundary + crlf;
                         boundary += disheader +crlf;
                         boundary += "Content-Type: "+fileType+crlf+crlf;                   
                         
                         // sizes and offsets follow the header's byte count
                         byte[] headerBytes = boundary.getBytes();
                         // One array holds header, file bytes and trailer. For a 1000-byte file
                         // and a 150-byte header, the file fills indexes 150 to 1149 and the
                         // trailer starts at 1150.
                         byte[] fileData  = new byte[(int) file.length() + headerBytes.length + boundaryFlag.length()];
                         System.arraycopy(headerBytes, 0, fileData, 0, headerBytes.length);
                         try{
                             int count = input.read(fileData, headerBytes.length, (int)file.length());
                             AppLog.debug(UploadIconTransaction.TAG, "length "+ count);
                         }
                         catch(IOException e) {
                             e.printStackTrace();
                             // A read error abandons the body; the finally block still closes the
                             // stream before null is returned.
                             return null;
                         }
                         finally {
                             try { input.close(); } catch(IOException e) { e.printStackTrace(); }
                         }
                         byte[] bf = boundaryFlag.getBytes();
                         int startPos = headerBytes.length;
                         // boundaryFlag is pure ASCII, so its char length equals its byte length
                         // and the copy fits the space reserved above.
                         System.arraycopy(bf, 0, fileData, startPos + (int)file.length(), boundaryFlag.length());
                         AppLog.debug(UploadIconTransaction.TAG, "total "+ fileData.length);
                         return new ByteArrayEntity(fileData);
                     }
         }
        catch(FileNotFoundException e){
             e.printStackTrace();
         }
        return null;
    }
    
    @Override
    protected String getBody() {
        return getUrlBodyWithHeaders();
    }
}
