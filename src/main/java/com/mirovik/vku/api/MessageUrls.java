/*
 * Builds absolute message-service URLs by putting a fixed host and /s3 in front of an action path.
 */
package com.mirovik.vku.api;

public class MessageUrls {
    
    static String newMessageCountUrl(String userId) {
        return baseUrl(String.format("/newmsgcount.action?uid=%s", userId));
    }


    /**
     * 获取消息列表url, type 为消息类型
     * @param userId 用户id
     * @param maxId 最大消息id， 为空则从 0 开始
     */
    static String messageListUrl(String type, String userId, String maxId, int count) {
        // A null maxId sends an empty maxid and offset=0, so type a, uid u1 and count 20 give
        // ...&maxid=&offset=0&count=20; otherwise maxid carries maxId and offset is empty. minid
        // is always empty.
        if (maxId == null) {
            return baseUrl(String.format("/getmsg.action?type=%s&uid=%s&minid=&maxid=%s&offset=%s&count=%d",
                        type, userId, "", "0", count));
        } else {
            return baseUrl(String.format("/getmsg.action?type=%s&uid=%s&minid=&maxid=%s&offset=%s&count=%d",
                        type, userId, maxId, "", count));
        }
    }
    
    private static String baseUrl(String path) {
        return "http://api.service.example/s3" + path;
    }
}
